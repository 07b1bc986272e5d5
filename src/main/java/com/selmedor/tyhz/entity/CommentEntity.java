/*
 * Holds one of the user's own comments: its id, text and creation time, each as a string set and
 * read with no checks.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 我的评论
 */
public class CommentEntity extends BaseEntity {
    private String comment_id;
    private String com_content;
    private String create_time;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * Text is returned exactly as stored; empty or null content is not replaced here.
     */
    public String getCom_content() {
        return com_content;
    }

    public void setCom_content(String com_content) {
        this.com_content = com_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
