/*
 * Callback reporting download or task progress as an int.
 */
package com.braravel.feige.core.listener;

public interface ProgressListener {
    void onProgress(int progress);
}
