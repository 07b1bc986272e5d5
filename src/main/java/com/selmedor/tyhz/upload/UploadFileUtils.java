/*
 * Uploads local image, video and audio files to OSS object storage and reports the outcome on the
 * activity's UI thread. Each public upload method reads a folder prefix and a bucket name from
 * string resources and builds an object key of the form prefix/android/date/uuid+millis.ext. It
 * then hands off to uploadFile, which checks the network, builds a fresh client and starts an
 * asynchronous put. Progress, success and failure reach UploadFileCallback only through
 * runOnUiThread. Success passes back the caller's position together with the object key.
 */
package com.selmedor.tyhz.upload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltania.library.utils.NetUtil;
import com.caltania.library.utils.TimeUtils;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.R;

import java.util.UUID;

// oss 文件上传
public class UploadFileUtils {

    /**
     * Holds the instance that getInstance creates lazily on first use.
     */
    public static UploadFileUtils instance;

    public UploadFileUtils() {
    }

    public static UploadFileUtils getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (UploadFileUtils.class) {
                if (instance == null) {
                    instance = new UploadFileUtils();
                }
            }
        }
        return instance;
    }

    private static final String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private String accessKeyId = "";
    private String accessKeySecret = "";

    /**
     * Runs on every upload: it reloads the credentials from resources and builds a new client with
     * a 10 s connection timeout, a 15 s socket timeout, at most 5 concurrent requests and 3
     * retries.
     */
    private OSS initOSS(Context context) {
        accessKeyId = context.getResources().getString(R.string.oss_app_id);
        accessKeySecret = context.getResources().getString(R.string.oss_app_secret);
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId,
                accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10000); // 连接超时
        conf.setSocketTimeout(15000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(3); // 失败后最大重试次数

        return new OSSClient(context, endpoint, credentialProvider, conf);
    }

    public void uploadImg(Activity activity, int position, String filePath, boolean isCompress,
                          UploadFileCallback uploadFileCallback) {
        String ossImgSpace = activity.getResources().getString(R.string.oss_img_space);
        String imgBucket = activity.getResources().getString(R.string.img_bucket);
        // An empty or null path returns at once, and no callback is invoked.
        if (TextUtils.isEmpty(filePath))
            return;
        // The extension is the text after the last dot, so "/a.b/pic.jpg" gives "jpg"; a path with
        // no dot gives index -1 + 1 = 0, and the whole path becomes the extension.
        String type = filePath.substring(filePath.lastIndexOf('.') + 1, filePath.length());

        StringBuilder objectKeyBuf = new StringBuilder(ossImgSpace + "/android/");
        // The random UUID plus the current millis makes each name unique, so uploads of the same
        // file never overwrite one another.
        String fileName = UUID.randomUUID().toString() + System.currentTimeMillis() + "." + type;
        // Resulting key: prefix/android/<date>/<uuid><millis>.jpg.
        objectKeyBuf.append(TimeUtils.getDate() + "/"); // 在android目录过渡到子目录
        objectKeyBuf.append(fileName);

        uploadFile(activity, position, imgBucket, filePath, objectKeyBuf.toString(), uploadFileCallback);
    }

    public void uploadImg(Activity activity, int position, String filePath, UploadFileCallback uploadFileCallback) {
        // This overload always passes true for isCompress.
        uploadImg(activity, position, filePath, true, uploadFileCallback);
    }

    public void uploadVideo(Activity activity, String filePath, UploadFileCallback uploadFileCallback) {
        String ossVideoSpace = activity.getResources().getString(R.string.oss_video_space);
        String videoBucket = activity.getResources().getString(R.string.video_bucket);

        String type = filePath.substring(filePath.lastIndexOf('.') + 1, filePath.length());
        StringBuilder objectKeyBuf = new StringBuilder(ossVideoSpace + "/android/");
        String fileName = UUID.randomUUID().toString() + System.currentTimeMillis() + "." + type;
        objectKeyBuf.append(TimeUtils.getDate() + "/"); // 在android目录过渡到子目录
        objectKeyBuf.append(fileName);

        // Video and audio uploads are single files, so position is fixed at 0.
        uploadFile(activity, 0, videoBucket, filePath, objectKeyBuf.toString(), uploadFileCallback);
    }

    public void uploadAudio(Activity activity, String filePath, UploadFileCallback uploadFileCallback) {
        String ossAudioSpace = activity.getResources().getString(R.string.oss_audio_space);
        String audioBucket = activity.getResources().getString(R.string.audio_bucket);


        String type = filePath.substring(filePath.lastIndexOf('.') + 1, filePath.length());
        StringBuilder objectKeyBuf = new StringBuilder(ossAudioSpace + "/android/");
        String fileName = UUID.randomUUID().toString() + System.currentTimeMillis() + "." + type;
        objectKeyBuf.append(TimeUtils.getDate() + "/"); // 在android目录过渡到子目录
        objectKeyBuf.append(fileName);

        uploadFile(activity, 0, audioBucket, filePath, objectKeyBuf.toString(), uploadFileCallback);
    }

    // 统一上传文件接口
    private void uploadFile(Activity activity, int position, String bucketName, String uploadFilePath,
                            String ossFilePath, UploadFileCallback uploadFileCallback) {
        // Without a network the client is never built, and failure is reported straight away.
        if (NetUtil.isNetworkAvailable(activity)) {
            PutObjectRequest put = new PutObjectRequest(bucketName, ossFilePath,
                    uploadFilePath);
            // Each progress report is posted to the UI thread, so callbacks can update views
            // whatever thread the SDK reports from.
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                    if (uploadFileCallback != null)
                        activity.runOnUiThread(() -> uploadFileCallback.onProgress(currentSize, totalSize));
                }
            });
            OSS oss = initOSS(activity);
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The callback receives the object key inside the bucket, not a full URL.
                    if (uploadFileCallback != null)
                        activity.runOnUiThread(() -> uploadFileCallback.onSuccess(position, ossFilePath));
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException,
                                      ServiceException serviceException) {
                    // 请求异常
                    Logger.d(serviceException);
                    Logger.d(clientException);
                    // The caller learns only that the upload failed; the exception details go to
                    // the log alone.
                    if (uploadFileCallback != null)
                        activity.runOnUiThread(uploadFileCallback::onFailure);
                }
            });
        } else {
            if (uploadFileCallback != null)
                activity.runOnUiThread(uploadFileCallback::onFailure);
        }
    }

}
