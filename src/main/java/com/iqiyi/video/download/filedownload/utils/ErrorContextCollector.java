/*
 * Records network context for a failed file download as a JSON string. The JSON holds the
 * minute-precision time, file name, error code, network type, and an IP resolved for each of two
 * URLs. saveErrorContext picks the path by business type. Types of 1000 and above get the JSON
 * built on the calling thread and stored on the download object, and also queue a background
 * runnable. Types in a fixed list only queue the runnable. The runnable rebuilds the JSON and
 * writes it as one line to a log file. Resolved host-to-IP pairs go into a static cache that both
 * paths share and that clearHostHashMap empties.
 */
package com.iqiyi.video.download.filedownload.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.path.DownloadPathManager;
import com.iqiyi.video.download.thread.DownloadThreadPool;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import util.url.UrlHostParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.utils.FileUtils;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class ErrorContextCollector {
    private static final String TAG = "ErrorContextCollector";
    /**
     * 500 * 1024 = 512000 bytes; once the log file reaches this size, the next entry overwrites it
     * instead of appending.
     */
    private static final long MAX_FILE_LENGTH = 500 * 1024;
    private static final int BASE_PLUGIN_TYPE = 1000;
    /**
     * Business types below the plugin range that still get background logging; membership is a
     * linear scan in isOtherBizValid.
     */
    private static final int[] BIZ_ARRAY = {4, 1, 3, 7, 9, 17, 18, 20, 21};
    /**
     * Host-to-IP cache filled by collectNetworkErrorContextSync; reads and writes go through
     * synchronized helpers that lock the class, as does clearHostHashMap.
     */
    private static volatile ConcurrentHashMap<String, String> hostHashMap = new ConcurrentHashMap<>();

    public static void saveErrorContext(Context context, FileDownloadObject fileDownloadObject) {
        String errorCode = fileDownloadObject.getErrorCode();
        int bizType = fileDownloadObject.getDownloadConfig().type;
        String id = fileDownloadObject.getId();
        String url = fileDownloadObject.getDownloadUrl();
        String filename = fileDownloadObject.getFileName();
        long time = System.currentTimeMillis();
        // The else-if means plugin types (>= 1000) never reach the BIZ_ARRAY check, and types
        // matching neither test are not recorded at all.
        if (isPluginValid(filename, bizType, errorCode)) {
            // The object id is passed in the originalUrl position. Resolution may ping on this
            // thread, so the caller can block until it finishes.
            String networkErrorInfo = collectNetworkErrorContextSync(context, time, filename, id, url, errorCode);
            fileDownloadObject.putHashMap("plugin", networkErrorInfo);
            // The runnable resolves the same hosts again; any IP cached by the call above is then
            // read from the cache instead of pinged.
            DownloadThreadPool.DOWNLOAD_POOL.submit(new ErrorContextRunnable(context, time, filename, id, url, errorCode), TAG);
        } else if (isOtherBizValid(filename, bizType, errorCode)) {
            DownloadThreadPool.DOWNLOAD_POOL.submit(new ErrorContextRunnable(context, time, filename, id, url, errorCode), TAG);
        }
    }

    public synchronized static void clearHostHashMap() {
        if (null != hostHashMap) {
            hostHashMap.clear();
        }
    }

    /**
     * Only bizType decides the result; filename and errorCode are not read. For example, 7 returns
     * true and 5 returns false.
     */
    private static boolean isOtherBizValid(String filename, int bizType, String errorCode) {
        boolean isValid = false;
        for (int value : BIZ_ARRAY) {
            if (value == bizType) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }

    private static String collectNetworkErrorContextSync(Context context, long time, String filename, String originalUrl, String downloadUrl, String errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A new SimpleDateFormat on each call, since instances are not thread-safe; the time
            // is formatted in the default time zone.
            jsonObject.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time));
            jsonObject.put("name", filename);
            jsonObject.put("errCode", errorCode);
            jsonObject.put("net", NetWorkTypeUtils.getNetWorkType(context));
            jsonObject.put("orignalUrl", originalUrl);
            String ip = null;
            // IP lookup order: use the host itself if it is a dotted IPv4 literal, else the cached
            // value, else ping the host and parse the IP from its output.
            String host = UrlHostParser.extractHost(originalUrl);
            if (!TextUtils.isEmpty(host)) {
                if (isIP(host)) {
                    ip = host;
                    DlLog.log(TAG, "get original ip from host:", ip);
                } else if (isContainsHost(host)) {
                    ip = getIp(host);
                    DlLog.log(TAG, "get original ip from cache:", ip);
                } else {
                    String pingResult = FileDownloadHelper.ping(host);
                    ip = FileDownloadHelper.getIpAddressFromPingResult(pingResult);
                    DlLog.log(TAG, "get original ip from ping:", ip);
                }
                // When no IP could be parsed, nothing is written or cached, so the next failure
                // for this host pings again.
                if (!TextUtils.isEmpty(ip)) {
                    jsonObject.put("originalIp", ip);
                    // Literal IPs are cached too, mapping the address to itself.
                    addHost(host, ip);
                }
            }
            jsonObject.put("downloadUrl", downloadUrl);
            String ip2 = null;
            String downloadHost = UrlHostParser.extractHost(downloadUrl);
            if (!TextUtils.isEmpty(downloadHost)) {
                if (isIP(downloadHost)) {
                    ip2 = downloadHost;
                    DlLog.log(TAG, "get download ip from host:", ip2);
                } else if (isContainsHost(downloadHost)) {
                    ip2 = getIp(downloadHost);
                    DlLog.log(TAG, "get download ip from cache:", ip2);
                } else {
                    String pingResult = FileDownloadHelper.ping(downloadHost);
                    ip2 = FileDownloadHelper.getIpAddressFromPingResult(pingResult);
                    DlLog.log(TAG, "get download ip from ping:", ip2);
                }
                if (!TextUtils.isEmpty(ip2)) {
                    jsonObject.put("downloadIp", ip2);
                    addHost(downloadHost, ip2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DlLog.log(TAG, "network erro context:", jsonObject.toString());
        return jsonObject.toString();
    }

    private synchronized static void addHost(String host, String ip) {
        hostHashMap.put(host, ip);
    }

    private synchronized static boolean isContainsHost(String host) {
        return hostHashMap.containsKey(host);
    }

    private synchronized static String getIp(String host) {
        return hostHashMap.get(host);
    }

    /**
     * Holds the Context and the failure details until a pool thread runs it; all work happens in
     * run().
     */
    private static class ErrorContextRunnable implements Runnable {
        private long timestamp;
        private String filename;
        private String originalUrl;
        private String downloadUrl;
        private Context context;
        private String errorCode;

        public ErrorContextRunnable(Context context, long timestamp, String filename, String originalUrl, String downloadUrl, String errorCode) {
            this.context = context;
            this.originalUrl = originalUrl;
            this.downloadUrl = downloadUrl;
            this.filename = filename;
            this.timestamp = timestamp;
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            String networkErrorInfoJson = collectNetworkErrorContextSync(context, timestamp, filename, originalUrl, downloadUrl, errorCode);
            // The file name is appended directly to the string returned for the "log" directory.
            String filePath = DownloadPathManager.getExternalFilesDir(context, "log") + "filedownload.log";
            StringBuilder contextNetworkErrorInfo = new StringBuilder(networkErrorInfoJson);
            contextNetworkErrorInfo.append("\n");
            DlLog.log(TAG, "contextNetworkErrorInfo:", contextNetworkErrorInfo.toString());
            DlLog.log(TAG, "savePath:", filePath);
            File errorInfoFile = new File(filePath);
            DlLog.log(TAG, "errorInfoFile.length():" + errorInfoFile.length());
            // At 512000 bytes or more, the file is rewritten so it holds only this entry;
            // otherwise the entry is appended. For example, a 600000-byte file is replaced, and a
            // 100-byte file grows.
            if (errorInfoFile.exists() && errorInfoFile.length() >= MAX_FILE_LENGTH) {
                DlLog.log(TAG, filePath, " exceed 500KB,rewrite to file");
                FileUtils.string2File(contextNetworkErrorInfo.toString(), filePath, false);
            } else {
                DlLog.log(TAG, filePath, " not exceed 500KB,append to file");
                FileUtils.string2File(contextNetworkErrorInfo.toString(), filePath, true);
            }
        }
    }


    /**
     * 获取ip地址的格式
     */
    public static final String REGEX_IP = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";

    /**
     * @param input 待验证文本
     * @return 是否是有效ip
     */
    public static boolean isIP(CharSequence input) {
        return isMatch(REGEX_IP, input);
    }

    /**
     * 判断是否匹配正则
     *
     * @param regex 正则表达式
     * @param input 要匹配的字符串
     * @return {@code true}: 匹配<br>{@code false}: 不匹配
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false before any matching; the regex is compiled again on
        // every call.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    /**
     * Any type of 1000 or more counts, with no upper bound; filename and errorCode are not read.
     */
    private static boolean isPluginValid(String filename, int bizType, String errorCode) {
        return (bizType >= BASE_PLUGIN_TYPE);
    }
}
