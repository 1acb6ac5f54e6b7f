/*
 * Lets the user pick members and forward one file or folder to them, along with download and edit
 * permissions. The item arrives as the "file_entity" intent extra, and its name and type icon are
 * shown. The chosen members are listed in a RecyclerView with a flow layout, whose final entry is
 * an add button. A new selection is received through a SelectDistributeEvent, which replaces
 * mSelectedMembers and the adapter data. The right toolbar button sends the selection through
 * MemberOperateViewModel.dispense, and the observer on its result LiveData closes the screen when
 * both result codes equal "0000".
 */
package com.braravel.feige.ui.file;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import app.util.LogUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.file.adapter.ForwardSelectedItemAdapter;
import com.braravel.feige.ui.file.event.SelectDistributeEvent;
import com.braravel.feige.ui.file.model.MemberBean;
import com.braravel.feige.ui.file.viewmodel.MemberOperateViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.widget.FlowLayoutManager;
import com.braravel.feige.widget.SpaceItemDecoration;
import com.braravel.feige.widget.SwitchButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForwardActivity extends BaseEventActivity {
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.rv_forward_list)
    public RecyclerView rvForwardList;
    @BindView(R.id.forward_files_notifications_content)
    public EditText etNotificationsContent;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;
    @BindView(R.id.toggle_allow_download)
    public SwitchButton toggleAllowwDownload;
    @BindView(R.id.toggle_allow_edit)
    public SwitchButton toggleAllowwEdit;
    @BindView(R.id.toggle_allow_review)
    public SwitchButton toggleAllowwReview;


    /**
     * Must be present in the intent; initEventAndData and the send click dereference it without a
     * null check.
     */
    public FileInfoEntity fileInfoEntity;

    private ForwardSelectedItemAdapter forwardSelectedItemAdapter;

    private MemberOperateViewModel mMemberOperateModel;


    /**
     * After any SelectDistributeEvent, holds the chosen members followed by one add entry; it is
     * empty until then.
     */
    private List<MemberBean> mSelectedMembers;
    /**
     * Permission flags passed to dispense; canDownload and canEdit follow their switches, while
     * canPreview is assigned nowhere else, so it is always sent as true.
     */
    private boolean canDownload = true;
    private boolean canEdit = true;
    private boolean canPreview = true;
    /**
     * The item kind sent to dispense: 2 for a file and 1 for a folder, set on each send click.
     */
    private int type;

    /**
     * Builds the userIds argument for dispense by appending each visited entry's user id followed
     * by a comma.
     */
    private String generateUserIds(List<MemberBean> beans) {
        StringBuilder stringBuilder = new StringBuilder();
        // the last entry of the list is the add button, not a member
        for (int i = 0; i < beans.size() - 1; i++) {
            if (i == beans.size() - 1) {
                if (!TextUtils.isEmpty(beans.get(i).getUserId())) {
                    stringBuilder.append(beans.get(i).getUserId());
                } else stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            } else stringBuilder.append(beans.get(i).getUserId() + ",");
        }
        return stringBuilder.toString();
    }

    /**
     * Chooses the icon from getFileTypeId for files, e.g. type 4 shows the pdf icon; id 5 and any
     * value outside 1 to 10 both show the unknown-format icon, and folders always get the folder
     * icon.
     */
    private void setFileItemType(FileInfoEntity item) {
        if (item.getIsFile()) {
            switch (item.getFileTypeId()) {
                case 1:
                    ivFileType.setImageResource(R.drawable.file_icon_word);
                    break;
                case 2:
                    ivFileType.setImageResource(R.drawable.file_icon_excel);
                    break;
                case 3:
                    ivFileType.setImageResource(R.drawable.file_icon_ppt);
                    break;
                case 4:
                    ivFileType.setImageResource(R.drawable.file_icon_pdf);
                    break;
                case 5:
                    ivFileType.setImageResource(R.drawable.file_icon_unknown_format);
                    break;
                case 6:
                    ivFileType.setImageResource(R.drawable.file_icon_audio_and_video);
                    break;
                case 7:
                    ivFileType.setImageResource(R.drawable.file_icon_picture);
                    break;
                case 8:
                    ivFileType.setImageResource(R.drawable.file_icon_zip_rar);
                    break;
                case 9:
                    ivFileType.setImageResource(R.drawable.file_icon_ofd);
                    break;
                case 10:
                    ivFileType.setImageResource(R.drawable.file_icon_txt);
                    break;
                default:
                    ivFileType.setImageResource(R.drawable.file_icon_unknown_format);
                    break;
            }
        } else {
            ivFileType.setImageResource(R.drawable.file_icon_folder);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_forword_files;
    }

    @Override
    public void initEventAndData() {

        forwardSelectedItemAdapter = new ForwardSelectedItemAdapter();
        // Read before the views are filled; a missing extra would make getItemName below fail.
        fileInfoEntity = (FileInfoEntity) getIntent().getSerializableExtra("file_entity");
        rvForwardList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dipToPx(mContext, 4.0F)));
        rvForwardList.setLayoutManager(new FlowLayoutManager());
        rvForwardList.setAdapter(forwardSelectedItemAdapter);
        mMemberOperateModel = new ViewModelProvider(this).get(MemberOperateViewModel.class);
        // The adapter starts with only the add entry while mSelectedMembers starts empty, so the
        // two lists differ until the first SelectDistributeEvent.
        forwardSelectedItemAdapter.addData(new MemberBean(1));
        mSelectedMembers = new ArrayList<>();
        tvFileName.setText(fileInfoEntity.getItemName());
        setFileItemType(fileInfoEntity);
        forwardSelectedItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_add:
                        Intent intent = new Intent(ForwardActivity.this.mContext, AlphabetSearchActivity.class);
                        // Hands over the current selection, including its trailing add entry when
                        // present, as a Serializable extra.
                        intent.putExtra("selectedItem", (Serializable) mSelectedMembers);
                        ForwardActivity.this.startActivity(intent);
                        break;
                    case R.id.tv_real_name:
                        // Removes the tapped entry from the adapter first, then the first entry in
                        // mSelectedMembers with a matching user id; the return ends the listener
                        // once one is removed.
                        MemberBean bean = forwardSelectedItemAdapter.getItem(position);
                        forwardSelectedItemAdapter.deleteItem(position);
                        for (int i = 0; i < mSelectedMembers.size(); i++) {
                            if (mSelectedMembers.get(i).getUserId() == bean.getUserId()) {
                                mSelectedMembers.remove(i);
                                return;
                            }
                        }
                        break;
                }
            }
        });

        toggleAllowwDownload.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {

                    canDownload = true;
                } else {
                    canDownload = false;
                }
            }
        });

        toggleAllowwEdit.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    canEdit = true;
                } else {
                    canEdit = false;
                }
            }
        });

        // With the switch disabled, preview cannot be toggled, which keeps canPreview at its
        // initial value.
        toggleAllowwReview.setEnabled(false);


        // Dismisses the dialog shown by the send click, then finishes only when both the package
        // code and its data's code are "0000". When only the outer code is "0000", it shows the
        // data's result message; otherwise it shows the package message.
        mMemberOperateModel.getDepenseLiveData().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> basePackage) {
                dimissProgressDialog();
                if (basePackage.getCode().equals("0000") &&
                        basePackage.getData().getCode().equals("0000")) {
                    toastUtil.resetAndShow("分发成功");
                    finish();
                } else if (basePackage.getCode().equals("0000")) {
                    toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                } else {
                    toastUtil.resetAndShow(basePackage.getMessage());
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                if (fileInfoEntity.isFile()) {
                    type = 2;
                } else {
                    type = 1;
                }
                // After an event, the list holds the members plus the add entry, so fewer than two
                // entries means no member; e.g. one member gives size 2 and passes. Before any
                // event the list is empty, and this stops the send.
                if (mSelectedMembers.size() < 2) {
                    toastUtil.resetAndShow("请选择分发对象");
                    return;
                }
                String allUserIds = generateUserIds(mSelectedMembers);
                // The progress dialog stays up until the dispense result observer dismisses it.
                showProgressDialog();
                // The second argument is sent empty; scope and item id come from the forwarded
                // entity.
                mMemberOperateModel.dispense(allUserIds, "", type, fileInfoEntity.getScope(), fileInfoEntity.getItemId(), canDownload, canEdit, canPreview);
                break;
        }
    }


    /**
     * Runs on the main thread, so it can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFileChanged(SelectDistributeEvent event) {
        LogUtil.debug("select distribute ");
        // Marks every received member with item type 2 before the type-1 add entry is appended, so
        // only the final entry has type 1.
        for (int i = 0; i < event.getMemberBeans().size(); i++) {
            event.getMemberBeans().get(i).setItemType(2);
        }
        event.getMemberBeans().add(new MemberBean(1));
        // The event's list becomes mSelectedMembers and is handed to the adapter, replacing the
        // earlier selection.
        mSelectedMembers = event.getMemberBeans();
        forwardSelectedItemAdapter.setNewInstance(mSelectedMembers);
    }
}
