/*
 * Carries the state of a chunked upload as its fields record it: a chunk number, a resource id,
 * the numbers of chunks already uploaded, and a flag for whether the whole file is uploaded. It
 * only stores values. uploadedChunks is null until set, and the setter keeps the list passed in
 * rather than a copy.
 */
package com.braravel.feige.ui.file.model;

import java.util.List;

public class ChunkUploadResult {
    private int chunkNumber;
    private String resourceId;
    private boolean allFileUploded;
    private List<Integer> uploadedChunks;

    public int getChunkNumber() {
        return chunkNumber;
    }

    public String getResourceId() {
        return resourceId;
    }

    public List<Integer> getUploadedChunks() {
        return uploadedChunks;
    }

    public boolean isAllFileUploded() {
        return allFileUploded;
    }

    public void setAllFileUploded(boolean allFileUploded) {
        this.allFileUploded = allFileUploded;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUploadedChunks(List<Integer> uploadedChunks) {
        this.uploadedChunks = uploadedChunks;
    }
}
