/*
 * Manages recorded voice files on one background thread, uploads them through UploadManager, and
 * after each successful upload posts the file's metadata to the audio meta endpoint. Scanning,
 * refreshing, queueing and pending checks are posted as tasks to workerHandler, so they run one at
 * a time in posting order; each task receives this manager. The manager registers with
 * UploadListenerRegistry, and its onStart, onSuccess and onError forward to the typed upload
 * methods. Volley requests fetch the token and send the metadata.
 */
package com.iqiyi.homeai.core.internal.conversation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.iqiyi.homeai.core.internal.HomeAiConfig;
import com.iqiyi.homeai.core.internal.utils.LogUtils;
import com.iqiyi.homeai.sdk.cloud.upload.api.callback.UploadCallback;
import com.iqiyi.homeai.sdk.cloud.upload.api.callback.UploadListenerRegistry;
import com.iqiyi.homeai.sdk.cloud.upload.api.core.UploadManager;
import com.iqiyi.homeai.sdk.cloud.upload.api.core.model.UploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRecordManager implements UploadCallback {

    private static volatile VoiceRecordManager instance;

    boolean recording;
    private Context appContext;
    private final HandlerThread workerThread;
    private final Handler workerHandler;

    List<File> recordFiles = new ArrayList<>();

    private final RequestQueue requestQueue;

    String authToken;
    boolean uploadEnabled;

    /**
     * Lazily creates a single manager; the first caller's context decides the application context
     * used.
     */
    public static VoiceRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VoiceRecordManager.class) {
                if (instance == null) {
                    instance = new VoiceRecordManager(context);
                }
            }
        }

        return instance;
    }

    public VoiceRecordManager(Context context) {
        appContext = context.getApplicationContext();
        // Started before getLooper is called, because an unstarted HandlerThread has no looper to
        // hand out.
        workerThread = new HandlerThread("VoiceRecordManager");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        requestQueue = Volley.newRequestQueue(context);

        // Registers for upload callbacks, which arrive through onStart, onSuccess and onError
        // below.
        UploadListenerRegistry.getInstance().register(this);
    }

    public File getRecordDir() {
        // getExternalFilesDir returns null when external storage is unavailable, so callers must
        // check for it.
        return appContext.getExternalFilesDir("rec");
    }

    public void scanRecords() {
        workerHandler.post(new ScanRecordsTask(this));
    }

    final void cleanInvalidRecords() {
        // Empties the in-memory list first, then deletes every file in the record directory that
        // InvalidRecordFilter accepts.
        recordFiles.clear();
        File dir = getRecordDir();
        if (dir != null) {
            File[] files = dir.listFiles(new InvalidRecordFilter(this));
            if (files != null) {
                for (File file : files) {
                    LogUtils.log("VoiceRecordManager", "remove invalid rec: " + file.getName());
                    try {
                        // A false return from delete is ignored; the catch covers exceptions such
                        // as a SecurityException.
                        file.delete();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    final void scheduleUpload() {
        workerHandler.post(new RefreshRecordsTask(this));
    }

    public void startRecording() {
        // Each start posts a refresh task to the worker thread; stopRecording only clears the flag
        // and posts nothing.
        recording = true;

        scheduleUpload();
    }

    public void stopRecording() {
        recording = false;
    }

    private void uploadFile(File file) {
        UploadItem item = new UploadItem();
        item.setFilePath(file.getAbsolutePath());
        item.setFileName(file.getName());
        // Each upload is tagged as m4a under the "valrovia" business type and carries the current
        // authToken, which is still null if no token has been stored.
        item.setFileType("m4a");
        item.setBusinessType("valrovia");
        item.setAppKey(HomeAiConfig.getAppKey());
        item.setToken(authToken);
        LogUtils.log("VoiceRecordManager", "upload:" + item.getFileName());
        UploadManager.getInstance().upload(appContext, item);
    }

    private void requestToken(String uid, String authCookie) {
        String url = "https://api.example/apis/public/token";
        // uid and authCookie are appended only when both are non-empty; otherwise the token URL
        // has no query.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(authCookie)) {
            url += "?uid=" + uid + "&authcookie=" + authCookie;
        }
        // the url carries the auth cookie, so it is not logged
        LogUtils.log("VoiceRecordManager", "Request token");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, new JSONObject(), new TokenSuccessListener(this), new TokenErrorListener(this));
        requestQueue.add(request);
    }

    public void checkPendingUploads() {
        workerHandler.post(new CheckPendingTask(this));
    }

    public void onUploadStarted(UploadItem item) {
    }

    public void reportUploadMeta(UploadItem item) {
        // 文件名格式：rec_<时间戳>_<消息id>.m4a
        String name = item.getFileName();
        // Example: "rec_123_abc.m4a" loses ".m4a" and then "rec_", leaving "123_abc". The text
        // before the first underscore, "123", is the timestamp, and the rest, "abc", is the
        // message id, so an id that contains underscores stays whole.
        int dotPosition = name.lastIndexOf(".");
        // A dot at index 0 is not treated as an extension, so the name is kept whole.
        if (dotPosition > 0) {
            name = name.substring(0, dotPosition);
        }

        if (!name.startsWith("rec_")) {
            LogUtils.log("VoiceRecordManager", "uploaded file name is not valid");
            return;
        }

        name = name.substring(4);
        int split = name.indexOf("_");
        if (split < 0) {
            LogUtils.log("VoiceRecordManager", "uploaded file name is not valid");
            return;
        }

        // Without a cloud path the metadata has no file location, so nothing is sent.
        if (TextUtils.isEmpty(item.getCloudFilePath())) {
            LogUtils.log("VoiceRecordManager", "cloud file path is empty");
            return;
        }

        String timestampString = name.substring(0, split);
        String msgId = name.substring(split + 1);

        long timestamp = -1;
        // A timestamp that is not a number is logged and sent as -1.
        try {
            timestamp = Long.parseLong(timestampString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("uid", HomeAiConfig.getUserId());
            params.put("device_id", HomeAiConfig.getDeviceId(appContext));
            params.put("timestamp", timestamp);
            params.put("msg_id", msgId);
            // content is always sent empty.
            params.put("content", "");
            params.put("file_location", item.getCloudFilePath());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/apis/public/audio/meta", params,
                new MetaSuccessListener(this, item), new MetaErrorListener(this));
        requestQueue.add(request);
    }

    public void onUploadError(UploadItem item, int errCode) {
        LogUtils.log("VoiceRecordManager", "upload err " + errCode + ": " + item.getFileName());
    }

    public void queueFile(File file) {
        workerHandler.post(new QueueFileTask(this, file));
    }

    final boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True only for a connected Wi-Fi network; when there is no active network the result is
        // false.
        return ni != null ? ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI : false;
    }

    @Override
    public void onSuccess(Object data) {
        // The registry passes an Object, and the cast requires each upload callback to carry an
        // UploadItem.
        reportUploadMeta((UploadItem) data);
    }

    @Override
    public void onStart(Object data) {
        onUploadStarted((UploadItem) data);
    }

    @Override
    public void onError(Object data, int errCode) {
        onUploadError((UploadItem) data, errCode);
    }
}
