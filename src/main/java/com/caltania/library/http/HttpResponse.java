/*
 * Holds one parsed API reply. It has only getters, so its fields are filled by reflection during
 * JSON parsing.
 */
package com.caltania.library.http;

/**
 * 接口返回的统一格式 {code, message, data}，code 为 200 时成功
 */
public class HttpResponse {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
