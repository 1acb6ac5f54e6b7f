package com.braravel.feige.core.http.exception;

/**
 * Turns an error answer of the server into the ApiException the UI reads: the server's code as
 * getCode() and resultCode, its message as getMessage() and getMsg().
 */
public class ExceptionEngine {

    public static ApiException handleException(ServerException e) {
        ApiException ex = new ApiException(e, e.getCode());
        ex.resultCode = e.getCode();
        ex.setMsg(e.getMessage());
        return ex;
    }
}
