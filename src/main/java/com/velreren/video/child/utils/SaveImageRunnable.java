package com.velreren.video.child.utils;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background job of BitmapUtil.saveImg: downloads the image at url into fileName under filesDir
 * and reports the saved path (code 0) or the failure to the callback. A partly written file is
 * removed on failure, so saveImg's cache check only ever finds complete files.
 */
class SaveImageRunnable implements Runnable {
    final String url;
    final File filesDir;
    final String fileName;
    final IRequestCallBack<String> callBack;
    final File file;

    SaveImageRunnable(String url, File filesDir, String fileName, IRequestCallBack<String> callBack, File file) {
        this.url = url;
        this.filesDir = filesDir;
        this.fileName = fileName;
        this.callBack = callBack;
        this.file = file;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (callBack != null) {
                callBack.onSuccess(0, file.getAbsolutePath());
            }
        } catch (Exception e) {
            file.delete();
            if (callBack != null) {
                callBack.onFail(0, e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
