/*
 * Shares a web link through Umeng. share packs the URL, title, description and a drawable
 * thumbnail into a UMWeb, then sends it with a ShareAction to a single platform. The result is
 * reported through the given listener. The instance is created lazily and has no fields.
 */
package com.caltania.umeng.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享
 */
public class ShareUtils {

    private static ShareUtils instance;

    public static ShareUtils getInstance() {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 分享网页链接，结果回调 listener
     *
     * @param media    分享平台
     * @param title    标题
     * @param content  描述
     * @param url      链接
     * @param imgResId 缩略图
     */
    public void share(Activity activity, SHARE_MEDIA media, String title, String content, String url, int imgResId, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // The thumbnail is built from a local drawable resource id using the activity context, so
        // no network image is needed.
        web.setThumb(new UMImage(activity, imgResId));
        // share() starts the share flow; success, failure or cancel comes back later through the
        // listener rather than as a return value.
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}
