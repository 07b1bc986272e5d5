/*
 * Holds the details of one cash-deposit order: order number, amount, subject and body, an integer
 * status, the seconds left until refund, and the creation time.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 闪助金详情
 */
public class CashDepositDetailEntity extends BaseEntity {
    private String order_no;
    /**
     * The amount is kept as text, so no rounding or number formatting happens in this class.
     */
    private String real_amount;
    private String order_subject;
    private String order_body;
    /**
     * An integer status code whose values are not defined in this class.
     */
    private int money_status;
    /** 距可退还的剩余秒数 */
    private long effective_time;
    private String create_time;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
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

    public int getMoney_status() {
        return money_status;
    }

    public void setMoney_status(int money_status) {
        this.money_status = money_status;
    }

    /**
     * A count of seconds; for example, 90061 splits into 1 day, 1 hour, 1 minute and 1 second.
     */
    public long getEffective_time() {
        return effective_time;
    }

    public void setEffective_time(long effective_time) {
        this.effective_time = effective_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
