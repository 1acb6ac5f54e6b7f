/*
 * A tabbed file browser built from the app's menu-access list. Each recognised menu id adds a tab,
 * a FileSpaceFragment page and a menu name, and records the entry in the app-wide access map.
 * currentIndex and currentScope follow the selected page; the pager and tab listeners keep them in
 * sync and post UpdateTabEvent, while FolderOpenEvent opens a space's root at setup and on page
 * change. The sort and filter dialogs pass each choice to the page that is current when the choice
 * is made. Multi-select mode is entered through the edit button and left through cancel, back or a
 * MultiOperateFinishedEvent; each exit clears the page's selection, hides the action bar and tells
 * the host activity. initEventAndData must have run before any click or event handler, since they
 * all index into fragments.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.util.SpUtils;
import app.util.LogUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.ui.file.event.MultiOperateFinishedEvent;
import com.braravel.feige.ui.file.event.PopAllFolderEvent;
import com.braravel.feige.ui.file.event.SelectAllEvent;
import com.braravel.feige.ui.file.event.UpdateTabEvent;
import com.braravel.feige.ui.file.viewmodel.FileViewModel;
import com.braravel.feige.ui.home.FmPagerdapter;
import com.braravel.feige.ui.home.FolderOpenEvent;
import com.braravel.feige.ui.home.model.AllMenuAccessList;
import com.braravel.feige.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： 文件Fragment
 *
 */
public class FileFragment extends BaseEventFragment implements View.OnClickListener {

    //文件类型
    public static final int FILE_TYPE_COMPANY_SPACE = 1;//企业空间
    /**
     * These values double as scope codes: pages are created with them, and currentScope is
     * compared against 1 to 4 in the same order.
     */
    public static final int FILE_TYPE_PERSONAL_SPACE = 2;//个人空间
    public static final int FILE_TYPE_GROUP_SPACE = 3;//群空间
    public static final int FILE_TYPE_DEPARTMENT_SPACE = 4;//部门空间

    /**
     * Int codes grouped under a nested class; nothing in this class reads them.
     */
    public static class DOWNLOAD_MODE {
        public static final int PREVIEW = 1;
        public static final int EDIT = 2;
        public static final int DOWNLOAD = 3;
        public static final int PACKAGE_DOWNLAOD = 4;
    }

    public static class DOWNLOAD_TYPE {
        public static final int DOWNLOAD = 1;
        public static final int FORWORD = 2;
        public static final int THIRD_OPEN = 3;

    }

    @BindView(R.id.iv_file_sort)
    public ImageView ivFileSort;

    @BindView(R.id.iv_file_edit)
    public ImageView ivFileEdit;

