/*
 * Holds one chat group's id, name, image and owner's user id behind plain accessors that store and
 * return values unchanged.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 群组
 */
public class ChatGroupEntity extends BaseEntity {
    private String group_id;
    private String group_name;
    private String group_img;
    /** 群主 user_id */
    private String lord_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_img() {
        return group_img;
    }

    public void setGroup_img(String group_img) {
        this.group_img = group_img;
    }

    public String getLord_id() {
        return lord_id;
    }

    /**
     * Setting lord_id changes no other field, so a check of whether a user owns the group is a
     * string comparison the caller must make, null included.
     */
    public void setLord_id(String lord_id) {
        this.lord_id = lord_id;
    }
}
