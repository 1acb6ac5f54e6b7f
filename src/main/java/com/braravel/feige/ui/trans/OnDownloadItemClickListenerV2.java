package com.braravel.feige.ui.trans;

import android.view.View;

import com.braravel.feige.ui.file.model.FileInfoLocal;

/**
 * Click on a finished row of DownloadAdapterV2.
 */
public interface OnDownloadItemClickListenerV2 {
    void onDownloadInfoClickListener(DownloadAdapterV2 adapter, View view, int position, FileInfoLocal fileInfoLocal);
}
