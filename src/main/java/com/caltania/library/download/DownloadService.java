/*
 * Downloads one URL per queued intent on the IntentService worker thread and writes it into a
 * folder chosen by the intent action. startDownService packs the action, URL and auto-install flag
 * into the intent, and onHandleIntent reads them back and streams the response body to disk in
 * 1024-byte chunks. Each stage is reported by local broadcast with action "broad_cast_action": the
 * key_intent extra marks the stage (1 start, 2 progress, 3 error, 4 complete) and the "start"
 * extra carries the DownLoadEntity. DownloadBroadCast reads that same pair of extras.
 */
package com.caltania.library.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.caltania.library.file.FileManagerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    /**
     * Extra keys shared by startDownService and onHandleIntent; both sides must use the same
     * strings.
     */
    private static final String URL_PATH = "url_path";
    private static final String INSTALL = "install";

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * 启动IntentService
     *
     * @param context
     * @param action   下载类型
     * @param urlPath  下载网址
     * @param isAutoIn 是否安装
     */
    public static void startDownService(Context context, String action, String urlPath, boolean isAutoIn) {
        // The action string doubles as the download type and later becomes the entity's file type.
        Intent intent = new Intent(context, DownloadService.class);
        //apk,img,txt
        intent.setAction(action);
        intent.putExtra(URL_PATH, urlPath);
        //是否自动安装
        intent.putExtra(INSTALL, isAutoIn);
        // Intents queue up and are handled one at a time on the worker thread, so downloads run
        // sequentially.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        //开始下载
        Intent broad_cast_intent = new Intent("broad_cast_action");
        // One entity is created per intent and reused for every broadcast of that download.
        DownLoadEntity downLoadEntity;
        if (null != intent) {
            downLoadEntity = new DownLoadEntity();
            // The start broadcast goes out before the URL is even parsed, so listeners hear key 1
            // even for downloads that then fail.
            broad_cast_intent.putExtra("key_intent", 1);
            broad_cast_intent.putExtra("start", downLoadEntity);
            // Each send wraps a copy of the shared intent, because the same broad_cast_intent has
            // its extras overwritten for every later stage.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(broad_cast_intent));
        } else {
            //不进行下载
            return;
        }
        String folderPath = null;
        //获取下载类型
        String action = intent.getAction();
        // Any action other than the three known types falls back to the image folder.
        if (DownloadType.APK.getName().equals(action)) {
            //apk下载
            folderPath = FileManagerUtils.getInstance().getApkFolder();
        } else if (DownloadType.IMG.getName().equals(action)) {
            //图片
            folderPath = FileManagerUtils.getInstance().getImgFolder();
        } else if (DownloadType.TXT.getName().equals(action)) {
            //文本
            folderPath = FileManagerUtils.getInstance().getTxtFolder();
        } else {
            //下载img
            folderPath = FileManagerUtils.getInstance().getImgFolder();
        }

        String urlPath = intent.getStringExtra(URL_PATH);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection urlConnect = null;
        try {
            URL url = new URL(urlPath);
            //创建连接
            urlConnect = (HttpURLConnection) url.openConnection();
            //设置请求头 GET POST
            urlConnect.setRequestMethod("GET");
            urlConnect.setRequestProperty("Charset", "UTF-8");
            //链接
            urlConnect.connect();

            int responseCode = urlConnect.getResponseCode();//响应code
            if (responseCode == 200) {
                //成功
                //文件大小
                int fileSize = urlConnect.getContentLength();
                //下载路径
                String url_name = urlConnect.getURL().getFile();
                // The file name is the part after the last separator, e.g. "/files/app.apk" gives
                // "app.apk"; a query string on the URL stays in the name.
                int index = url_name.lastIndexOf(File.separatorChar);
                //文件名
                String fileName = url_name.substring(index + 1);
                inputStream = new BufferedInputStream(urlConnect.getInputStream());//file input stream
                String path = folderPath + File.separatorChar + fileName;
                File folder = new File(path);
                // Creates missing parent folders so the FileOutputStream can open the target path.
                if (!folder.getParentFile().exists()) {
                    folder.getParentFile().mkdirs();
                }
                //输出流
                outputStream = new BufferedOutputStream(new FileOutputStream(folder));
                //进度
                long progress = 0;
                byte[] b = new byte[1024];
                int len = 0;
                // getContentLength is -1 when the server sends no length, and that value is stored
                // here as the total.
                downLoadEntity.setTotalSize(fileSize);
                //设置文件类型
                downLoadEntity.setFileType(action);
                downLoadEntity.setInstall(intent.getBooleanExtra(INSTALL, false));
                while ((len = inputStream.read(b)) != -1) {
                    progress += len;
                    outputStream.write(b, 0, len);
                    outputStream.flush();
                    //进度有变化时才通知
                    if ((int) (progress * 100 / fileSize) > downLoadEntity.getProgress()) {
                        downLoadEntity.setCurrentSize(progress);
                        downLoadEntity.setProgress((int) (progress * 100 / fileSize));
                        //执行
                        broad_cast_intent.putExtra("key_intent", 2);
                        broad_cast_intent.putExtra("start", downLoadEntity);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(broad_cast_intent));
                    }
                }
                //设置完成路径地址
                downLoadEntity.setLocalPath(path);
                broad_cast_intent.putExtra("key_intent", 4);
                broad_cast_intent.putExtra("start", downLoadEntity);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(broad_cast_intent));
            } else {
                //失败
                broad_cast_intent.putExtra("key_intent", 3);
                // Any non-200 response is reported as key 3, with a generic connection-failure
                // exception on the entity.
                downLoadEntity.setException(new Exception("连接失败"));
                broad_cast_intent.putExtra("start", downLoadEntity);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(broad_cast_intent));
            }
        } catch (Exception e) {
            //失败
            broad_cast_intent.putExtra("key_intent", 3);
            // Malformed URLs, I/O failures and runtime errors inside the try all end here as key 3
            // with the caught exception.
            downLoadEntity.setException(e);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(broad_cast_intent));
            e.printStackTrace();
        } finally {
            // Closes whatever was opened; a null means that step was never reached.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (urlConnect != null) {
                    urlConnect.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
