package com.caltania.paylibrary.listeners;

/**
 * 支付回调（主线程）
 */
public interface OnPayListener {

    /**
     * 开始支付
     */
    void onStartPay();

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败或取消
     *
     * @param code 支付宝 resultStatus
     * @param msg  提示文字
     */
    void onPayFail(String code, String msg);
}
