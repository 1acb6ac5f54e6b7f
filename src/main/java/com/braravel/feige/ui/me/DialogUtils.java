/*
 * Builds and shows modal AlertDialogs from inflated layouts: a privacy-agreement dialog that hosts
 * a WebView, a close-confirmation dialog, several confirm or notice dialogs, and three
 * radio-choice dialogs for handling items with the same name. Each method inflates its layout,
 * wires button listeners that call the caller's callback and then dismiss, shows the dialog, and
 * only then resizes its window to 80% of the display width, centered, with a transparent
 * background. Every method casts the Context to Activity to reach the WindowManager, so callers
 * must pass an Activity. The choice dialogs keep the selection in a one-element int array shared
 * by the RadioGroup listener and the confirm button: -1 for none, 1 for rb_gen_new, 2 for
 * rb_replace and 3 for rb_merge. The privacy dialog's disagree button opens the close-confirmation
 * dialog on top of it.
 */
package com.braravel.feige.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.DensityUtils;
import app.util.ToastHelper;

import com.braravel.feige.R;

/**
 * Holds only static methods and nested types with no static state, so each call builds a fresh
 * dialog and nothing carries over between calls.
 */
public class DialogUtils {

    /**
     * Called by a confirm or agree button before its dialog is dismissed; it takes no arguments,
     * so the caller learns only that the user confirmed.
     */
    public interface OnConfirmClickListener {
        void onClickListener();
    }

    /**
     * Callback for the choice dialogs; onClickListener gets the chosen code from the confirm
     * button (1, 2 or 3), and in showMultiChooseDialog it also gets -1 when the dialog is
     * canceled.
     */
    public interface OnOperateDialogClickListener {
        void onClickListener(int checkPosition);

        /**
         * Called only by the cancel button, before the dialog is dismissed.
         */
        void onCancel();
    }

    /**
     * One-shot global-layout listener that sets the height of the given view, with maxHeight taken
     * as dp, on the first layout pass after it is registered.
     */
    public static class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View view;
        /**
         * The initializer is always overwritten by the constructor argument.
         */
        private int maxHeight = 300;

        public OnViewGlobalLayoutListener(View view, int maxHeight) {
            this.view = view;
            this.maxHeight = maxHeight;
        }

