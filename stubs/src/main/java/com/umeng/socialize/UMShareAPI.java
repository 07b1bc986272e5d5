// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): shares finish locally (ShareAction),
// so no platform app answers through onActivityResult and nothing is pending there.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
