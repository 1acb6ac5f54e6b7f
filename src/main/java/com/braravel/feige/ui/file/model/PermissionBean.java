/*
 * Carries a BasePackage holding a list of FolderPermission items, together with a list position, a
 * group id, an integer operation code, and file and folder id strings. One object thus holds the
 * permission list and the item and operation it is paired with. Every field starts as null or 0
 * and is changed only through its setter.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.me.model.FolderPermission;

import java.util.List;

public class PermissionBean {
    /**
     * 此接口请求返回的结果
     */
    private BasePackage<List<FolderPermission>> basePackage;
    /**
     * Stored as given; it is not checked against any list size.
     */
    private int position;

    private String groupId;
    /**
     * 操作代号
     */
    private int operateCode;

    /**
     *  多文件id
     */
    private String fileIds;

    /**
     * Holds folder ids in one String, in the same way fileIds does for file ids.
     */
    private String folderIds;

    public BasePackage<List<FolderPermission>> getBasePackage() {
        return basePackage;
    }

    public String getFileIds() {
        return fileIds;
    }

    public String getFolderIds() {
        return folderIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getOperateCode() {
        return operateCode;
    }

    public int getPosition() {
        return position;
    }

    public void setBasePackage(BasePackage<List<FolderPermission>> basePackage) {
        this.basePackage = basePackage;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setOperateCode(int operateCode) {
        this.operateCode = operateCode;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
