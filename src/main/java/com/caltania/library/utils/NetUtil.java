/*
 * Reports whether the device has an active, connected network. A missing ConnectivityManager, or
 * no active network, counts as offline.
 */
package com.caltania.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnected reports the link state only; it does not show whether the internet itself is
        // reachable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
