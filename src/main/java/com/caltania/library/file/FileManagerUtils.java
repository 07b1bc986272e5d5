/*
 * Singleton helper that builds per-type folders under the external storage root, turns files into
 * Uris that other apps can open, and deletes files by path. Each folder getter recomputes its
 * folder and creates it on every call instead of caching it.
 */
package com.caltania.library.file;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 本地文件目录：外部存储下的 tyhz/ 目录，按类型分 img/、apk/、txt/、audio/
 * 返回的目录路径以分隔符结尾，返回前已创建
 */
public class FileManagerUtils {

    private static final String ROOT_FOLDER = "tyhz";

    private static FileManagerUtils instance;

    public static FileManagerUtils getInstance() {
        if (instance == null) {
            synchronized (FileManagerUtils.class) {
                if (instance == null) {
                    instance = new FileManagerUtils();
                }
            }
        }
        return instance;
    }

    private String getFolder(String name) {
        // For example, getApkFolder yields <external storage>/tyhz/apk/, so callers can append a
        // file name directly.
        File folder = new File(Environment.getExternalStorageDirectory(), ROOT_FOLDER + File.separator + name);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders, such as tyhz itself.
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator;
    }

    public String getImgFolder() {
        return getFolder("img");
    }

    public String getApkFolder() {
        return getFolder("apk");
    }

    public String getTxtFolder() {
        return getFolder("txt");
    }

    public String getAudioFolder() {
        return getFolder("audio");
    }

    /**
     * 文件的 Uri：API 24 起为 FileProvider（authority 为 包名 + ".FileProvider"）的 content Uri
     */
    public Uri getPathUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 删除文件，路径为空或文件不存在时不处理
     */
    public void delFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
