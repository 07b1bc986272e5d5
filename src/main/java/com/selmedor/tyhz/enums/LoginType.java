/*
 * Exposes the login type int through getType; LOGIN_PASSWORD, holding 1, is the only constant.
 */
package com.selmedor.tyhz.enums;

/**
 * 登录方式 (login_type)，验证码登录为 0
 */
public enum LoginType {
    LOGIN_PASSWORD(1);

    private int type;

    LoginType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
