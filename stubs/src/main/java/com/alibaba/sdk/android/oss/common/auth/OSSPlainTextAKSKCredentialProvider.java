// Stand-in for the Aliyun OSS Android SDK
// (com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider): an access key pair
// given in plain text. The stand-in store is local and signs nothing with it.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {

    private final String accessKeyId;
    private final String accessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
