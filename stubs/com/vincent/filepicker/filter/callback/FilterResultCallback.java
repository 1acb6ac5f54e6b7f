// Stand-in for MultiType-FilePicker's com.vincent.filepicker.filter.callback.FilterResultCallback (the app's
// customised fork; not served by any registry).
package com.vincent.filepicker.filter.callback;

import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.Directory;

import java.util.List;

public interface FilterResultCallback<T extends BaseFile> {
    /** Called on the main thread with the found files, one Directory per folder. */
    void onResult(List<Directory<T>> directories);
}
