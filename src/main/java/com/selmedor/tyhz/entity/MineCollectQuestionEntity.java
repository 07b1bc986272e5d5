/*
 * Pairs a collection record id with the collected question it refers to.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 收藏的问题
 */
public class MineCollectQuestionEntity extends BaseEntity {
    /**
     * Id of the collection record, not of the question.
     */
    private String collect_id;
    private QuestionEntity collect_question;

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public QuestionEntity getCollect_question() {
        return collect_question;
    }

    public void setCollect_question(QuestionEntity collect_question) {
        this.collect_question = collect_question;
    }
}
