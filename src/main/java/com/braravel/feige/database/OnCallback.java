package com.braravel.feige.database;

/**
 * Result of an asynchronous local lookup: onSuccess with the value (null when nothing is stored),
 * or error with a message when the lookup failed.
 */
public interface OnCallback<T> {
    void onSuccess(T t);

    void error(String msg);
}