    @BindView(R.id.rl_space_title)
    public RelativeLayout rlSpaceTitle;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.iv_file_screen)
    public ImageView ivFileScreen;


    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    @BindView(R.id.view_pager)
    public NoScrollViewPager viewPager;

    @BindView(R.id.lv_search)
    public LinearLayoutCompat lvSearch;

    @BindView(R.id.tv_check_all)
    public TextView tvCheckAll;


    @BindView(R.id.rl_multi_operaate)
    public RelativeLayout rlMultiOperate;


    /**
     * The pager adapter, built once over the same fragments list the tabs were created from.
     */
    private FmPagerdapter pagerAdapter;

    /**
     * Every element is a FileSpaceFragment, which the casts throughout rely on. An index here
     * matches the same index in the tab layout and in menuList, because the loop in
     * initEventAndData appends to all three together.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Position of the selected page, starting at 0. It is updated by both the pager and the tab
     * listeners before any lookup into fragments.
     */
    private int currentIndex;

    /**
     * Scope of the selected space (1 to 4, following the FILE_TYPE constants). It is sent in
     * folder events and in the search intent.
     */
    private int currentScope=1;

    /**
     * Root folder id. Every branch in this class sets it to "2", and it travels with every event
     * posted from here.
     */
    private String folderId = "2";

    private FileSortDialogFragment fileSortDialogFragment;

    private FileViewModel mViewModel;

    /**
     * True while the current page is in multi-select mode. It drives tab locking in
     * updateTabClickStatus and blocks search.
     */
    private boolean isEditing;

    private FileFilterMenuDialogFragment fileFilterDialogFragment;

    public OnEditListClickListener onEditListClickListener;
    /**
     * Mirrors the check-all label: true means the label currently offers to cancel the full
     * selection.
     */
    private boolean isCheckAll;

    /**
     * Tab names in tab order, so updateFolder can find a page's menu name by position.
     */
    private List<String> menuList=new ArrayList<>();

    /**
     * Last sort option chosen. It starts at 6, the option that passes an empty sort string.
     */
    private int mLocalSortType = 6;

    @Override
    public int getLayout() {
        return R.layout.file_fragment;
    }

    public static  FileFragment newInstance() {
        return new  FileFragment() ;
    }

    /**
     * Opens a new filter dialog seeded with the current page's file-type position, and returns
     * early if one is already showing. The listener looks the page up again when a filter is
     * picked, so the filter goes to the page current at that moment.
     */
    private void showFilterDialogFargment(){
        FileSpaceFragment currentFragment = (FileSpaceFragment) fragments.get(currentIndex);

        if (fileFilterDialogFragment != null && fileFilterDialogFragment.isVisible()) {
            return;
        }

       fileFilterDialogFragment= FileFilterMenuDialogFragment.newInstance(currentFragment.getFileTypePosition());


        // The tag lookup stops a second dialog being added while an earlier one is attached but
        // not yet visible, when isVisible alone would still be false.
        if (getChildFragmentManager().findFragmentByTag("filterDialog") == null) {

            fileFilterDialogFragment.show(getChildFragmentManager(), "filterDialog");
        }

        fileFilterDialogFragment.setOnFileFilterClickListener(new FileFilterMenuDialogFragment.OnFileFilterClickListener() {
            @Override
            public void onFileOperateClickListener(String filterType) {
                FileSpaceFragment currentFragment = (FileSpaceFragment) fragments.get(currentIndex);

                currentFragment.setFilterType(filterType);

                fileFilterDialogFragment.dismiss();
            }
        });

    }

    /**
     * Builds the sort dialog from the current scope and the page's current sort position. Any
     * choice is translated into a field-and-direction string and applied to the page.
     */
    private void showSortDialogFragment() {

        FileSpaceFragment currentFragment = (FileSpaceFragment) fragments.get(currentIndex);

        int sortType = currentFragment.getSortTypePosition();

        if (fileSortDialogFragment != null && fileSortDialogFragment.isVisible()) {
            return;
        }
        LogUtil.debug("sort fragment sorttype" + sortType);

        // A fresh dialog is built on each call, so both listeners are attached to this instance
        // before it is shown.
        fileSortDialogFragment = FileSortDialogFragment.newInstance(currentScope, sortType);
        fileSortDialogFragment.setOnFileShowStyleClickListener(new FileSortDialogFragment.OnFileShowStyleClickListener() {
            @Override
            public void onFileShowStyleClickListener(int showStyle) {

                fileSortDialogFragment.dismiss();

            }
        });
        fileSortDialogFragment.setOnFileSortClickListener(new FileSortDialogFragment.OnFileSortClickListener() {
            @Override
            public void onFileSortClickListener(int sortType) {

                FileSpaceFragment currentFragment = (FileSpaceFragment) fragments.get(currentIndex);
                mLocalSortType = sortType;
                // Options 0 to 5 map to name, create time and size, each in either direction. For
                // example, choosing 3 calls setSort("fname desc") and choosing 4 calls
                // setSort("create_time asc"). Any value outside 0 to 6 still updates
                // mLocalSortType but changes no sort.
                switch (sortType) {

                    case 0:
                        LogUtil.debug("sortType===========名称A-Z" + sortType);
                        if (currentFragment != null) {
                            currentFragment.setSort("fname asc");
                        }
                        break;
                    case 1:
                        LogUtil.debug("sortType==========时间 desc" + sortType);
                        if (currentFragment != null) {
                            currentFragment.setSort("create_time desc");
                        }

                        break;
                    case 2:
                        LogUtil.debug("sortType==========大小 big small" + sortType);
                        if (currentFragment != null) {
                            currentFragment.setSort("fsize desc");
                        }

                        break;
                    case 3:
                        LogUtil.debug("sortType===========名称Z-A" + sortType);
                        if (currentFragment != null) {
                            currentFragment.setSort("fname desc");
                        }

                        break;
                    case 4:
                        LogUtil.debug("sortType==========时间 asc" + sortType);

                        if (currentFragment != null) {
                            currentFragment.setSort("create_time asc");
                        }

                        break;
                    case 5:
                        LogUtil.debug("sortType==========大小 small big" + sortType);
                        if (currentFragment != null) {
                            currentFragment.setSort("fsize asc");
                        }

                        break;
                    case 6:
                        LogUtil.debug("sortType==========大小 small big" + sortType);

                        if (currentFragment != null) {
                            currentFragment.setSort("");
                        }
                        break;

                }

                // The dialog is dismissed only while getParentFragmentManager returns non-null.
                if (fileSortDialogFragment.getParentFragmentManager() != null) {

                    fileSortDialogFragment.dismiss();

                }
            }
        });



        if (getChildFragmentManager().findFragmentByTag("file_sort_dialog") == null) {
            fileSortDialogFragment.show(getChildFragmentManager(), "file_sort_dialog");

        }
    }


    /**
     * Posts a root-folder open event for the page at position, using its menu name from menuList
     * with folder id "2". It is called from onPageSelected after currentScope has been refreshed,
     * so the event carries the new page's scope.
     */
    private void updateFolder(int position) {

        FolderOpenEvent event = new FolderOpenEvent("2", menuList.get(position));
        event.setRoot(true);
        event.setScope(currentScope);
        EventBus.getDefault().post(event);

    }





    /**
     * Builds the tabs and pages from the menu-access list, picks the starting scope and opens its
     * root, then wires the pager and tabs. The order matters: fragments must be filled before the
     * adapter is created.
     */
    @Override
    public void initEventAndData() {
        tvTitle.getPaint().setFakeBoldText(true);
        lvSearch.setOnClickListener(this);

        List<AllMenuAccessList> list = App.getInstance().getAllMenuAccess();
        fragments.clear();

        int selFolderId=0;

        // Menu ids 10, 9, 4 and 16 become company, personal, group and department pages in list
        // order; any other id is skipped. For example, a list with ids 9 and 10 gives personal at
        // tab 0 and company at tab 1. Each kept entry is stored in the app's access map and its
        // name is saved through SpUtils under a per-space key.
        for (int i = 0; i <list.size(); i++) {
            if (list.get(i).getMenuId() == 10) {
                tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getMenuName()));
                fragments.add(FileSpaceFragment.newInstance(FILE_TYPE_COMPANY_SPACE,list.get(i).getMenuName()));
                menuList.add(list.get(i).getMenuName());
                ((ArrayMap) App.getInstance().getMenuAccessMap()).put(list.get(i).getMenuId(), list.get(i));
                SpUtils.putString2("enterprise_space", list.get(i).getMenuName());
            } else if (list.get(i).getMenuId() == 9) {
                tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getMenuName()));
                fragments.add(FileSpaceFragment.newInstance(FILE_TYPE_PERSONAL_SPACE,list.get(i).getMenuName()));
                menuList.add(list.get(i).getMenuName());
                SpUtils.putString2("personal_space", list.get(i).getMenuName());
                ((ArrayMap) App.getInstance().getMenuAccessMap()).put(list.get(i).getMenuId(), list.get(i));
            } else if (list.get(i).getMenuId() == 4) {
                tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getMenuName()));
                SpUtils.putString2("group_space", list.get(i).getMenuName());
                fragments.add(FileSpaceFragment.newInstance(FILE_TYPE_GROUP_SPACE,list.get(i).getMenuName()));
                ((ArrayMap) App.getInstance().getMenuAccessMap()).put(list.get(i).getMenuId(), list.get(i));
                menuList.add(list.get(i).getMenuName());

            } else if (list.get(i).getMenuId() == 16) {
                tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getMenuName()));
                SpUtils.putString2("department_space", list.get(i).getMenuName());
                fragments.add(FileSpaceFragment.newInstance(FILE_TYPE_DEPARTMENT_SPACE,list.get(i).getMenuName()));
                ((ArrayMap) App.getInstance().getMenuAccessMap()).put(list.get(i).getMenuId(), list.get(i));
                menuList.add(list.get(i).getMenuName());
            }

        }

        // The starting scope depends on the page count. One page gives scope 2. Two pages give 1
        // if the access map holds id 10, otherwise 3 for id 4, or 4 for id 16. With three or four
        // pages, currentScope keeps its earlier value, which is 1 on a fresh instance. Example:
        // ids 9 and 16 give two pages, no 10 and no 4, so the scope is 4.
        if (fragments.size() == 1) {
            currentScope = 2;//个人空间
            folderId = "2";

        } else if (fragments.size() == 2) {
            if (App.getInstance().getMenuAccessMap().containsKey(10)) {
                currentScope = 1;//企业空间
                folderId = "2";
            } else {
                if (App.getInstance().getMenuAccessMap().containsKey(4)) {
                    currentScope = 3;//群空间
                    folderId = "2";

                } else if (App.getInstance().getMenuAccessMap().containsKey(16)) {
                    currentScope = 4;//部门空间
                    folderId = "2";

                }
            }
        }

        //按当前空间取对应的菜单ID
        if (currentScope == 1) {
            // Maps the chosen scope back to its menu id so its name can be read from the access
            // map.
            selFolderId=10;
        } else if (currentScope == 2) {
            selFolderId=9;
        } else if (currentScope == 3) {
            selFolderId=4;
        } else if (currentScope == 4) {
            selFolderId=16;
        }

        // The root-open event is posted only when the access map has an entry for that menu id, so
        // no event goes out if no matching menu was recorded.
        if (App.getInstance().getMenuAccessMap().size()>0 && App.getInstance().getMenuAccessMap().get(selFolderId)!=null) {
            FolderOpenEvent event = new FolderOpenEvent(folderId,
                    ((AllMenuAccessList) App.getInstance().getMenuAccessMap().get(selFolderId)).getMenuName());
            event.setRoot(true);
            event.setScope(currentScope);

            EventBus.getDefault().post(event);
        }

        // The view model is scoped to this fragment. It is created here, and nothing else in this
        // class reads it.
        mViewModel = new ViewModelProvider(this).get(FileViewModel.class);

        pagerAdapter = new FmPagerdapter(getChildFragmentManager(), 0, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on either side of the current one alive. setNoScroll is true here
        // and whenever editing ends, and false while editing.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setNoScroll(true);
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A page change updates the index and scope, selects the matching tab, opens that
            // space's root folder, and then broadcasts the tab change.
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                currentScope=((FileSpaceFragment)fragments.get(position)).getCurrentScope();
                LogUtil.debug("currentScope"+currentScope);

                tabLayout.getTabAt(position).select();

                updateFolder(position);

                UpdateTabEvent updateTabEvent=new UpdateTabEvent(currentScope,folderId);

                EventBus.getDefault().post(updateTabEvent);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.debug("stateChanged" + state);
            }
        });

        // A tab click reads the scope from its page and moves the pager there. When the page
        // actually changes, onPageSelected also runs and posts its own FolderOpenEvent and
        // UpdateTabEvent. A single click can therefore produce two UpdateTabEvents.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                currentIndex = tab.getPosition();

                currentScope=((FileSpaceFragment)fragments.get(currentIndex)).getCurrentScope();
                LogUtil.debug("currentScope second"+currentScope);

                viewPager.setCurrentItem(tab.getPosition());

                UpdateTabEvent updateTabEvent=new UpdateTabEvent(currentScope,folderId);
                EventBus.getDefault().post(updateTabEvent);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public List<String> getMenuList() {
        return menuList;
    }

    /**
     * The host context is cast to OnEditListClickListener, so attaching to a context that does not
     * implement it throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        onEditListClickListener= (OnEditListClickListener) context;

    }


    /**
     * While editing, back only leaves multi-select mode on the current page and returns true so
     * the press is consumed. Otherwise the press is handed to the base class.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (isEditing) {
            FileSpaceFragment spaceFragment = (FileSpaceFragment) fragments.get(currentIndex);

            spaceFragment.closeSelectStatus();
            isEditing = false;
            updateTabClickStatus();
            tvCheckAll.setText("全选");
            isCheckAll = false;

            rlMultiOperate.setVisibility(View.GONE);
            if (onEditListClickListener != null) {
                onEditListClickListener.onEditClickListener(false);

            }
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * ButterKnife binds this handler to the listed ids, and the search view also gets it directly
     * in initEventAndData. Any other id reaching it throws IllegalStateException.
     */
    @OnClick({R.id.iv_file_sort
            , R.id.iv_file_edit, R.id.tv_cancel, R.id.lv_search, R.id.iv_file_screen,
            R.id.tv_check_all})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_file_sort:
                //排序
                showSortDialogFragment();
                break;
            case R.id.iv_file_edit:
                //编辑  多选操作多个文件
                int selectIndex = viewPager.getCurrentItem();
                // The group space page cannot enter multi-select. The message takes its name from
                // the access-map entry for menu id 4.
                if (((FileSpaceFragment) fragments.get(selectIndex)).getCurrentScope() == FILE_TYPE_GROUP_SPACE) {
                    //第三个空间的根目录不允许操作
                    toastUtil.show(((AllMenuAccessList) App.getInstance().getMenuAccessMap().get(4)).getMenuName()+getString(R.string.root_can_not_operate));
                    return;
                }
                // The label is reset because entering edit mode always starts with nothing
                // selected.
                tvCheckAll.setText("全选");
                // Enables swiping; updateTabClickStatus below sets the same state again for
                // editing.
                viewPager.setNoScroll(false);

                FileSpaceFragment fileSpaceFragment = (FileSpaceFragment) fragments.get(selectIndex);

                rlMultiOperate.setVisibility(View.VISIBLE);
                isEditing = true;
                updateTabClickStatus();

                // Selection mode is turned on only for the page shown in the pager, which
                // updateTabClickStatus has just left as the only clickable tab.
                fileSpaceFragment.setSelectStatus(true);

                if (onEditListClickListener != null) {
                    onEditListClickListener.onEditClickListener(true);

                }

                break;
            // Cancel undoes the edit-mode changes: it hides the action bar, unlocks the tabs,
            // clears the page's selection, notifies the host and disables swiping again.
            case R.id.tv_cancel:

                tvCheckAll.setText("全选");
                rlMultiOperate.setVisibility(View.GONE);
                isEditing = false;
                updateTabClickStatus();


                int curIndex = viewPager.getCurrentItem();
                FileSpaceFragment currentFragment = (FileSpaceFragment) fragments.get(curIndex);

                currentFragment.closeSelectStatus();

                if (onEditListClickListener != null) {
                    onEditListClickListener.onEditClickListener(false);
                }
                isCheckAll = false;
                viewPager.setNoScroll(true);
                break;
            // Search is ignored during multi-select. Otherwise it opens FileSearchActivity with
            // the current scope and folder id as extras.
            case R.id.lv_search:
                //文件搜索
                if(isEditing){
                    return;
                }
                Intent intent = new Intent(mContext, FileSearchActivity.class);
                intent.putExtra("scope", currentScope);
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                break;
            case R.id.iv_file_screen:
                //过滤类型
                showFilterDialogFargment();
                break;

            // The check-all label toggles between selecting and clearing every item on the current
            // page. It does nothing when the page has no adapter or an empty list; a null data
            // list is not treated as empty and falls through to the toggle.
            case R.id.tv_check_all:
                //多选的时候有全选和反选的功能
                int pos = viewPager.getCurrentItem();
                FileSpaceFragment spaceFragment = (FileSpaceFragment) fragments.get(pos);

                if (spaceFragment.getFileSpaceAdapter()==null || (spaceFragment.getFileSpaceAdapter().getData()!=null &&
                           spaceFragment.getFileSpaceAdapter().getData().size()==0)) {
                        return;
                    }

                if(isCheckAll) {
                    tvCheckAll.setText("全选");
                    isCheckAll=false;
                    spaceFragment.unCheckAll();

                }else {
                    isCheckAll=true;

                    tvCheckAll.setText("取消全选");

                    spaceFragment.setSelectAll();

                }

                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }


    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiOperateChangedEvent(MultiOperateFinishedEvent event) {
        // Runs on the main thread when a multi-file operation finishes. It does the same teardown
        // as cancel, but picks the page by currentIndex rather than by the pager's item and sets
        // the label from a string resource.
        FileSpaceFragment currentFragment = (FileSpaceFragment) fragments.get(currentIndex);
        currentFragment.closeSelectStatus();
        isEditing=false;
        updateTabClickStatus();
        viewPager.setNoScroll(true);

        rlMultiOperate.setVisibility(View.GONE);
        tvCheckAll.setText(R.string.select_all);
        isCheckAll=false;

        if (onEditListClickListener != null) {
            onEditListClickListener.onEditClickListener(false);

        }

    }


    /**
     * Pops the parent back stack down to and including the entry named after FolderHostFragment.
     * It then posts PopAllFolderEvent with the current scope and folder id so subscribers can
     * reset their folder state.
     */
    public void popAll() {
        getParentFragmentManager().popBackStackImmediate(FolderHostFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);


        PopAllFolderEvent popAllFolderEvent = new PopAllFolderEvent(currentScope, folderId);

        EventBus.getDefault().post(popAllFolderEvent);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * While editing, only the current tab's view stays clickable and swiping is enabled; otherwise
     * every tab is clickable and swiping is disabled. The loop uses fragments.size() as the tab
     * count, which holds because each page was added together with a tab.
     */
    public void updateTabClickStatus(){
        /*
          设置多选的时候 其他的tab不可点击，只允许一个进行操作
         */
        if (isEditing) {
            for (int i = 0; i < fragments.size(); i++) {
                if (currentIndex != i) {
                    tabLayout.getTabAt(i).view.setClickable(false);

                } else {
                    tabLayout.getTabAt(i).view.setClickable(true);
                }
            }
            viewPager.setNoScroll(false);

        } else {
            for (int i = 0; i < fragments.size(); i++) {
                tabLayout.getTabAt(i).view.setClickable(true);

            }
            viewPager.setNoScroll(true);

        }
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiOperateChangedEvent(SelectAllEvent event) {
       // Keeps the check-all label and flag in step when another component reports a select-all
       // change. It returns early if the label view is not bound.
       LogUtil.debug("select all Event"+event.isSelectAll());

        if(tvCheckAll==null){
            return;
        }

        if(event.isSelectAll()){
            tvCheckAll.setText(R.string.un_select_all);

             isCheckAll=true;
        }else{
            tvCheckAll.setText(R.string.select_all);

            isCheckAll=false;

        }

    }


}
