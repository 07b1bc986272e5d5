/*
 * Reads and writes single string and int values in one private SharedPreferences file that every
 * key shares. Writes use apply, which saves to disk in the background, and a read right afterwards
 * already sees the new value in memory.
 */
package com.caltania.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "preferences_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * @return 未保存时返回 ""
     */
    public static String getStringValues(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveIntValues(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * @return 未保存或保存的不是 int（例如退出登录时写入的 ""）时返回 0
     */
    public static int getIntValues(Context context, String key) {
        try {
            return getPreferences(context).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }
}
