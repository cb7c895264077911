package com.iqiyi.videoar.video_ar_sdk;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Body of the log module's upload thread: posts the gzipped log of the last session as the
 * request body.
 */
class LogUploader2 implements Runnable {

    private static final String LOG_UPLOAD_URL = "https://msg.example/arlog";

    private final byte[] zipped;

    LogUploader2(byte[] zipped) {
        this.zipped = zipped;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(LOG_UPLOAD_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Content-Encoding", "gzip");
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(zipped);
            out.flush();
            out.close();
            Log.d("LogModule", "log upload: " + connection.getResponseCode());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