        @Override
        public void onGlobalLayout() {
            // Unregistering first makes this a one-shot; without it the height assignment would
            // run again on every later layout pass of the tree.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            view.getLayoutParams().height = DensityUtils.dp2px(view.getContext(), maxHeight);
        }
    }


    /**
     * Shows a non-cancelable dialog with the agreement page in a WebView; agree runs the callback
     * and dismisses, while disagree leaves this dialog open and stacks the close-confirmation
     * dialog over it.
     */
    public static void showPrivacyAgreement(final Context context, final OnConfirmClickListener onConfirmClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_agreement, null);

        ((TextView) popupView.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);

        WebView webView = popupView.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        // Narrow columns, no wide viewport and overview mode together fit the page to the
        // WebView's width instead of laying it out for a desktop viewport.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setAllowContentAccess(true);
        //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        // Remote debugging of WebView content is turned on only when the app is built debuggable;
        // the call is static, so it applies to every WebView in the process, not just this one.
        webView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // setMixedContentMode exists only from API 21, hence the version guard; below that the
        // platform default is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        // The page-start and error overrides only delegate to the base class; the SSL and
        // navigation overrides change behavior.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown and no prompt
                // is offered.
                handler.cancel();
            }

            // This overload takes a WebResourceRequest, which the platform passes from API 24;
            // older devices use the String overload, which is not overridden here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link the page follows is reloaded into this same WebView, and returning
                // true tells WebView the app handled the navigation, so no external browser opens.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        popupView.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            showConfirmCloseDialog(context);
        });

        webView.loadUrl("http://203.0.113.10/#/KyUserAgreement");

        builder.setView(popupView);
        AlertDialog alertDialog = builder.create();
        // With cancelable false, neither the back key nor an outside touch closes the dialog; the
        // agree button is the only way out.
        alertDialog.setCancelable(false);
        popupView.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                // The callback runs before dismiss(), so the dialog is still showing while the
                // caller reacts to the agreement.
                onConfirmClickListener.onClickListener();
            }
            alertDialog.dismiss();
        });

        // Window attributes are changed after show(), once the dialog has installed its content,
        // so its own setup does not reset the width set here.
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        // The cast throws ClassCastException if the context is not an Activity, for example an
        // application context.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width is 80% of the display width, truncated: a 1080 px wide display gives 864 px.
        int width = (int) (0.8 * d.getWidth());
        p.width = width;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    /**
     * One listener serves both buttons: disagree finishes the host Activity and then dismisses,
     * while agree only dismisses and returns the user to the dialog beneath.
     */
    public static void showConfirmCloseDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_disgree, null);

        // No setCancelable(false) here, so the back key can still close this dialog; only outside
        // touches are blocked below.
        AlertDialog alertDialog = builder.setView(popupView).create();

        View.OnClickListener onClickListener = v -> {
            // The id check decides between leaving the Activity and just closing, so the ids in
            // the layout must match these.
            if (v.getId() == R.id.btn_disagree) {
                ((Activity) context).finish();
            }
            alertDialog.dismiss();
        };
        popupView.findViewById(R.id.btn_disagree).setOnClickListener(onClickListener);
        popupView.findViewById(R.id.btn_agree).setOnClickListener(onClickListener);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        int width = (int) (0.8 * d.getWidth());
        p.width = width;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明

        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    /**
     * Cancel dismisses without notifying anyone; confirm runs the callback, if one was given, then
     * dismisses.
     */
    public static void showConfirmDialog(final Context context, String message, final OnConfirmClickListener onConfirmClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_confirm_v3, null);

        TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_dialog_title);
        tvTitle.getPaint().setFakeBoldText(true);

        AlertDialog alertDialog = builder.setView(popupView).create();
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(v -> alertDialog.dismiss());
        popupView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClickListener();
            }
            alertDialog.dismiss();
        });

        TextView tvContent = (TextView) popupView.findViewById(R.id.tv_dialog_content);
        // TextView shows an empty text if the message is null.
        tvContent.setText(message);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明

        int width = (int) (0.8 * d.getWidth());
        p.width = width;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    /**
     * Same as the two-argument overload, except that the confirm button text is replaced by
     * buttonMessage before the dialog is created.
     */
    public static void showConfirmDialog(final Context context, String message, String buttonMessage, final OnConfirmClickListener onConfirmClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_confirm_v3, null);

        TextView tv_confirm = (TextView) popupView.findViewById(R.id.tv_confirm);
        tv_confirm.setText(buttonMessage);
        TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_dialog_title);
        tvTitle.getPaint().setFakeBoldText(true);

        AlertDialog alertDialog = builder.setView(popupView).create();
        // Outside touches cannot close it, but the back key still can, and then neither button's
        // callback runs.
        alertDialog.setCanceledOnTouchOutside(false);
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(v -> alertDialog.dismiss());
        popupView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClickListener();
            }
            alertDialog.dismiss();
        });

        TextView tvContent = (TextView) popupView.findViewById(R.id.tv_dialog_content);
        tvContent.setText(message);

        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明

        int width = (int) (0.8 * d.getWidth());
        p.width = width;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }


    /**
     * Single-button notice with no callback; confirm just dismisses, so the caller never learns
     * when the user closed it.
     */
    public static void showSingleConfirmDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_confirm_v4, null);

        TextView tv_title = (TextView) popupView.findViewById(R.id.tv_dialog_title);
        tv_title.getPaint().setFakeBoldText(true);

        AlertDialog alertDialog = builder.setView(popupView).create();
        popupView.findViewById(R.id.tv_confirm).setOnClickListener(v -> alertDialog.dismiss());

        TextView tvContent = (TextView) popupView.findViewById(R.id.tv_dialog_content);
        tvContent.setText(message);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        int width = (int) (0.8 * d.getWidth());
        p.width = width;

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }


    /**
     * Both buttons only dismiss and no callback is taken, so either choice is reported to nobody.
     */
    public static void showConfirmDialogSingle(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_confirm_v5, null);

        TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_dialog_title);
        tvTitle.getPaint().setFakeBoldText(true);

        AlertDialog alertDialog = builder.setView(popupView).create();
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(v -> alertDialog.dismiss());
        popupView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        TextView tvContent = (TextView) popupView.findViewById(R.id.tv_dialog_content);
        tvContent.setText(message);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明

        int width = (int) (0.8 * d.getWidth());
        p.width = width;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    /**
     * Lets the user choose between a new copy (1) and replace (2) for a clashing file; confirm
     * reports the code, cancel reports onCancel, and the back key reports -1.
     */
    public static void showMultiChooseDialog(final Context context, boolean recyclerSupport, final OnOperateDialogClickListener onConfirmClickListener) {
        // The toast helper is created per call and used only to warn when confirm is pressed with
        // nothing selected.
        ToastHelper toastUtil = new ToastHelper(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_choose_dup_operate, null);
        TextView tv_TitleName = (TextView) popupView.findViewById(R.id.tv_dialog_title);
        tv_TitleName.getPaint().setFakeBoldText(true);
        AlertDialog alertDialog = builder.setView(popupView).create();
        RadioGroup rg_group = (RadioGroup) popupView.findViewById(R.id.rb_group);
        RadioButton rb_replace = (RadioButton) popupView.findViewById(R.id.rb_replace);
        // A one-element array lets the lambdas below change the selection while the local stays
        // effectively final; -1 means no option checked yet.
        final int[] checkPosition = {-1};

        // When recyclerSupport is false the replace option is grayed out and disabled, so only the
        // new-copy option can be checked.
        if (recyclerSupport) {
            popupView.findViewById(R.id.rb_replace).setEnabled(true);
            rb_replace.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            rb_replace.setTextColor(context.getResources().getColor(R.color.color_B2B2B2));
            popupView.findViewById(R.id.rb_replace).setEnabled(false);
        }

        // Maps the checked radio id to the code passed to the callback; any other id leaves the
        // previous value in place.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_replace) {
                    checkPosition[0] = 2;
                } else if (checkedId == R.id.rb_gen_new) {
                    checkPosition[0] = 1;
                }
            }
        });

        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onCancel();
            }
            alertDialog.dismiss();
        });

        alertDialog.setCanceledOnTouchOutside(false);
        // Outside touches are disabled, so this fires on the back key; dismiss() from the buttons
        // does not trigger a cancel listener, so -1 comes only from that path.
        alertDialog.setOnCancelListener(dialogInterface -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClickListener(-1);
            }
        });

        // With a listener and nothing chosen, a toast asks for a choice and the dialog stays open;
        // with a null listener the dialog dismisses at once without checking the selection.
        popupView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                if (checkPosition[0] == -1) {
                    toastUtil.resetAndShow("请选择同名文件处理方式");
                    return;
                }

                onConfirmClickListener.onClickListener(checkPosition[0]);
            }

            alertDialog.dismiss();
        });

        TextView tvContent = (TextView) popupView.findViewById(R.id.tv_dialog_content);

        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明

        int width = (int) (0.8 * d.getWidth());
        p.width = width;

        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    /**
     * Move/copy variant with a third merge option (3); for type 2 the merge option is hidden,
     * otherwise the three options get folder wording. Unlike showMultiChooseDialog, no cancel
     * listener is set, so the back key closes it without any callback.
     */
    public static void showMultiChooseMoveCopyDialog(final Context context, int objFileType, boolean recyclerSupport, boolean mergeSupport, final OnOperateDialogClickListener onConfirmClickListener) {
        ToastHelper toastUtil = new ToastHelper(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_choose_dup_operate_move_copy, null);
        TextView tv_TitleName = (TextView) popupView.findViewById(R.id.tv_dialog_title);
        tv_TitleName.getPaint().setFakeBoldText(true);
        Button tv_Confirm = (Button) popupView.findViewById(R.id.tv_confirm);
        AlertDialog alertDialog = builder.setView(popupView).create();
        alertDialog.setCanceledOnTouchOutside(false);
        RadioGroup rg_group = (RadioGroup) popupView.findViewById(R.id.rb_group);
        final int[] checkPosition = {-1};

        RadioButton rb_gen_new = (RadioButton) popupView.findViewById(R.id.rb_gen_new);
        RadioButton rb_replace = (RadioButton) popupView.findViewById(R.id.rb_replace);
        RadioButton rb_merge = (RadioButton) popupView.findViewById(R.id.rb_merge);
        // type 2 is a single file; anything else is a folder
        if (objFileType == 2) {
            // Hiding the merge option does not change its enabled state, which is still set from
            // mergeSupport below.
            popupView.findViewById(R.id.rb_merge).setVisibility(View.GONE);
        } else {
            rb_gen_new.setText("新增文件夹");
            rb_replace.setText("替换文件夹");
            rb_merge.setText("合并文件");
            popupView.findViewById(R.id.rb_merge).setVisibility(View.VISIBLE);
        }

        // recyclerSupport and mergeSupport each enable or gray out one option on their own, so
        // both can be disabled, leaving only rb_gen_new selectable.
        if (recyclerSupport) {
            popupView.findViewById(R.id.rb_replace).setEnabled(true);
            rb_replace.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            rb_replace.setTextColor(context.getResources().getColor(R.color.color_B2B2B2));
            popupView.findViewById(R.id.rb_replace).setEnabled(false);
        }

        if (mergeSupport) {
            popupView.findViewById(R.id.rb_merge).setEnabled(true);
            rb_merge.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            rb_merge.setTextColor(context.getResources().getColor(R.color.color_B2B2B2));
            popupView.findViewById(R.id.rb_merge).setEnabled(false);
        }

        // Same mapping as in showMultiChooseDialog, plus rb_merge for 3.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_replace) {
                    checkPosition[0] = 2;
                } else if (checkedId == R.id.rb_gen_new) {
                    checkPosition[0] = 1;
                } else if (checkedId == R.id.rb_merge) {
                    checkPosition[0] = 3;
                }
            }
        });

        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onCancel();
            }
            alertDialog.dismiss();
        });


        // The toast wording follows objFileType, naming files for type 2 and folders for any other
        // value.
        popupView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                if (checkPosition[0] == -1) {
                    if (objFileType == 2) {
                        toastUtil.resetAndShow("请选择同名文件处理方式");
                    } else {
                        toastUtil.resetAndShow("请选择同名文件夹处理方式");
                    }

                    return;
                }

                onConfirmClickListener.onClickListener(checkPosition[0]);
            }

            alertDialog.dismiss();
        });


        TextView tvContent = (TextView) popupView.findViewById(R.id.tv_dialog_content);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        int width = (int) (0.8 * d.getWidth());
        p.width = width;

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    /**
     * Restore variant of the move/copy dialog; for type 2 it reduces to a single preselected
     * new-copy choice, so confirm can succeed without the user touching the group.
     */
    public static void showMultiChooseRecyclerFileDialog(final Context context, int objFileType, boolean recyclerSupport, boolean mergeSupport, final OnOperateDialogClickListener onConfirmClickListener) {
        ToastHelper toastUtil = new ToastHelper(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_choose_dup_operate_recycler, null);

        TextView tv_TitleName = (TextView) popupView.findViewById(R.id.tv_dialog_title);
        tv_TitleName.getPaint().setFakeBoldText(true);
        TextView tv_Confirm = (TextView) popupView.findViewById(R.id.tv_confirm);
        AlertDialog alertDialog = builder.setView(popupView).create();
        alertDialog.setCanceledOnTouchOutside(false);
        RadioGroup rg_group = (RadioGroup) popupView.findViewById(R.id.rb_group);

        final int[] checkPosition = {-1};

        RadioButton rb_gen_new = popupView.findViewById(R.id.rb_gen_new);
        RadioButton rb_replace = popupView.findViewById(R.id.rb_replace);
        RadioButton rb_merge = popupView.findViewById(R.id.rb_merge);
        // type 2 is a single file: only "restore as new file" is offered and preselected
        if (objFileType == 2) {
            popupView.findViewById(R.id.rb_merge).setVisibility(View.GONE);
            popupView.findViewById(R.id.rb_replace).setVisibility(View.GONE);
            // The option's own text becomes the explanation, because the other two options are
            // hidden.
            rb_gen_new.setText("原文件存在同名文件，该文件将以新文件还原至原路径？");
            rb_gen_new.setGravity(Gravity.CENTER);
            // Removing the radio button drawable and all compound drawables makes the preselected
            // option read as plain centered text rather than as a choice.
            rb_gen_new.setButtonDrawable(null);
            rb_gen_new.setChecked(true);
            rb_gen_new.setCompoundDrawables(null, null, null, null);
            // Set directly because setChecked above runs before the group listener is attached, so
            // the listener never records this preselection.
            checkPosition[0] = 1;
        } else {
            rb_gen_new.setText("新增文件夹");
            rb_replace.setText("替换文件夹");
            rb_merge.setText("合并文件");
            popupView.findViewById(R.id.rb_merge).setVisibility(View.VISIBLE);
        }

        // Merge and replace are enabled or grayed independently; for type 2 both are already
        // hidden, so these calls only affect views the user cannot see.
        if (mergeSupport) {
            popupView.findViewById(R.id.rb_merge).setEnabled(true);
            rb_merge.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            rb_merge.setTextColor(context.getResources().getColor(R.color.color_B2B2B2));
            popupView.findViewById(R.id.rb_merge).setEnabled(false);
        }

        if (recyclerSupport) {
            popupView.findViewById(R.id.rb_replace).setEnabled(true);
            rb_replace.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            rb_replace.setTextColor(context.getResources().getColor(R.color.color_B2B2B2));
            popupView.findViewById(R.id.rb_replace).setEnabled(false);
        }

        // Registered after the preselection, so only the user's own changes update the code from
        // here on.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_replace) {
                    checkPosition[0] = 2;
                } else if (checkedId == R.id.rb_gen_new) {
                    checkPosition[0] = 1;
                } else if (checkedId == R.id.rb_merge) {
                    checkPosition[0] = 3;
                }
            }
        });

        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onCancel();
            }
            alertDialog.dismiss();
        });


        // Fails only when nothing is chosen, which for type 2 cannot happen because the code
        // starts at 1; other types need an explicit pick.
        popupView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                if (checkPosition[0] == -1) {
                    if (objFileType == 2) {
                        toastUtil.resetAndShow("请选择同名文件处理方式");
                    } else {
                        toastUtil.resetAndShow("请选择同名文件夹处理方式");
                    }

                    return;
                }

                onConfirmClickListener.onClickListener(checkPosition[0]);
            }

            alertDialog.dismiss();
        });

        TextView tvContent = popupView.findViewById(R.id.tv_dialog_content);


        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();

        // The same window sizing as every other method: 80% of the display width, centered,
        // applied after show().
        Window dialogWindow = alertDialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        int width = (int) (0.8 * d.getWidth());
        p.width = width;

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置 dialog 的边框为透明
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }


}
