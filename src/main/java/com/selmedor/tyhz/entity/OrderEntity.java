/*
 * Holds an order for list display: id, money status, total, subject, body and time, a subset of
 * OrderDetailEntity.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 订单
 */
public class OrderEntity extends BaseEntity {
    /**
     * Order id; the order number and user fields of the detail view are not carried here.
     */
    private String order_id;
    /**
     * Money status as a bare int, 0 until set.
     */
    private int money_status;
    /**
     * Total is text and not parsed here.
     */
    private String total_amount;
    private String order_subject;
    private String order_body;
    private String create_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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
}
