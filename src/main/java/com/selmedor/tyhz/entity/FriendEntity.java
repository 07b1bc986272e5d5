/*
 * Holds a followed user's id, nick and head image plus three local flags: whether they are
 * followed, a boolean pick and a three-state pick used when choosing members for a group.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 关注的人
 */
public class FriendEntity extends BaseEntity {
    private String user_id;
    private String user_nick;
    private String user_head_img;
    /**
     * Follow flag, separate from the two pick fields below.
     */
    private boolean attention;
    /** 本地选中状态 */
    private boolean select;
    /** 0 未选，1 已选，2 已在群内（不可更改） */
    private int selectStatus;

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

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Does not update selectStatus; the two pick fields can disagree unless both are set.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    /**
     * A caller that toggles picks should skip entries at 2, e.g. leave a member already in the
     * group at 2 rather than set 0 or 1.
     */
    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
