package com.caltania.paylibrary.enums;

/**
 * 支付类型
 */
public enum PayType {

    /**
     * 支付宝支付
     */
    ALIPAY,

    /**
     * 微信支付
     */
    WECHATPAY,

    /**
     * 银联支付
     */
    UPPAY
}
