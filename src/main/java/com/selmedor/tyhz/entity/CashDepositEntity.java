/*
 * Plain data holder for one cash-deposit record: an id, the order subject, an integer money
 * status, the amount and the creation time, each stored and returned as given through a matching
 * getter and setter, with no checks or conversion.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 闪助金记录
 */
public class CashDepositEntity extends BaseEntity {
    private String margin_id;
    private String order_subject;
    private int money_status;
    /**
     * The amount is kept as text, so any parsing or sum falls to the caller; if it was never set,
     * the getter returns null.
     */
    private String real_amount;
    private String create_time;

    public String getMargin_id() {
        return margin_id;
    }

    public void setMargin_id(String margin_id) {
        this.margin_id = margin_id;
    }

    public String getOrder_subject() {
        return order_subject;
    }

    public void setOrder_subject(String order_subject) {
        this.order_subject = order_subject;
    }

    public int getMoney_status() {
        return money_status;
    }

    public void setMoney_status(int money_status) {
        this.money_status = money_status;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
