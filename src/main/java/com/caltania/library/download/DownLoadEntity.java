/*
 * Mutable holder for the state of one download. Because it is Serializable, the whole object,
 * including any stored exception, can be placed in an Intent extra. All fields start at 0, false
 * or null until they are set.
 */
package com.caltania.library.download;

import java.io.Serializable;

/**
 * 下载状态，随广播在 DownloadService 与页面之间传递
 */
public class DownLoadEntity implements Serializable {
    //进度 0-100
    private int progress;
    //文件大小
    private long totalSize;
    //已下载大小
    private long currentSize;
    //文件类型 DownloadType.getName()
    private String fileType;
    //下载完成后是否打开/安装
    private boolean install;
    //本地路径
    private String localPath;
    //失败原因
    private Exception exception;

    public DownLoadEntity() {
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The setter does not clamp, so values outside 0-100 are stored as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Throwable is Serializable, so the exception travels with the object. If the exception holds
     * non-serializable state, serializing the entity fails.
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }
}
