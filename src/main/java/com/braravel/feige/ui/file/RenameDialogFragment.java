/*
 * Shows a rename dialog for either a file or a folder, set up by the arguments that newInstance
 * stores. initEventAndData reads those arguments, fills the edit text, creates RenameViewModel and
 * observes its result, and caps input at 50 characters. A confirm click checks the text and then
 * calls renameFile, with the old suffix added back, or renameFolder. The observer shows a toast
 * for the result; on success it also posts RenameEvent and dismisses. onResume sets the dialog's
 * width and stops touches outside it from closing it.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.CacheUtils;
import app.util.ScreenUtils;
import app.util.ToastHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseDialogFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.SimpleTextWatcher;
import com.braravel.feige.ui.file.event.RenameEvent;
import com.braravel.feige.widget.EditTextWithDel;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 * 重命名弹窗
 * </pre>
 */
public class RenameDialogFragment extends BaseDialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and initEventAndData, which
     * reads them back.
     */
    private static final String FILE_NAME = "file_name";
    private static final String FILE_ID = "file_id";
    private static final String IS_FILE = "is_file";
    private static final String SCOPE = "scope";
    private boolean isFile;
    private String fileId;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_content)
    public EditTextWithDel etContnt;
    @BindView(R.id.btn_confirm)
    public Button buttonConfirm;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.btn_cancel)
    public Button buttonCancel;
    /**
     * Extension taken from the original name. It is added back only when a file is renamed.
     */
    private String suffix;
    public RenameViewModel renameViewModel;
    /**
     * Passed unchanged to the view model with every rename request.
     */
    private int scope;

    /**
     * The values go into the fragment's arguments rather than into fields, so the platform can
     * restore them when it recreates the fragment.
     */
    public static RenameDialogFragment newInstance(boolean isFile, String fileName, String fileId, int scope) {
        Bundle args = new Bundle();
        args.putBoolean(IS_FILE, isFile);
        args.putString(FILE_NAME, fileName);
        args.putInt(SCOPE, scope);
        args.putString(FILE_ID, fileId);
        RenameDialogFragment fragment = new RenameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_rename__dialog;
    }

    @Override
    public void initEventAndData() {
        // Requires creation through newInstance; without arguments, getArguments() returns null
        // and these reads throw.
        isFile = getArguments().getBoolean(IS_FILE, false);
        fileId = getArguments().getString(FILE_ID);
        scope = getArguments().getInt(SCOPE);
        String oldFileName = getArguments().getString(FILE_NAME);
        CacheUtils.showSoftInput(etContnt);
        tvTitle.getPaint().setFakeBoldText(true);
        // Computed for folders too, but onClickView reads it only when isFile is true.
        suffix = CacheUtils.getFileSuffix(oldFileName);
        if (isFile) {
            etContnt.setHint(R.string.hint_input_file_name);
            tvTitle.setText(R.string.rename_file);
            //文件重命名时，展示没有后缀的名字
            etContnt.setText(CacheUtils.getFileNameWithoutSuffix(oldFileName));
            // Puts the cursor after the prefilled text, so typing continues at the end.
            etContnt.setSelection(etContnt.getText().length());
        } else {
            etContnt.setHint(R.string.hint_input_rename_folder_name);
            tvTitle.setText(R.string.rename_folder);
            etContnt.setText(oldFileName);
            etContnt.setSelection(etContnt.getText().length());
        }
        // ViewModelProvider(this) scopes the view model to this fragment. Observing with this as
        // lifecycle owner delivers results only while the fragment is active.
        renameViewModel = new ViewModelProvider(this).get(RenameViewModel.class);
        renameViewModel.getMutableLiveDataRenameResult().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> basePackage) {
                // Success needs both the outer code and the data's code to equal "0000". An outer
                // "0000" with any other inner code shows the data's resultMsg. Otherwise the outer
                // message is shown, or a generic network error if it is empty.
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    ToastHelper.showText(getContext(), "修改成功");
                    // The RenameEvent goes to the default EventBus before the dialog closes.
                    EventBus.getDefault().post(new RenameEvent());
                    dismiss();
                } else if (basePackage.getCode().equals("0000")) {
                    ToastHelper.showText(getContext(), basePackage.getData().getResultMsg());
                }else if(!TextUtils.isEmpty(basePackage.getMessage())){
                    ToastHelper.showText(getContext(), basePackage.getMessage());
                } else {
                    ToastHelper.showText(getContext(), getString(R.string.hint_error_net));
                }

            }
        });
        // afterTextChanged only delegates; all length handling is in onTextChanged.
        etContnt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //a.校验字数限制
                if (s.length() == 50 && before < 50) {
                    if (isFile) {
                        ToastHelper.showText(getContext(), getString(R.string.hint_file_name_limit));
                    } else {
                        ToastHelper.showText(getContext(), getString(R.string.hint_folder_name_limit));
                    }
                }
                // Longer text is cut to its first 50 characters. The setText call re-enters this
                // listener at length 50, which ends the cycle.
                if (s.length() > 50) {
                    String cutoffContent = s.toString().substring(0, 50);
                    etContnt.setText(cutoffContent);
                    etContnt.setSelection(50);
                }
            }
        });
        // A plain text class without the multi-line flag keeps the field single-line, so the
        // keyboard shows the Done action, labelled with the confirm string.
        etContnt.setInputType(InputType.TYPE_CLASS_TEXT);
        etContnt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etContnt.setImeActionLabel(getString(R.string.confirm), EditorInfo.IME_ACTION_DONE);
        etContnt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the Done action to default handling; it does not run the
                // confirm path in onClickView.
                return false;
            }
        });
    }

    /**
     * The generated binding routes the clicks here. Cancel and close both only dismiss, and send
     * no request.
     */
    @OnClick({R.id.iv_close, R.id.btn_confirm, R.id.btn_cancel})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                //取消
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_confirm:
                //修改
                if (TextUtils.isEmpty(etContnt.getText().toString().trim())) {
                    if (isFile) {
                        ToastHelper.showText(getContext(), getString(R.string.hint_empty_file_name));
                    } else {
                        ToastHelper.showText(getContext(), getString(R.string.hint_empty_folder_name));
                    }
                } else {
                    // Checked on the untrimmed text, so spaces around the name reach this check as
                    // well.
                    if (CacheUtils.containsSpace(etContnt.getText().toString())) {
                        if (isFile) {
                            ToastHelper.showText(getContext(), getString(R.string.hint_file_name_contain_space));
                        } else {
                            ToastHelper.showText(getContext(), getString(R.string.hint_folder_name_contain_space));
                        }
                    } else {
                        //校验emoji表情
                        if (CacheUtils.containsEmoji(etContnt.getText().toString())) {
                            if (isFile) {
                                ToastHelper.showText(getContext(), getString(R.string.hint_file_name_contain_emoji));
                            } else {
                                ToastHelper.showText(getContext(), getString(R.string.hint_folder_name_contain_emoji));
                            }
                        } else {
                            //将修改的名字拼接后缀之后重命名
                            if (isFile) {
                                // The edited name, a dot and the saved suffix are joined. For
                                // example, an edited name "notes" with suffix "txt" sends
                                // "notes.txt".
                                StringBuilder stringBuilder = new StringBuilder(etContnt.getText().toString()).append(".").append(suffix);
                                renameViewModel.renameFile(fileId, scope, stringBuilder.toString());
                            } else {
                                // Folder names are sent exactly as typed, with no suffix added.
                                renameViewModel.renameFolder(fileId, scope, etContnt.getText().toString());
                            }
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is 80% of the screen, cast down; a 1080 px screen gives 864 px. Height follows the
        // content. This runs in onResume, when the dialog's window exists.
        getDialog().getWindow().setLayout((int) (0.8 * ScreenUtils.getScreenWidth(getActivity())), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
    }

}
