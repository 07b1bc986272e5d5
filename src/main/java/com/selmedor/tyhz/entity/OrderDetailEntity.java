/*
 * Holds the full detail of one order: id and number, the requesting user, money status, total,
 * subject, body, time, completion time, source question, score and the other party as a
 * UserInfoEntity. Amounts and times are strings, so no value here is computed or checked.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 订单详情
 */
public class OrderDetailEntity extends BaseEntity {
    /**
     * order_id and order_no are separate fields; this class does not derive one from the other.
     */
    private String order_id;
    private String order_no;
    /** 需求方 */
    private String user_id;
    /**
     * Money status is a bare int; no values are defined in this class.
     */
    private int money_status;
    /**
     * Total kept as text; parsing is left to the caller.
     */
    private String total_amount;
    private String order_subject;
    private String order_body;
    private String create_time;
    /** "0" 为暂无 */
    private String carryOutTime;
    /** "0" 为自定义问题 */
    private String question_id;
    /** 评分 */
    private float order_score;
    /** 对方 */
    private UserInfoEntity toOrderUser;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getMoney_status() {
        return money_status;
    }

    public void setMoney_status(int money_status) {
        this.money_status = money_status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getOrder_subject() {
        return order_subject;
    }

    public void setOrder_subject(String order_subject) {
        this.order_subject = order_subject;
    }

    public String getOrder_body() {
        return order_body;
    }

    public void setOrder_body(String order_body) {
        this.order_body = order_body;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCarryOutTime() {
        return carryOutTime;
    }

    /**
     * Compared as a string, so "0" must be tested with equals and does not match an empty string
     * or null.
     */
    public void setCarryOutTime(String carryOutTime) {
        this.carryOutTime = carryOutTime;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public float getOrder_score() {
        return order_score;
    }

    /**
     * Score is a float that reads 0.0 until set, which can't be told apart from a real score of 0.
     */
    public void setOrder_score(float order_score) {
        this.order_score = order_score;
    }

    /**
     * Other party's profile; null if never set.
     */
    public UserInfoEntity getToOrderUser() {
        return toOrderUser;
    }

    public void setToOrderUser(UserInfoEntity toOrderUser) {
        this.toOrderUser = toOrderUser;
    }
}
