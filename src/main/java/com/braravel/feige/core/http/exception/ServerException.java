package com.braravel.feige.core.http.exception;

/**
 * A response the server answered with an error code of its own.
 */
public class ServerException extends RuntimeException {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Just the message, so an exception that wraps this one (ApiException) reports the server's
     * message as its own.
     */
    @Override
    public String toString() {
        return getMessage();
    }
}
