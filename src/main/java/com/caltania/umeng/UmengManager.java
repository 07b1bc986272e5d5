/*
 * Wraps Umeng SDK setup and page-session reporting behind one lazily created instance. Both init
 * overloads forward to UMConfigure.init with the phone device type, while onResume and onPause
 * forward to MobclickAgent.
 */
package com.caltania.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {

    private static UmengManager instance;

    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * still create only one instance.
     */
    public static UmengManager getInstance() {
        if (instance == null) {
            synchronized (UmengManager.class) {
                if (instance == null) {
                    instance = new UmengManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appKey, String channelId, String appSecret) {
        //UMConfigure.init调用放在Application的onCreate方法中
        UMConfigure.init(context, appKey, channelId, UMConfigure.DEVICE_TYPE_PHONE, appSecret);
    }

    /**
     * This overload passes no app key or channel, only the device type and the secret.
     */
    public void init(Context context,String secret){
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE,secret);
    }

    /**
     * Activity 页面  onResume,onPause
     */
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Call this from the same activity that called onResume, so each page visit is opened and
     * closed in pairs.
     */
    public void onPause(Context context){
        MobclickAgent.onPause(context);
    }

}
