/*
 * Supplies EasyFloat's OnInvokeView for one preview float: when invoke receives the float's view,
 * it attaches a PreviewHeaderClickListener built from this binder to the header, giving it the
 * fragment, window, entity and tag held here.
 */
package com.braravel.feige;

import android.view.View;

import com.lzf.easyfloat.interfaces.OnInvokeView;

import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.widget.DocPreviewWindow;

public class PreviewHeaderBinder implements OnInvokeView {

    public final MainFragment fragment;
    public final DocPreviewWindow window;
    public final FileInfoEntity entity;
    public final String tag;

    public PreviewHeaderBinder(MainFragment mainFragment, DocPreviewWindow docPreviewWindow, FileInfoEntity entity, String tag) {
        fragment = mainFragment;
        this.window = docPreviewWindow;
        this.entity = entity;
        this.tag = tag;
    }

    @Override
    public void invoke(View view) {
        view.findViewById(R.id.ll_preview_header).setOnClickListener(
                new PreviewHeaderClickListener(this)
        );
    }
}
