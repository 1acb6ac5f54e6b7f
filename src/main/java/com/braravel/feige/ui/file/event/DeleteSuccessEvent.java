/*
 * Carries the ids of deleted files as one comma-separated string and returns them as a list.
 */
package com.braravel.feige.ui.file.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeleteSuccessEvent {

    private String fileId;



    /**
     * Null or empty input gives a new empty list. Otherwise the string is split on commas, so
     * "a,,b" gives [a, "", b] and "a,b," gives [a, b], in a fixed-size list.
     */
    public List<String> getFileIds() {
        if (TextUtils.isEmpty(fileId)) {
            return new ArrayList<>();
        }
        String[] split = fileId.split(",");
        return Arrays.asList(split);
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
