/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties the field
 * when a tap is released over that icon. A TextWatcher re-checks the icon after every change while
 * clearEnabled is true. onTouchEvent tests the release point against the drawable's span, then
 * hands the event on to the normal EditText handling.
 */
package com.braravel.feige.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.util.LogUtil;

import com.braravel.feige.R;

@SuppressLint("AppCompatCustomView")
public class EditTextWithDel extends AppCompatEditText {
    private Drawable clearIcon;
    private Context context;
    /**
     * When false, text changes no longer update the icon, so it keeps whatever state it had at
     * that moment.
     */
    public boolean clearEnabled=true;

    public EditTextWithDel(Context context) {
        this(context,null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        // editTextStyle gives the view the platform's default EditText look, as the framework's
        // own constructor would.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView runs, because initView loads the icon through it.
        this.context=context;
        initView();
    }

    private void initView(){
        clearIcon= ContextCompat.getDrawable(context, R.drawable.common_icon_edit_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(clearEnabled){
                    refreshClearIcon(EditTextWithDel.this);
                }

            }
        });
        // Sets the starting icon from any text already present.
        updateClearIcon();
    }
    private void updateClearIcon(){
        if(length()>0){
            setCompoundDrawablesWithIntrinsicBounds(null ,null ,clearIcon ,null);
        }else{
            setCompoundDrawablesWithIntrinsicBounds(null ,null ,null ,null);
        }
    }
    /**
     * Truncates rather than rounds: 30dp at density 2.75 is 82.5, which gives 82.
     */
    public int dp2px(Context context ,float dp){
        final float scale=context.getResources().getDisplayMetrics().density;
        return (int)(dp*scale);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(clearIcon!=null && event.getAction()==MotionEvent.ACTION_UP){
            // These raw coordinates and the rect feed only the log lines; the clear decision below
            // uses the local x.
            int eventX=(int) event.getRawX();
            int eventY=(int) event.getRawY();
            Rect rect=new Rect();
            getGlobalVisibleRect(rect);
            rect.left=rect.right-dp2px(this.context ,30);
            LogUtil.info("click_reactx=="+eventX+"==y="+eventY);
            LogUtil.info("click_react rect.left=="+rect.left+"==rect.right="+rect.right);
            LogUtil.info("click_react rect.left=="+rect.left+"==rect.right="+rect.right);
            Drawable drawable=getCompoundDrawables()[2];
            // Clears when the tap lands right of width minus right padding minus icon width. With
            // a width of 600, padding of 20 and a 48 px icon, that is any x above 532.
            if(drawable!=null && event.getX() >(getWidth()-getPaddingRight() -drawable.getIntrinsicWidth())){
                // Emptying the text fires afterTextChanged, which hides the icon when clearEnabled
                // is true.
                setText("");
            }
        }
        // The event still goes to the normal handler, so focus and cursor placement happen even
        // when the field was just cleared.
        return super.onTouchEvent(event);
    }
    public void setClearEnable(boolean enable){
        this.clearEnabled=enable;
    }

    public static void refreshClearIcon(EditTextWithDel editTextWithDel){
        editTextWithDel.updateClearIcon();
    }
}
