/*
 * A mutable holder of one order's values. PayUrlGenerator reads each field once and inserts it,
 * unchanged and in quotes, into the order string.
 */
package com.caltania.paylibrary.entitys;

/**
 * 客户端生成支付宝订单信息时用的订单数据（见 PayUrlGenerator）
 */
public class PayInfoEntity {
    //商户订单号
    private String outTradeNo;
    //商品名称
    private String subject;
    //商品详情
    private String body;
    //金额（元）
    private String totalFee;
    //服务器异步通知地址
    private String notifyUrl;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    /**
     * Becomes out_trade_no unchanged; no check for emptiness or duplicates happens here.
     */
    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotalFee() {
        return totalFee;
    }

    /**
     * Kept as text and inserted as total_fee without any conversion, so it must already be in the
     * amount format the order string expects.
     */
    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * Inserted as notify_url without encoding or checking.
     */
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
