/*
 * Logs the user out by clearing stored session values, quitting chat and reopening the login
 * screen. Server errors whose code means logged out are sent down the same path.
 */
package com.selmedor.tyhz.app;

import android.content.Context;
import android.content.Intent;

import com.caltania.library.http.ApiException;
import com.caltania.library.utils.ActivityManager;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.enums.ServiceCodeType;
import com.selmedor.tyhz.ui.activity.user.LoginActivity;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import java.lang.reflect.Field;

public class ExitUtils {

    /**
     * Each public field of Setting holds a preference key. The key is read reflectively and
     * overwritten with an empty string; the field is static, so the argument to get is ignored. A
     * key added to Setting is cleared here with no change to this method.
     */
    public static void exit(Context context){
        Field[] field = Setting.class.getFields();
        try {
            for (Field f : field) {
                PreferencesUtils.saveString(context, String.valueOf(f.get(Setting.class)),"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitToLogin(Context context){
        ChatUtils.getInstance().imQuit();
        ExitUtils.exit(context);
        ActivityManager.getInstance().clearAll();
        Intent loginIntent = new Intent(context, LoginActivity.class);
        Intent[] intents = new Intent[]{loginIntent};
        context.startActivities(intents);
    }

    /**
     * The message of every error is shown, but only the LOG_OUT code also ends the session.
     */
    public static void exitCode(Context context, ApiException e){
        ToastUtils.getInstance().showCenter(e.getMsg());
        if (e.getCode() == ServiceCodeType.LOG_OUT.getCode()){
            exitToLogin(context);
        }
    }
}
