/*
 * Holds the values for a forced delete of recycle bin entries: a recycle identifier string and a
 * scope number, both set by the constructor and changeable through setters.
 */
package com.braravel.feige.ui.me.params;

public class DeleteForceParams {
    /**
     * 需要操作的回收站对象的唯一标识,多个标识之间用“,”分隔
     */
    private String recycleId;
    /**
     * 范围
     */
    private int scope;

    /**
     * Both fields are filled at construction, so no setter call is needed. recycleId may carry
     * several identifiers in one comma-joined string, for example "3,8" for two entries.
     */
    public DeleteForceParams(String recycleId, int scope) {
        this.recycleId = recycleId;
        this.scope = scope;
    }

    public String getRecycleId() {
        return recycleId;
    }

    public int getScope() {
        return scope;
    }

    public void setRecycleId(String recycleId) {
        this.recycleId = recycleId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
