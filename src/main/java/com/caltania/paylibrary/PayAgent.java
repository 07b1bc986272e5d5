/*
 * Gives a single, lazily created entry point for payments. Each Alipay request builds a fresh
 * AlipayHelper and passes it the activity, the signed order string and the result listener.
 */
package com.caltania.paylibrary;

import android.app.Activity;

import com.caltania.paylibrary.alipay.AlipayHelper;
import com.caltania.paylibrary.listeners.OnPayListener;

/**
 * 支付入口
 */
public class PayAgent {

    private static PayAgent instance;

    public static PayAgent getInstance() {
        if (instance == null) {
            synchronized (PayAgent.class) {
                if (instance == null) {
                    instance = new PayAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 服务器生成并签名的订单信息
     * @param listener  支付结果
     */
    public void startPayAliPay(Activity activity, String orderInfo, OnPayListener listener) {
        // No helper state is kept between calls, so every payment is independent of earlier ones.
        new AlipayHelper().payInfo(activity, orderInfo, listener);
    }
}
