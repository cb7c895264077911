package com.iqiyi.pushsdk;

import android.content.Context;
import android.net.Uri;

import com.iqiyi.pushsdk.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the push server which push channel this device should use (run on its own thread): a GET
 * of url with the platform, the SDK versions and the package name; the body of a 200 answer goes
 * to callback, anything else to callbackError.
 */
class ClubRequestCallback implements Runnable {
    private final Context context;
    private final String platformId;
    private final String sdkInt;
    private final String bdSdkInt;
    private final String url;
    private final String packageName;
    private final ResponseCallback callback;

    ClubRequestCallback(Context context, String platformId, String sdkInt, String bdSdkInt,
                        String url, String packageName, ResponseCallback callback) {
        this.context = context;
        this.platformId = platformId;
        this.sdkInt = sdkInt;
        this.bdSdkInt = bdSdkInt;
        this.url = url;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            String requestUrl = Uri.parse(url).buildUpon()
                    .appendQueryParameter("platform_id", platformId)
                    .appendQueryParameter("sdk_int", sdkInt)
                    .appendQueryParameter("bd_sdk_int", bdSdkInt)
                    .appendQueryParameter("package_name", packageName)
                    .build().toString();
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                notifyError("HTTP " + code);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            if (callback != null) {
                callback.callback(context, out.toString("UTF-8"));
            }
        } catch (Exception e) {
            notifyError(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notifyError(String message) {
        if (callback != null) {
            callback.callbackError(context, message);
        }
    }
}
