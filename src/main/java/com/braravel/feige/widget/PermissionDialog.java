/*
 * Shows a non-cancelable dialog listing permissions, built from three parallel resource arrays of
 * icons, titles and descriptions, and closed only through its confirm button. onCreate inflates
 * the layout, looks up the views, fills the list, then wires the button; each step needs the views
 * found by the one before. The list rows get a shared color filter, and the scroll area is sized
 * to the screen width minus twice the margin. Its height is capped at half the screen once layout
 * has measured it. The optional confirm listener runs before the dialog dismisses itself.
 */
package com.braravel.feige.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braravel.feige.R;

public class PermissionDialog extends AlertDialog {
    private Context context;
    private LinearLayout listLayout;
    private TextView confirmButton;
    private ScrollView listScroll;
    private CertainButtonClickListener certainButtonClickListener;

    /**
     * Both cancel paths, touching outside and the back key, are turned off. The stored context is
     * later cast to Activity, so callers must pass an Activity.
     */
    public PermissionDialog(Context context) {
        super(context, R.style.style_permission_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog_layout);
        bindViews();
        populateList();
        bindConfirmButton();
    }

    private void bindViews() {
        listScroll = findViewById(R.id.permission_dialog_list_scroll);
        listLayout=findViewById(R.id.layout_list);
        confirmButton=findViewById(R.id.dialog_confirm_btn);

    }
    /**
     * Inflates one row per entry of the icon array. The title and info arrays must have at least
     * as many entries, or indexing throws.
     */
    private void populateList() {
        // 修改图片颜色
        int paintColor = ContextCompat.getColor(context, R.color.permission_dialog_img_color);
        int blue = Color.blue(paintColor);
        int green = Color.green(paintColor);
        int red = Color.red(paintColor);
        // The identity color matrix plus the resource color's channels as offsets in its last
        // column. A channel value of 255 pushes that channel of every pixel to full, clamped at
        // 255, while alpha gets an offset of 1.
        float[] colors=new float[]{
                1,0,0,0,red,
                0,1,0,0,green,
                0,0,1,0,blue,
                0,0,0,1,1};
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colors);
        final int[] intArray = context.getResources().getIntArray(R.array.permission_icon);
        String[] titleArray = context.getResources().getStringArray(R.array.permission_title);
        String[] infoArray = context.getResources().getStringArray(R.array.permission_info);
        for(int i=0;i<intArray.length;i++){
            String title = titleArray[i];
            String info = infoArray[i];
            View item = View.inflate(context,R.layout.permission_list_item,null);
            // The icon array is read as a TypedArray to get each drawable resource id, and it is
            // recycled right after use.
            TypedArray iconArray = context.getResources().obtainTypedArray(R.array.permission_icon);
            ((ImageView)item.findViewById(R.id.item_img)).setImageResource(iconArray.getResourceId(i,0));
            iconArray.recycle();
            ((ImageView)item.findViewById(R.id.item_img)).setColorFilter(colorFilter);
            ((TextView)item.findViewById(R.id.item_title)).setText(title);
            ((TextView)item.findViewById(R.id.item_info)).setText(info);
            listLayout.addView(item);
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;//手机屏幕的实际高度值
        // Width is screen width minus the margin on both sides, for example 1080 - 2*24 = 1032 px,
        // with height left as wrap content for the first measure.
        listScroll.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels-context.getResources().getDimensionPixelOffset(R.dimen.permission_dialog_margin)*2,LinearLayout.LayoutParams.WRAP_CONTENT));
        // The check is posted so it runs after layout has measured the list. For example, a 2000
        // px screen with 1300 px of rows caps the list at 1000 px, while 800 px of rows keeps wrap
        // content.
        listScroll.post(new Runnable() {
            @Override
            public void run() {
                if(getListScroll(PermissionDialog.this).getMeasuredHeight()>screenHeight/2){
                    getListScroll(PermissionDialog.this).setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels-getContext(PermissionDialog.this).getResources().getDimensionPixelOffset(R.dimen.permission_dialog_margin)*2,screenHeight/2));
                }else{
                    getListScroll(PermissionDialog.this).setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels-getContext(PermissionDialog.this).getResources().getDimensionPixelOffset(R.dimen.permission_dialog_margin)*2,LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    private void bindConfirmButton() {
        // The listener is optional. The dialog dismisses after a click either way.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCertainButtonClickListener(PermissionDialog.this) != null) {
                    getCertainButtonClickListener(PermissionDialog.this).onConfirm();
                }
                dismiss();
            }
        });
    }
    /**
     * These static accessors are how the anonymous Runnable and click listener reach the dialog's
     * private fields.
     */
    public static Context getContext(PermissionDialog dialog) {
        return dialog.context;
    }
    public static ScrollView getListScroll(PermissionDialog dialog) {
        return dialog.listScroll;
    }
    public static CertainButtonClickListener getCertainButtonClickListener(PermissionDialog dialog) {
        return dialog.certainButtonClickListener;
    }

    public void setOnCertainButtonClickListener(CertainButtonClickListener listener) {
        this.certainButtonClickListener = listener;
    }
    public interface CertainButtonClickListener {
        void onConfirm();
    }
}
