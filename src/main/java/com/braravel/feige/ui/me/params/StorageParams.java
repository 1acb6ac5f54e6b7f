package com.braravel.feige.ui.me.params;

/**
 * 存储空间使用情况 入参. groupId stays null unless set, which only the group space (3) does.
 */
public class StorageParams {
    /**
     * 群组的唯一标识
     */
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
