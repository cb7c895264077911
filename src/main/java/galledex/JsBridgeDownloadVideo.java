/*
 * Serves a web page's request, arriving through the webview bridge under downloadVideoKey, to
 * download a video, reporting each stage through the page's callback as JSON with data, msg and
 * result keys. invoke checks the url. Below Android 13 without write-storage permission, it stores
 * the request and asks for permission. The host must pass the permission result to
 * onStoragePermissionResult, which resumes the download or reports denial. startDownload saves
 * into the activity cache through FileDownloadAgent, hands the finished file to
 * ContentResolverHelper.checkSetting, and deletes the cached copy when that returns true.
 */
package galledex;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import security.DigestUtil;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;

import logging.Logger2;

import app.webview2.ContentResolverHelper;

import jsbridge.JsBridgeState;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class JsBridgeDownloadVideo implements QYWebviewCoreBridgerAgent.Callback {
    private static final String TAG = "JsBridgeDownloadVideo";
    /**
     * Built from the bridge prefix followed by DOWNLOAD_VIDEO.
     */
    public static final String downloadVideoKey = JsBridgeState.getBridgePrefix() + "DOWNLOAD_VIDEO";
    /**
     * These three fields hold a single request waiting for permission. A later request arriving
     * before the result replaces them.
     */
    private QYWebviewCoreCallback pendingCallback;
    private String pendingUrl;
    private Activity pendingActivity;
    /**
     * Reports an aborted download with result 2 and an empty data object.
     */
    private void sendAbortResult(final QYWebviewCoreCallback coreCallback) {
        JSONObject data = new JSONObject();
        JSONObject resultJson = buildResponse(data, "下载中止", 2);
        coreCallback.invoke(resultJson, true);
    }

    /**
     * Every reply uses this envelope. result is 1 for progress and completion, 0 for failures and
     * denial, and 2 for abort.
     */
    private JSONObject buildResponse(JSONObject data, String msg, int result){
        return JsonUtil.buildJson(Arrays.asList("data", "msg", "result"), Arrays.asList(data, msg, result));
    }

    private void startDownload(String url, QYWebviewCoreCallback coreCallback, Activity activity){
        long downloadTime = System.currentTimeMillis();
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (StringUtils.isEmpty(ext)) {
            ext = "mp4";
        }
        String localPath;
        String dPath;
        final QYWebviewCoreCallback callback = coreCallback;
        // The name is the URL's md5, the current time in milliseconds, a dot and the extension,
        // for example <md5><millis>.mp4. The time part keeps repeated downloads of one URL apart.
        final String filename = DigestUtil.md5(url) + downloadTime + "." + ext;
        File cacheDir = activity.getCacheDir();
        final File dstFile = new File(cacheDir, filename);
        // Removes a leftover file with the same name before the download writes there.
        if (dstFile.exists()) {
            dstFile.delete();
        }
        // The local path and the download path are the same absolute path in the cache directory.
        localPath = dstFile.getAbsolutePath();
        dPath = dstFile.getAbsolutePath();
        FileDownloadObject fileDownloadObject = new FileDownloadObject(localPath, filename, dPath);
        fileDownloadObject.setDownloadUrl(url);
        // Allows the download on mobile data, turns verification off and sets priority 10 in the
        // download config.
        fileDownloadObject.getDownloadConfig().setAllowedInMobile(true);
        fileDownloadObject.getDownloadConfig().needVerify = false;
        fileDownloadObject.getDownloadConfig().priority = 10;

        FileDownloadAgent.addFileDownloadTaskImmediately(activity, fileDownloadObject, new FileDownloadCallback() {
            @Override
            public void onAbort(FileDownloadObject downloadObject) {
                Logger2.d(TAG, "onAbort");
                sendAbortResult(callback);
            }

            @Override
            public void onComplete(FileDownloadObject downloadObject) {
                Logger2.d(TAG, "onComplete");
                // checkSetting receives the cache file path and a label. On true, completion is
                // reported and the cache copy deleted. On false, the error says saving to the
                // album failed, and the file stays in the cache.
                if (ContentResolverHelper.checkSetting(activity.getContentResolver(), dstFile.getPath(), "iQIYI")) {
                    sendCompleteResult(callback);
                    dstFile.delete();
                } else {
                    sendErrorResult(callback, "保存到相册时失败", "", "");
                }
            }

            @Override
            public void onDownloading(FileDownloadObject downloadObject) {
                // Reports progress with state 2 and the agent's current percentage on every
                // onDownloading call.
                sendProgressResult(callback, downloadObject.getDownloadPercent());
            }

            @Override
            public void onError(FileDownloadObject downloadObject) {
                Logger2.d(TAG, "onError");
                // Passes the agent's error code and info through, and the default failure message
                // is used because msg is empty.
                sendErrorResult(callback, "", downloadObject.getErrorCode(), downloadObject.getErrorInfo());
            }

            @Override
            public void onStart(FileDownloadObject downloadObject) {
                Logger2.d(TAG, "onStart");
            }
        });
    }

    private void sendCompleteResult(final QYWebviewCoreCallback coreCallback) {
        // Completion is reported as state 1 with downloadPercent fixed at 100.
        JSONObject dataJson = JsonUtil.buildJson(Arrays.asList("state", "downloadPercent"), Arrays.asList(1, 100));
        JSONObject resultJson = buildResponse(dataJson, "下载完成", 1);
        coreCallback.invoke(resultJson, true);
    }

    private void sendProgressResult(final QYWebviewCoreCallback coreCallback, float downloadPercent) {
        JSONObject dataJson = JsonUtil.buildJson(Arrays.asList("state", "downloadPercent"), Arrays.asList(2, downloadPercent));
        JSONObject resultJson = buildResponse(dataJson, "下载中", 1);
        coreCallback.invoke(resultJson, true);
    }

    /**
     * Nests code and msg under data.error with state 3. An empty msg falls back to the generic
     * download-failed text.
     */
    private void sendErrorResult(final QYWebviewCoreCallback coreCallback, String msg, String errCode, String errMsg) {
        JSONObject errJson = JsonUtil.buildJson(Arrays.asList("code", "msg"), Arrays.asList(errCode, errMsg));
        JSONObject dataJson = JsonUtil.buildJson(Arrays.asList("state", "error"), Arrays.asList(3, errJson));
        JSONObject resultJson = buildResponse(dataJson, StringUtils.isEmpty(msg) ? "下载失败" : msg, 0);
        coreCallback.invoke(resultJson, true);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. invoke skips this check from Android 13 up.
     */
    private boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses request code 106. onStoragePermissionResult does not compare requestCode, so the host
     * should forward only this request's result.
     */
    private void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                106);
    }

    private void sendPermissionDenied(final QYWebviewCoreCallback coreCallback) {
        // Denial is reported as state 4 with result 0.
        JSONObject dataJson = JsonUtil.buildJson(Collections.singletonList("state"),
                Collections.singletonList(0X04));
        JSONObject resultJson = buildResponse(dataJson, "无文件访问权限", 0);
        coreCallback.invoke(resultJson, true);
    }

    @Override
    public void invoke(final Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject jsonObject, final QYWebviewCoreCallback coreCallback) {
        // A null JSON object or a missing url becomes an empty string and is answered with a
        // parameter error.
        String url = jsonObject != null ? jsonObject.optString("url") : "";
        if (StringUtils.isEmpty(url)) {
            sendErrorResult(coreCallback, "参数错误: url不能为空", "", "");
            return;
        }
        // Below Android 13 (TIRAMISU) without permission, the request is parked and nothing else
        // is sent until the permission result arrives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && !hasStoragePermission(activity)) {
            this.pendingCallback = coreCallback;
            this.pendingUrl = url;
            this.pendingActivity = activity;
            requestStoragePermission(activity);
            return;
        }
        startDownload(url, coreCallback, activity);
    }

    public void onStoragePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // With no parked request, the result is ignored.
        if (pendingCallback == null || StringUtils.isEmpty(pendingUrl) || pendingActivity == null) {
            return;
        }
        // Only the first grant result is examined. An empty or null array counts as denied.
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownload(pendingUrl, pendingCallback, pendingActivity);
        } else {
            sendPermissionDenied(pendingCallback);
        }
        // The parked request is cleared after either branch, so a repeated permission result does
        // nothing.
        pendingCallback = null;
        pendingUrl = null;
        pendingActivity = null;
    }

    /**
     * Returns the registered instance so the host can route permission results to
     * onStoragePermissionResult.
     */
    public static JsBridgeDownloadVideo registerWith(QYWebviewCoreBridgerAgent webviewCoreBridgerAgent) {
        JsBridgeDownloadVideo downloadVideo = new JsBridgeDownloadVideo();
        webviewCoreBridgerAgent.register(downloadVideoKey, downloadVideo);
        return downloadVideo;
    }
}
