/*
 * Holds one comment on a post: id, text, time, the commenter as a CommentUserEntity and, for a
 * reply, the comment it answers. The reply field is what tells a reply from a top-level comment.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 动态评论
 */
public class DynamicCommentEntity extends BaseEntity {
    /**
     * Comment id kept as a string and not parsed here.
     */
    private String comment_id;
    private String com_content;
    private String create_time;
    /** 评论人 */
    private CommentUserEntity commment_relation;
    /** 被回复的评论，不是回复时为 null */
    private ArticleCommentEntity.ReplySourceBean reply_source;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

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

    /**
     * Returns only the commenter's nick and head image; no user id is carried by this object.
     */
    public CommentUserEntity getCommment_relation() {
        return commment_relation;
    }

    public void setCommment_relation(CommentUserEntity commment_relation) {
        this.commment_relation = commment_relation;
    }

    /**
     * Callers test this for null before reading it, since a plain comment leaves it unset.
     */
    public ArticleCommentEntity.ReplySourceBean getReply_source() {
        return reply_source;
    }

    /**
     * Passing null marks the comment as not being a reply.
     */
    public void setReply_source(ArticleCommentEntity.ReplySourceBean reply_source) {
        this.reply_source = reply_source;
    }
}
