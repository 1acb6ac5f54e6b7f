package com.braravel.feige.core.base;

/**
 * Inner part of BasePackageExpand (full-text search): the number of hits and the hits.
 */
public class BaseResultExpand<T> {
    private int count;
    private T result;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
