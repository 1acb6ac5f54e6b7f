/*
 * Unchecked exception whose getMessage only defers to RuntimeException's own.
 */
package com.braravel.feige.core.http.exception;

public class NoNetworkException extends RuntimeException{
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
