/*
 * Holds the full detail of one question: its id, the asking user's id, status, read count,
 * classification and industry ids, bounty fee, margin status, subject, best expert id and creation
 * time. It also holds a nested body object and a list of related resources. The getters return the
 * held references directly, so a caller that changes the returned list changes this object's own
 * list.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

import java.util.List;

public class QuestionDetailEntity extends BaseEntity {
    private String question_id;
    private int user_id;
    private int question_status;
    private int read_num;
    private int classify_id;
    private int industry_id;
    /**
     * The bounty fee is kept as text rather than a number, so any arithmetic on it needs parsing
     * by the caller.
     */
    private String bounty_fee;
    /**
     * Stored as a String rather than a boolean, and the values it may take are not checked here.
     */
    private String margin_status;//是否已缴纳保证金
    private String subject;
    private int best_expert_id;
    private String create_time;

    /**
     * The question's body lives in a separate BodyEntity object, which stays null until it is set.
     */
    private BodyEntity questiondata;
    /**
     * Related resources; the field is null until set, which is different from an empty list.
     */
    private List<ResourceEntity> question_relation;

    public String getMargin_status() {
        return margin_status;
    }

    public void setMargin_status(String margin_status) {
        this.margin_status = margin_status;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getQuestion_status() {
        return question_status;
    }

    public void setQuestion_status(int question_status) {
        this.question_status = question_status;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public String getBounty_fee() {
        return bounty_fee;
    }

    public void setBounty_fee(String bounty_fee) {
        this.bounty_fee = bounty_fee;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getBest_expert_id() {
        return best_expert_id;
    }

    public void setBest_expert_id(int best_expert_id) {
        this.best_expert_id = best_expert_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public BodyEntity getQuestiondata() {
        return questiondata;
    }

    public void setQuestiondata(BodyEntity questiondata) {
        this.questiondata = questiondata;
    }

    public List<ResourceEntity> getQuestion_relation() {
        return question_relation;
    }

    public void setQuestion_relation(List<ResourceEntity> question_relation) {
        this.question_relation = question_relation;
    }
}
