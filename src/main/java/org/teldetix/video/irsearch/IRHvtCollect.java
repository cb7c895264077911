package org.teldetix.video.irsearch;

import android.content.Context;
import android.os.Build;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.manager.PlayerRequestManager;
import org.teldetix.video.playernetwork.request.PlayerRequest;
import org.teldetix.video.playernetwork.request.RequestCallback;
import logging.AppLogger;
import org.velreren.basecore.algorithm.Base64Codec;
import org.velreren.basecore.algorithm.HashUtils;
import org.velreren.basecore.jobquequ.JobDispatcher;
import utils.DeviceUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;
import org.velreren.context.utils.DeviceIdUtils;

/**
 * Sends start and end playback reports with a base query of device values, and keeps failed report
 * URLs in a file for a later retry.
 */
public class IRHvtCollect {

    /**
     * Blocks on network and on sleeps, so it must not run on the main thread.
     */
    @WorkerThread
    void sendStartRequest(int len) {
        String url = buildStartUrl(len);
        sendRequest(url, new UploadStartCallback(this, url));
        // Stored failures are retried only with a network, because reading the file deletes it and
        // URLs sent offline would be lost.
        if (NetworkUtils.getNetworkStatus(mContext) != NetworkStatus.OFF) {
            retryFailedUploads();
        }
    }

    private String buildStartUrl(int len) {
        StringBuffer sb = new StringBuffer(1000);
        // spend is always 0 at start; the real play time is only sent by the end report.
        sb.append(getBaseUrl()).append("&").append("type").append("=").append("start").append("&").append("v_id").append("=")
          .append(this.videoId).append("&").append("upid").append("=").append(this.upid).append("&").append("spend").append("=").append("0")
          .append("&").append("ts").append("=").append(System.currentTimeMillis()).append("&").append("len").append("=").append(len);

        String url = sb.toString();
        AppLogger.trace("IRHvtCollect", "begin request url length = ", url.length());

        return url;
    }

