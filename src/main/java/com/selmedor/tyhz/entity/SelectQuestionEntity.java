/*
 * Describes one question in a selectable list: a select flag plus the question's id, user id,
 * subject, bounty fee and creation time. All the fields other than the flag are held as Strings.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

public class SelectQuestionEntity extends BaseEntity {

    /**
     * Selection state of the list entry; it is false until setSelect is called.
     */
    private boolean select;

    private String question_id;

    /**
     * user_id is a String here, while QuestionDetailEntity keeps the same field as an int.
     */
    private String user_id;
    private String subject;
    private String bounty_fee;
    private String create_time;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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
}
