package com.selmedor.tyhz.upload;

// 上传文件回调
public interface UploadFileCallback {

    // 进度改变
    void onProgress(long currentSize, long totalSize);

    // 成功
    void onSuccess(int position, String ossFilePath);

    // 失败
    void onFailure();
}