    /**
     * Sends each stored URL in order and waits 5 seconds after each, so n stored URLs hold this
     * thread about 5n seconds.
     */
    private void retryFailedUploads() {
        if (hasFailedRecords()) {
            List<String> urls = readFailedRecords();
            if (urls != null && urls.size() != 0) {
                int size = urls.size();
                for (int i = 0; i < size; i++) {
                    String url = urls.get(i);
                    sendRequest(url, new UploadRetryCallback(this, url));
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @WorkerThread
    void sendEndRequest(int progress, int realPlayTime, int len) {
        sendRequest(buildEndUrl(progress, realPlayTime, len), new UploadEndCallback(this));
    }

    private String buildEndUrl(int progress, int realPlayTime, int len) {
        StringBuffer sb = new StringBuffer(1000);
        // Uses the videoId and upid set by the last uploadOnStart, so an end report must follow
        // its own start.
        sb.append(getBaseUrl()).append("&").append("type").append("=").append("end").append("&").append("v_id").append("=").append(videoId).append("&")
          .append("upid").append("=").append(StringUtils.encoding(this.upid)).append("&").append("spend").append("=").append(realPlayTime).append("&")
          .append("ts").append("=").append(System.currentTimeMillis()).append("&").append("progress").append("=").append(progress).append("&")
          .append("len").append("=").append(len);

        String url = sb.toString();
        AppLogger.trace("IRHvtCollect", "end request url length = ", url.length());

        return url;
    }

    private void sendRequest(String url, RequestCallback call) {
        PlayerRequest request = new PlayerRequest();
        request.setUrl(url);
        request.setResponseType(String.class);

        PlayerRequestManager.getInstance().getSender(request).send(null, request, call, new Object[0]);
    }

    private final Context mContext;
    private String videoId;
    private String upid;
    /**
     * Static, so the query built by the first instance is reused by all later instances for the
     * life of the process.
     */
    private static String cachedBaseUrl;

    public IRHvtCollect(Context context) {
        // Keeps the application context so the collector does not hold an activity.
        this.mContext = context.getApplicationContext();
    }

    private String getDeviceModel() {
        // The manufacturer is added unless the model already names it, for example model "X1" by
        // maker "Acme" gives "X1 Acme".
        String deviceModel = Build.MODEL;
        if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MANUFACTURER;
        } else if (!deviceModel.contains(Build.MANUFACTURER)) {
            deviceModel = deviceModel + " " + Build.MANUFACTURER;
        }
        return deviceModel;
    }

    private void setVideoIdAndUpid(String videoId) {
        this.videoId = videoId;
        // Includes the current time, so every start gives a new upid even for the same video.
        this.upid = HashUtils.hash(videoId + AppContext.getImei(mContext) + System.currentTimeMillis());
    }

    private String getBaseUrl() {
        String str;

        // Built once, so device values read here are not read again while the cache is set.
        if (!TextUtils.isEmpty(cachedBaseUrl)) {
            str = cachedBaseUrl;
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("http://irs01.com/hvt?").append("_ua").append("=").append(StringUtils.encoding("YOUR_UA_ID")).append("&")
              .append("_t").append("=").append("i").append("&").append("_z").append("=").append("m").append("&")
              .append("imei").append("=").append(StringUtils.encoding(encryptWithRsa(AppContext.getImei(mContext)))).append("&")
              .append("mac").append("=").append(StringUtils.encoding(encryptWithRsa(AppContext.getMacAddress(mContext)))).append("&")
              .append("androidid").append("=").append(StringUtils.encoding(encryptWithRsa(AppContext.getAndroidId(mContext)))).append("&")
              .append("os_version").append("=").append(DeviceUtils.getOsVersion()).append("&")
              .append("sr").append("=").append(StringUtils.encoding(AppContext.getScreenResolution(mContext))).append("&")
              .append("device_name").append("=").append(StringUtils.encoding(getDeviceModel())).append("&")
              .append("encrypt=1").append("&")
              .append("os=0").append("&")
              .append("qyidv2").append("=").append(DeviceIdUtils.getQyIdV2(PlayerGlobals.context));

            cachedBaseUrl = sb.toString();

            str = cachedBaseUrl;
        }

        return str;
    }

    /**
     * Returns null if the key cannot be built; encryptWithRsa then fails in init and yields an
     * empty value.
     */
    private PublicKey getPublicKey() {
        PublicKey publicKey = null;
        try {
            String keyModules = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAM8tYvO7bHgwXWxZ" + "dbwqMtF1bl7nUjXG+D8IXKL9OwI8qYxOdDMMqKJSMrdSo+fIKOW9QU9r" + "tfX+k2QbZyDScNMCAwEAAQ==";
            byte[] publicKeyBytes = Base64Codec.decode(keyModules, 2);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
            publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return publicKey;
    }

    private String encryptWithRsa(String sourceValue) {
        // Empty input and any encryption failure both give an empty string, so the parameter is
        // sent blank, not left out.
        if (StringUtils.isEmpty(sourceValue)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/NONE/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            // Encrypted bytes are Base64 encoded so they fit in a URL once encoded.
            sourceValue = new String(Base64Codec.encode(cipher.doFinal(sourceValue.getBytes("UTF-8")), 2), "UTF-8");
        } catch (Exception e) {
            sourceValue = "";
            e.printStackTrace();
        }
        return sourceValue;
    }

    private String getFailFilePath() {
        String cacheFilePath = "";
        // Without a context the path falls back to "/ir_hvt_fail" from the root.
        if (mContext != null) {
            cacheFilePath = mContext.getFilesDir().getAbsolutePath();
        }
        return cacheFilePath + "/ir_hvt_fail";
    }

    private boolean hasFailedRecords() {
        File failFile = new File(getFailFilePath());
        return failFile.exists();
    }

    private List<String> readFailedRecords() {
        File failFile = new File(getFailFilePath());
        List<String> urls = new ArrayList<String>();
        BufferedReader bufferedReader = null;
        try {
            // Each line of the file is one complete failed URL.
            FileInputStream failStream = new FileInputStream(failFile);
            bufferedReader = new BufferedReader(new InputStreamReader(failStream, "UTF-8"));
            String s = null;
            while ((s = bufferedReader.readLine()) != null) {
                urls.add(s);
            }

            // Deleted only after a full read; on an error null is returned and the file is kept
            // for the next try.
            failFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return urls;
    }

    /**
     * Appends one URL per line; empty URLs are ignored.
     */
    final void appendFailedUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        FileOutputStream outStream = null;
        try {
            File f = new File(getFailFilePath());

            if (!f.exists()) {
                f.createNewFile();
            }

            // Once the file reaches 5 * 1024 = 5120 bytes, new failures are dropped, so the file
            // grows by at most one URL past that size.
            if (f.length() >= 5 * 1024) {
                AppLogger.log("IRHvtCollect", new Object[] { "write current url to IRFailed file ", f.length() });
                return;
            }

            outStream = new FileOutputStream(f, true);
            StringBuffer sb = new StringBuffer();
            sb.append(url).append("\n");
            outStream.write(sb.toString().getBytes("UTF-8"));
            outStream.close();
        } catch (Exception e) {
            AppLogger.log("IRHvtCollect", new Object[] { "write url to file failed, ", e.getMessage() });
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    AppLogger.trace("IRHvtCollect", e.toString());
                }
            }
        }
    }

    public void uploadOnStart(String videoId, int len) {
        // The upid must be set here on the calling thread, before the job runs and builds the URL.
        setVideoIdAndUpid(videoId);
        JobDispatcher.dispatch(new UploadHvtOnStartJob(this, len));
    }

    /**
     * Reuses the upid from the last uploadOnStart.
     */
    public void uploadOnEnd(int progress, int realPlayTime, int len) {
        IRHvtCollect snapshot = new IRHvtCollect(mContext);
        snapshot.videoId = this.videoId;
        snapshot.upid = this.upid;
        JobDispatcher.dispatch(new UploadHvtOnEndJob(snapshot, progress, realPlayTime, len));
    }

}
