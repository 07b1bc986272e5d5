/*
 * Holds one withdrawal record: order number, subject, body, status code, amount and creation time,
 * plus a nested CardDataBean with the bank name and card. Fields are plain values with accessors,
 * and card_data is a separate object that stays null until setCard_data is called, so code reading
 * the bank fields must check it first.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 提现详情
 */
public class WithdrawalRecordDetailEntity extends BaseEntity {
    private String order_no;
    private String order_subject;
    private String order_body;
    /** 1 处理中 */
    private int order_status;
    /**
     * Text rather than a number, so any arithmetic needs the caller to parse it; the value comes
     * back exactly as set.
     */
    private String total_amount;
    private String create_time;
    private CardDataBean card_data;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public CardDataBean getCard_data() {
        return card_data;
    }

    public void setCard_data(CardDataBean card_data) {
        this.card_data = card_data;
    }

    public static class CardDataBean extends BaseEntity {
        private String bankname;
        /**
         * A String keeps every digit as given, including leading zeros that a numeric type would
         * drop.
         */
        private String bankcard;

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBankcard() {
            return bankcard;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
        }
    }
}
