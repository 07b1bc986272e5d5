/*
 * Holds one question in the hall list: id, subject, a BodyEntity detail part, the bounty, time and
 * attached images or voice. The bounty and time are strings, so no arithmetic or date handling
 * happens here.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

import java.util.List;

/**
 * 大厅问题
 */
public class HomeHallEntity extends BaseEntity {
    private String question_id;
    private String subject;
    /**
     * Detail part may be null when not set; check before reading it.
     */
    private BodyEntity details_relation;
    /** 悬赏 */
    private String bounty_fee;
    /**
     * Creation time kept as text; sorting or formatting is left to the caller.
     */
    private String create_time;
    /** 图片/语音 */
    private List<ResourceEntity> question_relation;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public BodyEntity getDetails_relation() {
        return details_relation;
    }

    public void setDetails_relation(BodyEntity details_relation) {
        this.details_relation = details_relation;
    }

    public String getBounty_fee() {
        return bounty_fee;
    }

    public void setBounty_fee(String bounty_fee) {
        this.bounty_fee = bounty_fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored list itself; each ResourceEntity's type tells image from audio.
     */
    public List<ResourceEntity> getQuestion_relation() {
        return question_relation;
    }

    public void setQuestion_relation(List<ResourceEntity> question_relation) {
        this.question_relation = question_relation;
    }
}
