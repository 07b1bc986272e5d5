/*
 * Models one community post as shown in a feed: its text, counts of forwards, likes and comments,
 * the viewer's like and follow flags, the poster as a QuestionExpertEntity and a list of attached
 * images. All counts and flags are ints that start at 0 until set, and the accessors store values
 * with no checks.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

import java.util.List;

/**
 * 社区动态 (关注/推荐)
 */
public class CommunityAttentionEntity extends BaseEntity {
    private String trends_id;
    private String content;
    /** 转发数 */
    private int forward_num;
    /**
     * Like count and like_status are separate fields; nothing here keeps them in step.
     */
    private int like_num;
    /** 0 未点赞 */
    private int like_status;
    /** 0 未关注 */
    private int flower_status;
    /** 发布人 */
    private QuestionExpertEntity user_relation;
    private String create_time;
    /** 评论数 */
    private int com_num;
    /** 图片 */
    private List<ResourceEntity> trends_relation;

    public String getTrends_id() {
        return trends_id;
    }

    public void setTrends_id(String trends_id) {
        this.trends_id = trends_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getForward_num() {
        return forward_num;
    }

    public void setForward_num(int forward_num) {
        this.forward_num = forward_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getLike_status() {
        return like_status;
    }

    /**
     * Does not change like_num, so a local like has to update both, e.g. status 0 to 1 and count 4
     * to 5, and an unlike the reverse.
     */
    public void setLike_status(int like_status) {
        this.like_status = like_status;
    }

    public int getFlower_status() {
        return flower_status;
    }

    public void setFlower_status(int flower_status) {
        this.flower_status = flower_status;
    }

    public QuestionExpertEntity getUser_relation() {
        return user_relation;
    }

    /**
     * The poster object gives id, nick and head image; a null here leaves the feed item with no
     * author data.
     */
    public void setUser_relation(QuestionExpertEntity user_relation) {
        this.user_relation = user_relation;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCom_num() {
        return com_num;
    }

    public void setCom_num(int com_num) {
        this.com_num = com_num;
    }

    /**
     * Returns the stored list itself, null if never set, so callers check for null before counting
     * images.
     */
    public List<ResourceEntity> getTrends_relation() {
        return trends_relation;
    }

    public void setTrends_relation(List<ResourceEntity> trends_relation) {
        this.trends_relation = trends_relation;
    }
}
