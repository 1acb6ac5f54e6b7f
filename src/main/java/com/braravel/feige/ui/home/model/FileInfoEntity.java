/*
 * Describes one file or folder item that Gson fills from JSON and ORMLite stores in the
 * file_info_entity table. Only fields annotated @DatabaseField become columns. Collect, move,
 * delete and copy rights, selection, download state, message id, operate time and type, parent id
 * and the size text stay in memory, so an entity read back from the table has them at their
 * initial values. The url field is the table id, so entities sharing a url map to one row. Several
 * booleans have two getters or two setters, and each pair reads or writes the same field.
 */
package com.braravel.feige.ui.home.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "file_info_entity")
public class FileInfoEntity implements Serializable {

    /**
     * Gson accepts either itemId or fileId as the JSON key for this field; if both appear, the
     * value read last is kept.
     */
    @SerializedName(value =  "itemId", alternate = "fileId")
    @DatabaseField
    private long itemId;

    @DatabaseField
    private String createTime;

    /**
     * Starts at -1, not 0; Gson leaves that value when the JSON lacks the key, since the implicit
     * no-arg constructor runs the initializer.
     */
    private int operateDataType = -1;

    /**
     * Gson accepts itemName or fileName as the JSON key.
     */
    @SerializedName(value = "itemName", alternate = "fileName")
    @DatabaseField
    private String itemName;

    @DatabaseField
    private String version;

    /**
     * Starts true and is not a column, so entities loaded by ORMLite, or parsed from JSON without
     * this key, report true.
     */
    private boolean canCollect = true;

    /**
     * Booleans stored as columns declare DataType.BOOLEAN; isDownloaded and isSelected are never
     * columns.
     */
    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean isFile;

    private boolean isDownloaded;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean isInGroup;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean isTop;

    @SerializedName("updateTime")
    @DatabaseField
    private String updateTime;

    /**
     * Table id: ORMLite keys rows by url, and the column rejects null, so an entity must have a
     * url before it is saved.
     */
    @DatabaseField(id = true, canBeNull = false)
    private String url;

    @DatabaseField
    private int count;

    @DatabaseField
    private String notes;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean star;

    /**
     * Selection flag, in memory only; it starts false on every loaded entity.
     */
    private boolean isSelected;

    @DatabaseField
    private int scope;

    @DatabaseField
    private String path;

    @DatabaseField
    private int status;

    /**
     * Move, delete and copy rights are not columns and start false, unlike canCollect, which
     * starts true.
     */
    private boolean canMove;

    private boolean canDelete;

    private boolean canCopy;

    @DatabaseField
    private String creatorName;
    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean canStar;

    private String messageId;

    /**
     * Numeric size stored as a column; the size String further down is a separate in-memory value.
     */
    @DatabaseField
    private long fsize;

    @DatabaseField
    private int groupId;

    private String operateTime;

    @DatabaseField
    private int fileTypeId;

    @DatabaseField
    private String starTime;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean canPreview;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean canDownload;

    private String parentId;

    /**
     * 本地相关
     */
    @DatabaseField
    private String localUri;

    /**
     * Size as text, separate from fsize; setting one never changes the other.
     */
    private String size;

    /**
     * getCanDownload and isCanDownload return the same field; canPreview, canStar, star, isFile,
     * isInGroup and isTop also have two getters each.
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

    public int getFileTypeId() {
        return fileTypeId;
    }

    public long getFsize() {
        return fsize;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean getIsFile() {
        return isFile;
    }

    public boolean getIsInGroup() {
        return isInGroup;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLocalUri() {
        return localUri;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getNotes() {
        return notes;
    }

    public int getOperateDataType() {
        return operateDataType;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPath() {
        return path;
    }

    public int getScope() {
        return scope;
    }

    public String getSize() {
        return size;
    }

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

    public String getVersion() {
        return version;
    }

    public boolean isCanCollect() {
        return canCollect;
    }

    public boolean isCanCopy() {
        return canCopy;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public boolean isCanPreview() {
        return canPreview;
    }

    public boolean isCanStar() {
        return canStar;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isFile() {
        return isFile;
    }

    public boolean isInGroup() {
        return isInGroup;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isStar() {
        return star;
    }

    public boolean isTop() {
        return isTop;
    }


    public void setCanCollect(boolean canCollect) {
        this.canCollect = canCollect;
    }

    public void setCanCopy(boolean canCopy) {
        this.canCopy = canCopy;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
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
     * Only setter for isDownloaded; the value is lost when the entity is reloaded from the table.
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * setFile and setIsFile both write isFile; setInGroup with setIsInGroup and setTop with
     * setIsTop pair up the same way.
     */
    public void setFile(boolean file) {
        isFile = file;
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

    public void setInGroup(boolean inGroup) {
        isInGroup = inGroup;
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

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Overrides the -1 start value; not stored, so a reloaded entity goes back to -1.
     */
    public void setOperateDataType(int operateDataType) {
        this.operateDataType = operateDataType;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    /**
     * Changes only in-memory selection; nothing in the table records it.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Changing url changes which row this entity is saved to, since url is the table id.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
