// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.OSSClient): in place of the
// cloud service, objects are stored under a local folder, <storeDir>/<bucket>/<objectKey>, from
// which the API stand-in (stubs.server) serves them at /oss/<objectKey>. The folder is the system
// property "oss.store.dir", by default <java.io.tmpdir>/oss-store. The endpoint and credentials
// are not contacted.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Uploads become local copies: asyncPutObject runs putObject on a daemon thread, which streams the
 * file into a .part file beside the target while reporting progress, renames it over any existing
 * object, and returns the uppercase hex MD5 of the bytes as the ETag; a missing source or a failed
 * write reaches onFailure with a ClientException.
 */
public class OSSClient implements OSS {

    /**
     * Every argument is dropped, so ClientConfiguration's timeouts and retry counts change nothing
     * here, unlike the SDK client, which applies them to its connections.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
    }

    /** Root folder of the object store: <root>/<bucket>/<objectKey>. */
    public static File storeDir() {
        String dir = System.getProperty("oss.store.dir");
        if (dir == null || dir.isEmpty()) {
            dir = new File(System.getProperty("java.io.tmpdir"), "oss-store").getPath();
        }
        return new File(dir);
    }

    /**
     * Copies the request's local file into the store on a background thread, reporting progress
     * per chunk, then onSuccess; a file that cannot be read or stored ends in onFailure.
     */
    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result;
                try {
                    result = putObject(request);
                } catch (ClientException e) {
                    if (completedCallback != null) completedCallback.onFailure(request, e, null);
                    return;
                }
                if (completedCallback != null) completedCallback.onSuccess(request, result);
            }
        }, "oss-put");
        thread.setDaemon(true);
        thread.start();
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        File source = request.getUploadFilePath() == null ? null : new File(request.getUploadFilePath());
        if (source == null || !source.isFile()) {
            throw new ClientException("upload file not found: " + request.getUploadFilePath());
        }
        File target = new File(new File(storeDir(), request.getBucketName()), request.getObjectKey());
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new ClientException("cannot create store folder: " + parent);
        }
        File part = new File(parent, target.getName() + ".part");
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        long total = source.length();
        long current = 0;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new ClientException("MD5 not available", e);
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                md5.update(buffer, 0, n);
                current += n;
                if (progress != null) progress.onProgress(request, current, total);
            }
        } catch (IOException e) {
            part.delete();
            throw new ClientException("upload of " + source + " failed", e);
        }
        if (current == 0 && progress != null) progress.onProgress(request, 0, 0);
        try {
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            part.delete();
            throw new ClientException("cannot store " + target, e);
        }
        StringBuilder eTag = new StringBuilder();
        for (byte b : md5.digest()) {
            eTag.append(String.format("%02X", b & 0xff));
        }
        return new PutObjectResult(eTag.toString());
    }
}
