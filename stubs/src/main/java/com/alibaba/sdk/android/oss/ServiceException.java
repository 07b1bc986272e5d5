// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.ServiceException): an error
// answered by the OSS service. The stand-in store is local, so it never answers one.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
