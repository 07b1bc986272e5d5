package com.caltania.library.http;

/**
 * 请求失败：服务器错误保留服务器的 code 和 message，网络、HTTP 及解析错误的 code 为 UNKNOWN
 */
public class ApiException extends Exception {

    /**
     * 非服务器返回的错误（网络、HTTP、解析等）
     */
    public static final int UNKNOWN = 1000;

    private final int code;
    private final String msg;

    public ApiException(Throwable throwable, int code, String msg) {
        super(msg, throwable);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return 可直接提示给用户的文字，不为 null
     */
    public String getMsg() {
        return msg;
    }
}
