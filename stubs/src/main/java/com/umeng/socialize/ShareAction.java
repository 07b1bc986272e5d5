// Stand-in for Umeng share (com.umeng.socialize.ShareAction): one share of a web page to a
// platform. There is no platform app to hand it to, so the share completes locally: the callback
// gets onStart and then onResult on the main looper (onError when no platform was set).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static final String TAG = "UMShare";

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener callback = this.callback;
        Log.i(TAG, "share to " + platform + ": " + web);
        Handler handler = new Handler(Looper.getMainLooper());
        if (platform == null) {
            handler.post(() -> {
                if (callback != null) callback.onError(null, new IllegalArgumentException("no share platform"));
            });
            return;
        }
        handler.post(() -> {
            if (callback != null) callback.onStart(platform);
        });
        handler.post(() -> {
            if (callback != null) callback.onResult(platform);
        });
    }
}
