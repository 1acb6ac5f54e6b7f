package com.braravel.feige;

import android.view.View;

/**
 * A header tap toggles this tag's preview window through MainFragment.
 */
public class PreviewHeaderClickListener implements View.OnClickListener{
    public final PreviewHeaderBinder binder;

    public PreviewHeaderClickListener(PreviewHeaderBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {

        binder.fragment.openClosePreviewWindow(binder.window, binder.entity, binder.tag);


    }
}
