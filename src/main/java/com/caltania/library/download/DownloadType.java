/*
 * Fixed set of download kinds. Each constant stores a short lowercase name, which getName returns
 * unchanged.
 */
package com.caltania.library.download;

/**
 * 下载类型，name 作为 DownloadService 的 action
 */
public enum DownloadType {
    APK("apk"),
    IMG("img"),
    TXT("txt");

    private final String name;

    DownloadType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
