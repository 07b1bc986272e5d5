// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image (URL/file path or drawable
// resource id) used as a share's thumb. No platform app receives it here, so it is only held.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resId;
    }
}
