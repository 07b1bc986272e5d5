// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): page start/stop calls are
// accepted and not sent anywhere (no network).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
