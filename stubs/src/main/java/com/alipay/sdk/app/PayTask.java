// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): a billing stand-in that never takes
// money. Every payment ends as cancelled by the user, answered in Alipay's classic result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String RESULT_USER_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Blocking like the real call (run it off the main thread); the answer is always unpaid. */
    public synchronized String pay(String orderInfo, boolean showLoading) {
        return RESULT_USER_CANCELLED;
    }
}
