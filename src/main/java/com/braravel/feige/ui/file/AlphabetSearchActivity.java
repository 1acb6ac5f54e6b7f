/*
 * Shows a paged member list sorted by name with a letter sidebar, lets the user pick members, and
 * posts the picked list when the user confirms. Typing in the search box switches to search mode
 * (isResearch), which has its own page counter. Every request goes through
 * MemberOperateViewModel.getMemberById, and every reply comes back through the single
 * getMemberData observer: page 1 replaces the rows and later pages add to them. Outside search
 * mode, each reply is merged with the current rows, sorted by name on the app executor and then
 * handed back through post. The current selection lives in the member adapter's selected map, and
 * the horizontal selected-items strip and the confirm button are rebuilt from it on each tap.
 */
package com.braravel.feige.ui.file;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtil;
import app.util.MemberNameComparator;
import app.util.RecyclerUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.adapter.AlphabetMemberAdapter;
import com.braravel.feige.ui.file.adapter.AlphabetSelectedItemAdapter;
import com.braravel.feige.ui.file.adapter.SearchMemberAdapter;
import com.braravel.feige.ui.file.event.SelectDistributeEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.MemberBean;
import com.braravel.feige.ui.file.viewmodel.MemberOperateViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.widget.sidebar.SideBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 根据字母顺序列出成员
 */
