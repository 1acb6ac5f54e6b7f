/*
 * Binds UploadFragment's two views by id: the constructor looks up R.id.smart_layout and
 * R.id.rv_upload in the source view and fails if either one is missing or has the wrong type.
 * unbind nulls both fields and the target, and a second unbind call throws IllegalStateException.
 */
package com.braravel.feige.ui.trans;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UploadFragment_ViewBinding implements Unbinder{
    private UploadFragment target;

    @UiThread
    public UploadFragment_ViewBinding(UploadFragment target,View source){
        this.target=target;
        target.smartRefreshLayout=Utils.findRequiredViewAsType(source,R.id.smart_layout,"field 'smartRefreshLayout'",SmartRefreshLayout.class);
        target.recyclerView=Utils.findRequiredViewAsType(source,R.id.rv_upload,"field 'recyclerView'",RecyclerView.class);
    }
    @Override
    @CallSuper
    public void unbind(){
        UploadFragment target=this.target;
        if(target==null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target=null;
        target.smartRefreshLayout=null;
        target.recyclerView=null;
    }
}
