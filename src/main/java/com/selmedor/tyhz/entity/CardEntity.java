/*
 * Holds the nickname, avatar image and user id carried by a business-card chat message.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 名片消息的内容
 */
public class CardEntity extends BaseEntity {
    private String nick_name;
    /**
     * The image reference is stored as the string it was received as.
     */
    private String head_img;
    private String user_id;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
