/*
 * Success callback with a no-argument form and one carrying a typed result.
 */
package com.braravel.feige.core.listener;

public interface OnSuccessListener<T> {
    void onSuccess();
    void onSuccess(T object);
}
