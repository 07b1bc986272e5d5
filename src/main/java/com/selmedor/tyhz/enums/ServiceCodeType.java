/*
 * Names a server return code; LOG_OUT holds 401, read through getCode for comparison with a
 * response code.
 */
package com.selmedor.tyhz.enums;

/**
 * 服务端返回码
 */
public enum ServiceCodeType {
    /**
     * token 无效或过期，需重新登录
     */
    LOG_OUT(401);

    private int code;

    ServiceCodeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
