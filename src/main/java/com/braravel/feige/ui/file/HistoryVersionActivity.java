/*
 * Hosts a FileMoreHistoryFragment for one file. startHistoryVersionActivity packs the file id,
 * scope, item name and a confirm value into the intent. initEventAndData reads them back,
 * defaulting to zero when missing, and places the fragment in the container.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.content.Intent;

import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;

/**
 * 历史版本
 */
public class HistoryVersionActivity extends BaseActivity  {

    public static void startHistoryVersionActivity(Context context, long fileId, int scope, String itemName,int parentConfirm) {
        Intent i = new Intent(context, HistoryVersionActivity.class);
        i.putExtra("fileId", fileId);
        i.putExtra("scope", scope);
        i.putExtra("itemName", itemName);
        // The parentConfirm value travels under the "fileType" key, so initEventAndData must read
        // that same key.
        i.putExtra("fileType", parentConfirm);
        context.startActivity(i);
    }



    @Override
    public int getLayout() {
        return R.layout.activity_container;
    }

    @Override
    public void initEventAndData() {
        Long fileId = getIntent().getLongExtra("fileId", 0);
        int scope = getIntent().getIntExtra("scope", 0);
        String itemName = getIntent().getStringExtra("itemName");
        int parentConfirm = getIntent().getIntExtra("fileType", 0);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, at the cost of the change being lost if that state is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,FileMoreHistoryFragment.newInstance(fileId, scope,itemName,parentConfirm)).commitAllowingStateLoss();
    }


    /**
     * 点击外部时先尝试恢复预览窗口
     */
    @Override
    public boolean onTouchOutside() {
        if (MainActivity.restorePreviewWIndowV2()) {
            return true;
        }
        return super.onTouchOutside();
    }

}
