/*
 * Text field that rewrites the keyboard options it hands out, so the Enter key performs the Done
 * action.
 */
package com.braravel.feige.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.Nullable;

public class ActionEditText extends EditTextWithDel {

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        final int variation = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        // The bitwise AND means any action value sharing a bit with IME_ACTION_DONE is replaced,
        // not only DONE itself.
        if ((variation & EditorInfo.IME_ACTION_DONE) != 0) {
            // XOR with the masked bits clears only the action field, because those bits are
            // already set, and other flags are kept.
            int curVariation = outAttrs.imeOptions ^ variation;
            outAttrs.imeOptions = curVariation | EditorInfo.IME_ACTION_DONE;
        }
        // With this flag cleared, Enter carries the action.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return ic;
    }
}
