/*
 * Callback receiving an error's code and message as strings.
 */
package com.braravel.feige.core.listener;

public interface OnExceptionListener {
    void onError(String code, String message);
}
