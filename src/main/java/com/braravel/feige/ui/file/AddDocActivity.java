/*
 * A form for naming a new document (types 0, 1 and 2) or folder (type 4), choosing its destination
 * folder and submitting the request through CreateFileViewModel. The type extra picks the title,
 * label, hint and a document type id. The destination comes from intent extras or from a
 * FolderSelectActivity result. Confirm checks the name and the destination, shows a progress
 * dialog, sets isAdding and calls addFolder or createDoc. The matching LiveData observer clears
 * isAdding, dismisses the dialog and, on success, posts FileChangedEvent and finishes.
 */
package com.braravel.feige.ui.file;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.CacheUtils;
import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.SimpleTextWatcher;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.file.event.FileChangedEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.viewmodel.CreateFileViewModel;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.widget.EditTextWithDel;

import org.greenrobot.eventbus.EventBus;

public class AddDocActivity extends BaseActivity {

    @BindView(R.id.et_file_name)
    public EditTextWithDel etFileName;
    @BindView(R.id.ll_choose_other)
    public RelativeLayout llChooseOtherDir;
    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.tv_cur_dir)
    public TextView tvCurDir;
    @BindView(R.id.tv_file_name_label)
    public TextView tvFileNameLabel;
    @BindView(R.id.tv_new_location)
    public TextView tvNewLocation;
    @BindView(R.id.tv_select_other_place)
    public TextView tvSelectOtherPlace;

    /**
     * Sent to createDoc: type 0 maps to 1, type 1 to 2, type 2 to 3. It stays 0 for other types,
     * which never call createDoc.
     */
    private int documentTypeId;
    private CreateFileViewModel documentViewModel;
    /**
     * Read from the DOC_TYPE extra in initEventAndData, defaulting to 0 when the extra is absent.
     */
    private int type;

    /**
     * Set only when the chosen folder's scope is 3. For other scopes it keeps its earlier value.
     */
    private String groupId;
    /**
     * -1 means no destination yet. Confirm refuses to submit while it is -1.
     */
    private long folderId = -1;
    /**
     * Name of the destination folder, shown in tvCurDir. It must be non-empty for confirm to
     * proceed.
     */
    private String filePath;
    private int scope;
    /**
     * True from a submit until either observer fires, which blocks a second request while one is
     * pending.
     */
    private boolean isAdding;
    /**
     * Request code for FolderSelectActivity, matched in onActivityResult.
     */
    private static final int REQ_SELECT_DIRECTORY = 0x65;

    public static final String DOC_TYPE = "docType";
    public String speChat = "/\\:*?\"<>|";

    /**
     * Sets the title for document types only. Type 4 already set its title in initEventAndData,
     * and other types fall to default and change nothing.
     */
    private void initData() {

        switch (type) {
            case 0:
                tvCommonBack.setText(R.string.title_new_doc);
                break;
            case 1:
                tvCommonBack.setText(R.string.title_new_excel);
                break;
            case 2:
                tvCommonBack.setText(R.string.title_new_ppt);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_create_document;
    }

    @Override
    public void initEventAndData() {

        // A ViewModelProvider scoped to this activity returns the same view model after
        // configuration changes, so observers reattach to the same LiveData.
        documentViewModel = new ViewModelProvider(this).get(CreateFileViewModel.class);
        //初始化传递过来的数据
        type = getIntent().getIntExtra(DOC_TYPE, 0);
        // Example: a DOC_TYPE of 2 gives documentTypeId 3 and switches the label to the plain
        // file-name text.
        if (type == 1) {
            documentTypeId = 2;
        } else if (type == 0) {
            documentTypeId = 1;
        } else if (type == 2) {
            documentTypeId = 3;
            tvFileNameLabel.setText(R.string.file_name);
        } else if (type == 4) {
            tvFileNameLabel.setText(R.string.label_folder_nanme);
            tvCommonBack.setText(R.string.title_create_folder);
            etFileName.setHint(R.string.hint_input_new_folder_name);
        }

        // Must run after type is read, since it switches on it.
        initData();

        String folderIdStr = getIntent().getStringExtra("selected_folder_id");
        String selectedFolderName = getIntent().getStringExtra("selected_folder_name");
        // Scope defaults to 1 when the caller passes none.
        int selectedScope = getIntent().getIntExtra("selected_scope", 1);

        // The preset destination is used only when a folder id string is given. Long.valueOf
        // throws NumberFormatException if it is not a number.
        if (!TextUtils.isEmpty(folderIdStr)) {
            folderId = Long.valueOf(folderIdStr);
            scope = selectedScope;
            filePath = selectedFolderName;
            tvCurDir.setText(String.format(getString(R.string.format_file_path), filePath));
        }

        CacheUtils.showSoftKeyboard(etFileName);
        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires whenever an edit leaves the text at exactly 50 characters, e.g. typing the
                // 50th character. Lengths above or below 50 give no toast.
                if (s.length() == 50) {
                    if (type == 4) {
                        toastUtil.show(getString(R.string.hint_folder_name_limit));

                    } else {
                        toastUtil.show(getString(R.string.hint_file_name_limit));
                    }
                }
                super.onTextChanged(s, start, before, count);
            }
        };
        etFileName.addTextChangedListener(simpleTextWatcher);

        // Result of addFolder. The dialog and isAdding are reset before any check, so the user can
        // press confirm again after a failure.
        documentViewModel.getMutableLiveDataAddFolder().observe(this, new Observer<BasePackage<BaseEntity<Object>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<Object>> itemBasePackage) {
                dimissProgressDialog();
                isAdding = false;
                // Success needs both the outer and the inner code to be "0000". Short-circuit
                // evaluation means getData is only read when the outer code is "0000".
                if (itemBasePackage.getCode().equals("0000") && itemBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.success_create_folder));
                    EventBus.getDefault().post(new FileChangedEvent());
                    finish();
                } else {

                    // Outer success with an inner failure shows the inner result message. An outer
                    // failure shows the outer message, or nothing if it is empty.
                    if (itemBasePackage.getCode().equals("0000")) {
                        toastUtil.show(itemBasePackage.getData().getResultMsg());
                    } else if (!TextUtils.isEmpty(itemBasePackage.getMessage())) {
                        toastUtil.show(itemBasePackage.getMessage());
                    }
                    if (itemBasePackage.getCode().equals("0000") && itemBasePackage.getData().getCode().equals("0001")) {//token过期
                        // Clears stored preferences and broadcasts TokenExpireEvent so that
                        // subscribers elsewhere can react.
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                }
            }
        });

        // Result of createDoc. Its handling matches the folder observer except for the success
        // text, which depends on type.
        documentViewModel.getCreateDocMutableLiveData().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> dataBasePackage) {
                isAdding = false;
                dimissProgressDialog();
                if (dataBasePackage.getCode().equals("0000") && dataBasePackage.getData().getCode().equals("0000")) {
                    if (type == 1 || type == 2 || type == 0) {
                        toastUtil.show(getString(R.string.success_create_document));
                    } else if (type == 4) {
                        toastUtil.show(getString(R.string.success_create_folder));
                    }
                    // Listeners for FileChangedEvent are told a file was added before this screen
                    // closes.
                    EventBus.getDefault().post(new FileChangedEvent());
                    finish();
                } else {
                    if (dataBasePackage.getCode().equals("0000")) {
                        toastUtil.show(dataBasePackage.getData().getResultMsg());
                    } else if (!TextUtils.isEmpty(dataBasePackage.getMessage())) {
                        toastUtil.show(dataBasePackage.getMessage());
                    }
                    if (dataBasePackage.getCode().equals("0000") && dataBasePackage.getData().getCode().equals("0001")) {//token过期
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                }
            }


        });
        // Puts the cursor in the name field, to match the keyboard opened earlier.
        etFileName.requestFocus();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data updates the destination. A cancelled picker
        // keeps the previous choice.
        if (requestCode == REQ_SELECT_DIRECTORY && resultCode == RESULT_OK && data != null) {

            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getLongExtra("folder_id", 2);
            filePath = data.getStringExtra("folder_path");
            tvCurDir.setText(String.format(getString(R.string.format_file_path), filePath));
            // groupId is replaced only for scope 3 results.
            if (scope == 3) {
                groupId = data.getStringExtra("group_id");
            }
        }
    }

    /**
     * tv_cur_dir is bound here but has no case below, so its clicks reach default and do nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_right, R.id.ll_choose_other, R.id.tv_cur_dir, R.id.btn_confirm})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_choose_other:
                Intent intentSelectFolder = new Intent(this, FolderSelectActivity.class);
                // The picker receives operate_type 3 for documents and 2 for folders. Other types
                // start it without that extra.
                if (type == 0 || type == 1 || type == 2) {
                    intentSelectFolder.putExtra("operate_type", 3);
                } else if (type == 4) {
                    intentSelectFolder.putExtra("operate_type", 2);
                }

                startActivityForResult(intentSelectFolder, REQ_SELECT_DIRECTORY);
                break;
            case R.id.tv_right:
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Checks run in order: a trimmed-empty name, spaces, emoji, a missing destination,
                // then the pending-request guard. The first failure shows a toast and returns
                // without a request.
                if (TextUtils.isEmpty(etFileName.getText().toString().trim())) {
                    if (type != 4) {
                        toastUtil.show(getString(R.string.hint_empty_file_name));
                    } else {
                        toastUtil.show(getString(R.string.hint_empty_folder_name));
                    }
                    return;
                }

                // The space and emoji checks look at the untrimmed text.
                if (CacheUtils.containsSpace(etFileName.getText().toString())) {

                    if (type == 4) {
                        toastUtil.show(getString(R.string.hint_folder_name_contain_space));

                    } else {
                        toastUtil.show(getString(R.string.hint_file_name_contain_space));
                    }
                    return;
                }

                if (CacheUtils.containsEmoji(etFileName.getText().toString())) {

                    if (type != 4) {
                        toastUtil.show(getString(R.string.hint_file_name_contain_emoji));
                    } else {
                        toastUtil.show(getString(R.string.hint_folder_name_contain_emoji));
                    }
                    return;
                }

                // Both the folder name and a real id are required, whether they came from the
                // extras or from the picker.
                if (TextUtils.isEmpty(filePath) || folderId == -1) {
                    if (type == 4) {
                        toastUtil.show(getString(R.string.hint_empty_folder_path));

                    } else {
                        toastUtil.show(getString(R.string.hint_empty_file_path));
                    }
                    return;
                }
                // Checked before showProgressDialog, so repeated presses while a request is
                // pending do not open more dialogs.
                if (isAdding) {
                    return;
                }
                showProgressDialog();
                if (type == 4) {
                    isAdding = true;
                    if (TextUtils.isEmpty(etFileName.getText().toString().trim())) {
                        documentViewModel.addFolder(etFileName.getHint().toString().trim(), String.valueOf(folderId), scope);

                    } else {
                        // Folder names are sent trimmed, while document names at createDoc are
                        // sent as typed.
                        documentViewModel.addFolder(etFileName.getText().toString().trim(), String.valueOf(folderId), scope);

                    }
                } else if (type == 1 || type == 2 || type == 0) {
                    isAdding = true;
                    // The folder id travels as a string, together with the scope from the extras
                    // or the picker.
                    documentViewModel.createDoc(documentTypeId, String.valueOf(folderId), scope, etFileName.getText().toString());
                }
                break;
            default:
                break;
        }
    }
}
