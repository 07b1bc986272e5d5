/*
 * Holds a user's account data (id, nick, phone, head image, im_token, referral code and permission
 * level) as plain fields with getters and setters and no checks. Every String starts null and
 * user_special starts at 0 until a setter runs.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 用户信息
 */
public class UserInfoEntity extends BaseEntity {
    /**
     * Text here, while ServiceDynamicEntity.UserBean stores user_id as an int, so convert before
     * comparing the two.
     */
    private String user_id;
    private String user_nick;
    private String user_phone;
    private String user_head_img;
    /**
     * Stored and returned as given; nothing here checks or refreshes it.
     */
    private String im_token;
    /** 推广码 */
    private String referral_code;
    /** 用户权限 0 普通 */
    private int user_special;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public int getUser_special() {
        return user_special;
    }

    public void setUser_special(int user_special) {
        this.user_special = user_special;
    }
}