public class AlphabetSearchActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.rv_member_list)
    public RecyclerView rvMemberList;
    @BindView(R.id.rv_member_list_search)
    public RecyclerView rvMemberListSearch;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.tv_department)
    public TextView tvDepartment;
    @BindView(R.id.sidebar_layout)
    public SideBarLayout sideBarLayout;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.tv_label_selected_members)
    public TextView tvLabelSelectedMembers;
    @BindView(R.id.rv_selected_members)
    public RecyclerView rvSelectedMembers;
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.smart_layout_search)
    public SmartRefreshLayout smartRefreshSearch;
    private MemberOperateViewModel mMemberOperateModel;
    private AlphabetMemberAdapter memberAdapter;
    private SearchMemberAdapter searchMemberAdapter;
    private AlphabetSelectedItemAdapter alphabetSelectedItemAdapter;
    /**
     * Members passed in through the "selectedItem" extra; null when the extra is absent.
     */
    private List<MemberBean> memberBeans;
    private FileInfoEntity fileInfoEntity;
    private int deptId;
    public LoadingView loadingView;
    /**
     * 1-based page of the unfiltered list; reset to 1 on refresh or when the search text is
     * cleared, and increased by one on each load-more.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every request, in both modes.
     */
    private int pageSize = 10;
    /**
     * 1-based page of the search results, kept apart from pageNum; reset to 1 on every text change
     * and on refresh.
     */
    private int pageNumSearch = 1;
    /**
     * True while the search box holds text; it decides which counter and which query onLoadMore,
     * onRefresh, stopRefeshLoadMore and the reply observer use.
     */
    private boolean isResearch;

    @Override
    public int getLayout() {
        return R.layout.activity_alphabet_search;
    }

    /**
     * Called on every reply, success or not; the branch depends on the page counter of the active
     * mode.
     */
    private void stopRefeshLoadMore() {
        // Example: in search mode with pageNumSearch 3 this ends a load-more; outside search with
        // pageNum 1 it ends a refresh. Both branches act on smartRefreshLayout.
        if ((isResearch ? pageNumSearch : pageNum) == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void initEventAndData() {
        memberAdapter = new AlphabetMemberAdapter();
        searchMemberAdapter = new SearchMemberAdapter();
        // Unchecked cast: the extra must be a List, otherwise this line throws ClassCastException.
        memberBeans = (List<MemberBean>) getIntent().getSerializableExtra("selectedItem");
        if (memberBeans != null && memberBeans.size() > 0) {
            // Drops the last element of the passed list before it seeds the selection; a null or
            // empty list skips this step.
            memberBeans.remove(memberBeans.size() - 1);
        }

        //数据加载
        mMemberOperateModel = new ViewModelProvider(this).get(MemberOperateViewModel.class);
        // First request, for page 1 with an empty query. It is sent before the observer below is
        // registered, so its reply reaches the screen because LiveData hands its latest value to
        // an observer when observe is called.
        mMemberOperateModel.getMemberById("", deptId, pageNum, pageSize);
        RecyclerUtils.setupRecyclerView(rvMemberList, memberAdapter, false);
        RecyclerUtils.setupRecyclerView(rvMemberListSearch, searchMemberAdapter, false);

        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more fires only when the user explicitly pulls up, not automatically when the list
        // reaches its end.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        loadingView = new LoadingView(this);
        loadingView.startLoading();
        // The loading view fills the empty list until a reply calls onEmpty on it.
        memberAdapter.setEmptyView(loadingView);

        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.setSingleLine(true);
        alphabetSelectedItemAdapter = new AlphabetSelectedItemAdapter();
        if (memberBeans != null && memberBeans.size() > 0) {
            alphabetSelectedItemAdapter.setNewInstance(memberBeans);
            // A non-empty preselection hides the selected-members label from the start.
            tvLabelSelectedMembers.setVisibility(View.GONE);
        }
        RecyclerUtils.setupHorizontalRecyclerView(rvSelectedMembers, alphabetSelectedItemAdapter, false);
        if (memberBeans != null) {
            for (int i = 0; i < memberBeans.size(); i++) {
                // Seeds the adapter's selected map, keyed by userId, so preselected members
                // already count as selected; if a userId appears twice, only the last bean for it
                // is kept.
                memberAdapter.getSelectedMaps().put(memberBeans.get(i).getUserId(), memberBeans.get(i));
            }
        }

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.debug("et search" + hasFocus);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text hides the sidebar, restarts search at page 1 and sends a
                // request on each keystroke. Load-more is turned off in this mode, so search
                // results come from page 1 and pull-to-refresh only.
                if (s.length() > 0) {
                    sideBarLayout.setVisibility(View.GONE);
                    isResearch = true;
                    pageNumSearch = 1;
                    smartRefreshLayout.setEnableLoadMore(false);
                    mMemberOperateModel.getMemberById(s.toString(), deptId, pageNumSearch, pageSize);
                } else {
                    // Clearing the text returns to the unfiltered list and re-requests it from
                    // page 1.
                    sideBarLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(true);
                    isResearch = false;
                    pageNum = 1;
                    // s is empty in this branch, so this is the same request as the plain list
                    // query "".
                    mMemberOperateModel.getMemberById(s.toString(), deptId, pageNum, pageSize);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMemberOperateModel.getMemberData().observe(this, new Observer<BasePackage<BaseEntity<MemberBean>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<MemberBean>> baseEntityBasePackage) {
                // Ends the refresh or load-more spinner first, whatever the outcome of the reply.
                stopRefeshLoadMore();
                // Success needs both the outer package code and the inner result code to be
                // "0000"; the two else branches show the message from whichever level failed.
                if (baseEntityBasePackage.getCode().equals("0000") && baseEntityBasePackage.getData().getCode().equals("0000")) {
                    // Built fresh for each reply and given to the background sort; the adapter
                    // receives it only after sorting.
                    final List<MemberBean> tempList = new ArrayList<>();
                    if (isResearch) {
                        loadingView.onEmpty();
                        //这里由于上滑的时候进行loadmore。所以如果是第一页，那么就是被搜索，否则是添加
                        if (pageNumSearch == 1) {
                            // Page 1 of a search replaces the rows as received, without sorting.
                            memberAdapter.setNewInstance(baseEntityBasePackage.getData().getResultData().getVoList());
                        } else {
                            if (baseEntityBasePackage.getData().getResultData().getVoList() != null) {
                                // A null list on a later search page leaves the current rows
                                // unchanged.
                                memberAdapter.addData(baseEntityBasePackage.getData().getResultData().getVoList());
                            }
                        }
                    } else {
                        //非搜索页面的数据
                        if (pageNum == 1) {
                            if (baseEntityBasePackage.getData().getResultData().getVoList() != null) {
                                tempList.addAll(baseEntityBasePackage.getData().getResultData().getVoList());
                            }
                            // Sorting runs on the app executor; the sorted list is handed back
                            // through post before the adapter and loading view are touched.
                            App.getInstance().getExecutor().submit(new Runnable() {
                                @Override
                                public void run() {
                                    // 按照姓名排序
                                    Collections.sort(tempList, new MemberNameComparator());
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.onEmpty();
                                            memberAdapter.setNewInstance(tempList);
                                        }
                                    });
                                }
                            });

                        } else {
                            // Later pages copy the current rows, append the new page and re-sort
                            // the whole list by name, so new members may land anywhere. Example:
                            // rows [A, D] plus page [B, E] become [A, B, D, E].
                            tempList.addAll(memberAdapter.getData());
                            if (baseEntityBasePackage.getData().getResultData().getVoList() != null) {
                                tempList.addAll(baseEntityBasePackage.getData().getResultData().getVoList());
                            }
                            App.getInstance().getExecutor().submit(new Runnable() {
                                @Override
                                public void run() {
                                    Collections.sort(tempList, new MemberNameComparator());
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.onEmpty();
                                            memberAdapter.setNewInstance(tempList);
                                        }
                                    });
                                }
                            });
                        }
                    }
                } else if (baseEntityBasePackage.getCode().equals("0000")) {
                    // Outer call succeeded but the inner result failed, so the inner result
                    // message is shown.
                    toastUtil.showToast(baseEntityBasePackage.getData().getResultMsg());
                } else {
                    // The outer call failed, so the package-level message is shown.
                    toastUtil.showToast(baseEntityBasePackage.getMessage());
                }
            }
        });
        memberAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only taps on the ll_member view of a row change the selection.
                if (view.getId() == R.id.ll_member) {
                    memberAdapter.setSelected(position);
                    // The strip is rebuilt from the adapter's selected map after every tap, so it
                    // always matches that map.
                    List<MemberBean> memberBeanList = new ArrayList<>(memberAdapter.getSelectedMaps().values());
                    alphabetSelectedItemAdapter.setNewInstance(memberBeanList);
                    if (memberBeanList.size() > 0) {
                        tvLabelSelectedMembers.setVisibility(View.GONE);
                        // With at least one selected member, the strip scrolls to its last entry
                        // and the confirm button is enabled and shows the count through the format
                        // string.
                        rvSelectedMembers.smoothScrollToPosition(memberBeanList.size() - 1);
                        btnConfirm.setEnabled(true);
                        btnConfirm.setText(String.format(getString(R.string.common_string_forward_select_finished), memberBeanList.size()));
                        btnConfirm.setBackgroundResource(R.drawable.bg_btn_round);
                    } else {
                        // An empty selection disables confirm, resets its text and background, and
                        // shows the label again.
                        btnConfirm.setEnabled(false);
                        btnConfirm.setText(R.string.finish);
                        btnConfirm.setBackgroundResource(R.drawable.bg_btn_round_disable);
                        tvLabelSelectedMembers.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchMemberAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.ll_member) {
                    searchMemberAdapter.setSelected(position);
                    // The strip is rebuilt from this adapter's own selected map, not the member
                    // adapter's.
                    List<MemberBean> memberBeanList = new ArrayList<>(searchMemberAdapter.getSelectedMaps().values());
                    alphabetSelectedItemAdapter.setNewInstance(memberBeanList);
                    if (memberBeanList.size() > 0) {
                        tvLabelSelectedMembers.setVisibility(View.GONE);
                        rvSelectedMembers.smoothScrollToPosition(memberBeanList.size() - 1);
                        btnConfirm.setEnabled(true);
                        btnConfirm.setText(String.format(getString(R.string.common_string_forward_select_finished), memberBeanList.size()));
                        btnConfirm.setBackgroundResource(R.drawable.bg_btn_round);
                    } else {
                        btnConfirm.setEnabled(false);
                        btnConfirm.setText(R.string.finish);
                        btnConfirm.setBackgroundResource(R.drawable.bg_btn_round_disable);
                        tvLabelSelectedMembers.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        sideBarLayout.setSideBarLayout(new SideBarLayout.OnSideBarScrollListener() {
            @Override
            public void onSideBarScrollUpdateItem(String selectedCharacter) {
                // Scrolls to the first row whose getWord equals the picked letter; when no row
                // matches, the list stays where it is.
                for (int i = 0; i < memberAdapter.getData().size(); i++) {
                    if (memberAdapter.getData().get(i).getWord().equals(selectedCharacter)) {
                        rvMemberList.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.btn_confirm, R.id.tv_department})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Posts the strip's current rows as the chosen members, then closes the screen.
                List<MemberBean> bodyList = alphabetSelectedItemAdapter.getData();
                EventBus.getDefault().post(new SelectDistributeEvent(bodyList));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isResearch) {
            // Advances the active mode's counter before requesting the next page; the observer
            // then adds rows because that counter is above 1.
            pageNumSearch = pageNumSearch + 1;
            mMemberOperateModel.getMemberById(etSearch.getText().toString(), deptId, pageNumSearch, pageSize);
        } else {
            pageNum = pageNum + 1;
            mMemberOperateModel.getMemberById("", deptId, pageNum, pageSize);
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh resets the active mode's counter to 1, so the reply replaces the rows instead of
        // adding to them.
        if (isResearch) {
            pageNumSearch = 1;
            mMemberOperateModel.getMemberById(etSearch.getText().toString(), deptId, pageNumSearch, pageSize);
        } else {
            pageNum = 1;
            mMemberOperateModel.getMemberById("", deptId, pageNum, pageSize);
        }
    }

}
