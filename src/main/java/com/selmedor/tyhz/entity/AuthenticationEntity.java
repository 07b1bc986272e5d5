/*
 * Holds the authentication states of identity card and email as integer flags, with 0 meaning not
 * yet completed; no other values are given meaning here.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 认证中心
 */
public class AuthenticationEntity extends BaseEntity {
    /** 身份证是否完成认证 0:未完成 */
    private int idcard_auth;
    /** 邮箱是否完成认证 0:未完成 */
    private int email_auth;

    public int getIdcard_auth() {
        return idcard_auth;
    }

    public void setIdcard_auth(int idcard_auth) {
        this.idcard_auth = idcard_auth;
    }

    public int getEmail_auth() {
        return email_auth;
    }

    public void setEmail_auth(int email_auth) {
        this.email_auth = email_auth;
    }
}
