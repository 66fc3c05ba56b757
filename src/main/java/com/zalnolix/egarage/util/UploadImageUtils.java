/*
 * Uploads local image files to an OSS bucket under a folder named by day and returns their object
 * keys. UploadMultiImages creates the client through initOss the first time and shares it through
 * MyApplication.ossClient. It then puts each file under a random UUID name and collects the keys
 * in list order. The first failure ends the batch and only onFailure is called.
 */
package com.zalnolix.egarage.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalnolix.egarage.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.config.AppConfig;

/**
 * Image uploads to the object storage at the backend root (path style: root/bucket/key). The
 * callback gets the object keys, which the image loaders prefix with AppConfig.imageHeadUrl.
 */
public class UploadImageUtils {
    /**
     * All uploads go to this one bucket; remotePath only forms the key prefix.
     */
    private static final String BUCKET = "egarage";

    public interface OssUploadCallback {
        void onSuccess(ArrayList<String> imageList);

        void onFailure();
    }

    /**
     * Null while no backend root is set.
     */
    public static OSSClient initOss() {
        // Without a root URL there is no endpoint to build a client for.
        if (StringUtils.isBlank(AppConfig.rootUrl)) {
            return null;
        }
        ClientConfiguration conf = new ClientConfiguration();
        // Path style puts the bucket in the URL path rather than in the host name, matching the
        // root/bucket/key layout.
        conf.setPathStyleAccessEnable(true);
        return new OSSClient(MyApplication.getInstance(), AppConfig.rootUrl,
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET"), conf);
    }

    /**
     * A folder per day, e.g. "app/20240305/".
     */
    public static String getRemotePath() {
        // The date follows the device clock and time zone, and Locale.ENGLISH keeps the digits
        // ASCII whatever default locale LanguageUtils has set.
        return "app/" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + "/";
    }

    /**
     * Uploads the files one after another on a worker thread; the callback runs on that thread.
     * png names the objects .png (e.g. a signature), otherwise .jpg.
     */
    public static void UploadMultiImages(List<String> paths, String remotePath, boolean png, OssUploadCallback callback) {
        new Thread(() -> {
            ArrayList<String> keys = new ArrayList<>();
            try {
                // The client is created on the first upload and kept in MyApplication.ossClient
                // for later calls.
                if (MyApplication.ossClient == null) {
                    MyApplication.ossClient = initOss();
                }
                for (String path : paths) {
                    // A random UUID per file keeps keys unique within the day folder, giving
                    // remotePath + uuid + ".jpg" or ".png".
                    String key = remotePath + UUID.randomUUID() + (png ? ".png" : ".jpg");
                    // putObject blocks until the upload ends, which is why the loop runs on its
                    // own thread; files go one at a time in list order.
                    MyApplication.ossClient.putObject(new PutObjectRequest(BUCKET, key, path));
                    // A key is added only after its upload returns, so on success the keys match
                    // the paths one to one.
                    keys.add(key);
                }
            } catch (Exception e) {
                // Any exception, including a null client from initOss, reports failure; keys of
                // files already uploaded are not reported, and onSuccess is skipped.
                callback.onFailure();
                return;
            }
            callback.onSuccess(keys);
        }).start();
    }
}
