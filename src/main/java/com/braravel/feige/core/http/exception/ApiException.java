/*
 * Exception type for HTTP API failures, carrying either a wrapped cause with a numeric code or a
 * result code with a message, plus shared constants: user-facing messages loaded from app string
 * resources and numeric error codes. The two constructors fill different fields: the cause
 * constructor sets code, while the message constructor sets resultCode and msg and leaves code at
 * 0, so getCode then returns "0".
 */
package com.braravel.feige.core.http.exception;

import com.braravel.feige.App;
import com.braravel.feige.R;

/*
 * 自定义异常控制类
 */

public class ApiException extends Exception {

    private int code;
    private String msg;
    //错误码
    public int resultCode;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    /**
     * The message is kept only in msg and is not passed to Exception, so the base getMessage does
     * not see it.
     */
    public ApiException(int resultCode, String message) {
        this.resultCode = resultCode;
        this.msg = message;
    }

    /**
     * Returns code as a decimal string; for example, a code of 404 gives "404".
     */
    public String getCode() {
        return code + "";
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * These strings are resolved once, when the class is initialized, so App.getInstance() must
     * already be available and later locale changes are not reflected.
     */
    public static final String CONNECT_EXCEPTION =
            App.getInstance().getString(R.string.hint_error_net);
    public static final String NODE_FOUND__ERROR_EXCEPTION =
            "HTTPS Status 404 \u2013 Not Found";
    public static final String SOCKET_TIMEOUT_EXCEPTION =
            App.getInstance().getString(R.string.hint_error_time_out);
    public static final String MALFORMED_JSON_EXCEPTION =
            App.getInstance().getString(R.string.hint_error_parse);


    public static final int Code_TOKEN_WRONG = 1;
    public static final int Code_PASSWORD_WRONG = 10006;
    public static final int Code_OLD_PWD_WRONG = 10017;
    public static final int Code_TOKEN_EMPTY = 10007;
    public static final int Code_PASSWORD_EMPTY = 10005;
    public static final int Code_USERID_EMPTY = 10008;

    /**
     * Has the same value as Code_USERID_EMPTY, so a result code of 10008 matches both constants.
     */
    public static final int Code_VERIFYCODE_OUTDATE = 10008;
    public static final int Code_VERIFYCODE_WRONG = 10009;
    public static final int Code_VERIFYCODE_BUSY = 30001;
    public static final int Code_HAVE_REGISTED = 10010;

    public static final int Code_ACCOUNT_NOT_EXIST = 10004;


    public static final int Code_NOT_FOUND = 404;
    public static final int Code_Server = 500;
    public static final int Code_TimeOut = 1000;
    public static final int Code_UnConnected = 1001;
    public static final int Code_Other = 1003;
    public static final int Code_MalformedJson = 1020;

    public static final int Code_SIGN_ERROR = 10090;
    public static final String SIGN_ERROR_EXCEPTION =
            "\u68c0\u6d4b\u5230\u54cd\u5e94\u88ab\u7be1\u6539\uff0c\u672c\u6b21\u54cd\u5e94\u5df2\u88ab\u62e6\u622a";
}
