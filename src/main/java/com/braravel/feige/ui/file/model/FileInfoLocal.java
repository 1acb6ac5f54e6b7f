/*
 * Holds the details of one file or folder entry: names, path, size as text and as a long, scope,
 * group, item and type ids, status, flags for star, top and permissions, times, creator, notes, a
 * url and a local uri. It implements Serializable, so Java serialization can write it, and every
 * field with accessors is a String or a primitive. Each boolean field has two getters, one
 * get-prefixed and one is-prefixed, and three of them also have two setters, all on the same
 * field. No field is derived from another.
 */
package com.braravel.feige.ui.file.model;

import java.io.Serializable;
import java.util.List;

public class FileInfoLocal implements Serializable {
    /**
     * Size as text, kept apart from fsize; setting one does not update the other.
     */
    private String size;
    private boolean isFile;
    private boolean isInGroup;
    private int scope;

    private boolean canDownload;
    private boolean canPreview;
    private boolean isTop;
    private String path;
    /**
     * fileId is a String and stays null until set, unlike the int groupId and itemId below.
     */
    private String fileId;
    private int count;
    /**
     * Size as a long, independent of the text size; it reads 0 until setFsize is called.
     */
    private long fsize;
    private String itemName;

    private int status;

    /**
     * Times are kept as strings exactly as set, with no parsing or format check.
     */
    private String updateTime;
    private String localUri;

    /**
     * The ids are ints starting at 0, so an id that was never set reads as 0 rather than null.
     */
    private int groupId;
    private int itemId;

    private int fileTypeId;

    private boolean star;
    private boolean canStar;

    private String url;

    private String creatorName;

    private String starTime;

    private String createTime;

    private String notes;

    private List<String> tagNameList;
    /**
     * getCanDownload and isCanDownload both return canDownload, and the same pairing holds for
     * canPreview and canStar, so either form reads the same value.
     */
    public boolean getCanDownload() {

        return canDownload;
    }

    public boolean getCanPreview() {

        return canPreview;
    }

    public boolean getCanStar() {

        return canStar;
    }

    public int getCount() {

        return count;
    }

    public String getCreateTime() {

        return createTime;
    }

    public String getCreatorName() {

        return creatorName;
    }

    public String getFileId() {

        return fileId;
    }

    public int getFileTypeId() {

        return fileTypeId;
    }

    public long getFsize() {

        return fsize;
    }

    public int getGroupId() {

        return groupId;
    }

    /**
     * getIsFile and isFile both return the isFile field, as do getIsInGroup with isInGroup and
     * getIsTop with isTop.
     */
    public boolean getIsFile() {

        return isFile;
    }

    public boolean getIsInGroup() {

        return isInGroup;
    }

    public boolean getIsTop() {

        return isTop;
    }

    public int getItemId() {

        return itemId;
    }

    public String getItemName() {

        return itemName;
    }

    public String getLocalUri() {

        return localUri;
    }

    public String getNotes() {

        return notes;
    }

    public String getPath() {

        return path;
    }

    public int getScope() {

        return scope;
    }

    /**
     * Returns the text size as it was set, with nothing derived from fsize.
     */
    public String getSize() {

        return size;
    }

    /**
     * getStar and isStar both return the star field.
     */
    public boolean getStar() {

        return star;
    }

    public String getStarTime() {

        return starTime;
    }

    public int getStatus() {

        return status;
    }

    public String getUpdateTime() {

        return updateTime;
    }

    public String getUrl() {

        return url;
    }

    public boolean isCanDownload() {

        return canDownload;
    }

    public boolean isCanPreview() {

        return canPreview;
    }

    public boolean isCanStar() {

        return canStar;
    }


    public boolean isFile() {

        return isFile;
    }

    public boolean isInGroup() {

        return isInGroup;
    }

    public boolean isStar() {

        return star;
    }

    public boolean isTop() {

        return isTop;
    }

    public void setCanDownload(boolean canDownload) {

        this.canDownload = canDownload;
    }

    public void setCanPreview(boolean canPreview) {

        this.canPreview = canPreview;
    }

    public void setCanStar(boolean canStar) {

        this.canStar = canStar;
    }

    public void setCount(int count) {

        this.count = count;
    }

    public void setCreateTime(String createTime) {

        this.createTime = createTime;
    }

    public void setCreatorName(String creatorName) {

        this.creatorName = creatorName;
    }


    /**
     * setFile and setIsFile both write isFile, so whichever runs last decides the value.
     */
    public void setFile(boolean isFile) {

        this.isFile = isFile;
    }

    public void setFileId(String fileId) {

        this.fileId = fileId;
    }

    public void setFileTypeId(int fileTypeId) {

        this.fileTypeId = fileTypeId;
    }

    public void setFsize(long fsize) {

        this.fsize = fsize;
    }

    public void setGroupId(int groupId) {

        this.groupId = groupId;
    }

    /**
     * setInGroup and setIsInGroup both write isInGroup, just as setIsTop and setTop both write
     * isTop.
     */
    public void setInGroup(boolean isInGroup) {

        this.isInGroup = isInGroup;
    }

    public void setIsFile(boolean isFile) {

        this.isFile = isFile;
    }


    public void setIsInGroup(boolean isInGroup) {

        this.isInGroup = isInGroup;
    }

    public void setIsTop(boolean isTop) {

        this.isTop = isTop;
    }

    public void setItemId(int itemId) {

        this.itemId = itemId;
    }

    public void setItemName(String itemName) {

        this.itemName = itemName;
    }

    public void setLocalUri(String localUri) {

        this.localUri = localUri;
    }

    public void setNotes(String notes) {

        this.notes = notes;
    }

    public void setPath(String path) {

        this.path = path;
    }

    public void setScope(int scope) {

        this.scope = scope;
    }

    public void setSize(String size) {

        this.size = size;
    }

    public void setStar(boolean star) {

        this.star = star;
    }

    public void setStarTime(String starTime) {

        this.starTime = starTime;
    }

    public void setTop(boolean isTop) {

        this.isTop = isTop;
    }

    public void setUpdateTime(String updateTime) {

        this.updateTime = updateTime;
    }

    public void setUrl(String url) {

        this.url = url;
    }
}
