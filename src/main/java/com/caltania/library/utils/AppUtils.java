/*
 * Device-level helpers: the SDK level, a device identifier with a fallback, a shareable Uri for a
 * file through FileManagerUtils, and a camera launch that writes a photo to a chosen path.
 * letCamera builds its output Uri with getUri, so the camera app writes straight into the target
 * file.
 */
package com.caltania.library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caltania.library.file.FileManagerUtils;

import java.io.File;

/**
 * 系统相关
 */
public class AppUtils {

    /**
     * @return 系统 SDK 版本号
     */
    public static int getBuildLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 设备号：优先 IMEI（需 READ_PHONE_STATE），取不到时用 ANDROID_ID，都取不到为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // A missing permission or unsupported call throws, for example a SecurityException. The
        // exception is logged, and the ANDROID_ID fallback below is used.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The result is never null, so callers can compare it or concatenate it directly.
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 文件的 Uri，API 24 起为 FileProvider 的 content Uri
     */
    public static Uri getUri(Context context, File file) {
        return FileManagerUtils.getInstance().getPathUri(context, file);
    }

    /**
     * 打开相机拍照，照片写入 imagePath，结果回到 activity 的 onActivityResult(requestCode)
     */
    public static void letCamera(Activity activity, String imagePath, int requestCode) {
        File file = new File(imagePath);
        // Missing parent folders are created first so the camera app has a directory to write
        // into.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
        // These flags grant the camera app read and write access to the content Uri so it can
        // store the picture at imagePath.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
