/*
 * Carries the result of a login: a token string, its creation and expiry times as long values, and
 * a nested UserInfoEntity with the user's information. This BaseEntity subclass only stores and
 * returns these values, and nothing here compares the two times to decide whether the token has
 * expired.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

public class LoginEntity extends BaseEntity {
    /** 登录凭证*/
    private String token;
    /** token创建时间*/
    private long token_create_time;
    /** token过期时间*/
    private long token_expired_time;
    /** 用户信息*/
    private UserInfoEntity user_info;

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoEntity user_info) {
        this.user_info = user_info;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getToken_create_time() {
        return token_create_time;
    }

    public void setToken_create_time(long token_create_time) {
        this.token_create_time = token_create_time;
    }

    public long getToken_expired_time() {
        return token_expired_time;
    }

    public void setToken_expired_time(long token_expired_time) {
        this.token_expired_time = token_expired_time;
    }
}
