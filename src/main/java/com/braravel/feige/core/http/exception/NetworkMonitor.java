/*
 * Single-method contract that reports network connectivity as a boolean.
 */
package com.braravel.feige.core.http.exception;

public interface NetworkMonitor {
    boolean isConnected();
}
