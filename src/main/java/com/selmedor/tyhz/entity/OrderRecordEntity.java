/*
 * Describes one billing record: a bill type code, an order number, the amount changed, a creation
 * time, a subject, a body and a from_id. Every field except bill_type is held as a String, so
 * amounts and times stay as text and are neither parsed nor validated here. Each field has a plain
 * getter and setter on this BaseEntity subclass.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

public class OrderRecordEntity extends BaseEntity {

//    bill_type - 账单类型1.充值2.支付3.收入4.提现
    private int bill_type;
    private String order_no;
    private String money_change;
    private String create_time;
    private String order_subject;
    private String order_body;

    private String from_id;

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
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

    /**
     * Returns the raw code with no range check, so a value outside 1 to 4 passes through
     * unchanged.
     */
    public int getBill_type() {
        return bill_type;
    }

    public void setBill_type(int bill_type) {
        this.bill_type = bill_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getMoney_change() {
        return money_change;
    }

    public void setMoney_change(String money_change) {
        this.money_change = money_change;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
