/*
 * Formats download records for logging and gathers network error context for plugin downloads. log
 * writes one comma-separated line to the "FILE_DOWNLOAD" log route. collectPluginLog, for types
 * that isPluginValid accepts, builds a JSON summary with the resolved IPs of the id URL and the
 * download URL, and stores it on the object under "plugin". Host-to-IP results live in a static
 * map shared across calls until clearHostHashMap empties it. IP lookup tries a literal IP, then
 * the cache, then a ping.
 */
package com.iqiyi.video.download.filedownload.pingback;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.network4.NetworkTypeUtils;

import app.log6.LogRouter;

import logging.Logger2;

public class FileDownloadLogCollector {
    /**
     * Host-to-IP cache, accessed only through the synchronized helpers below; an entry is written
     * only after a non-empty IP has been obtained.
     */
    private static volatile ConcurrentHashMap<String, String> sHostMap = new ConcurrentHashMap<>();
    private static final String TAG = "FileDownloadLogCollector";
    private static final String COMMA = ",";

    /**
     * Fields in order: file name, biz type, the caller's type, size, download time, download way,
     * mobile-allowed flag, network status, "e:" error code, "ei:" error info, id. Any Throwable,
     * such as one from a null object or config, is caught and printed, so logging never propagates
     * a failure.
     */
    public static void log(FileDownloadObject fileDownloadObject, String type) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(fileDownloadObject.getFileName());
            sb.append(COMMA);
            sb.append(fileDownloadObject.getDownloadConfig().type);
            sb.append(COMMA);
            sb.append(type);
            sb.append(COMMA);
            sb.append(fileDownloadObject.getFileSzie());
            sb.append(COMMA);
            sb.append(fileDownloadObject.getDownloadTime());
            sb.append(COMMA);
            sb.append(fileDownloadObject.getDownWay());
            sb.append(COMMA);
            sb.append(fileDownloadObject.isAllowInMobile());
            sb.append(COMMA);
            // The network status carries its own comma inside parentheses, so splitting the line
            // on commas yields one more field than was appended.
            sb.append(buildNetworkStatus(QyContext.getAppContext()));
            sb.append(COMMA);
            sb.append("e:");
            sb.append(fileDownloadObject.getErrorCode());
            sb.append(COMMA);
            sb.append("ei:");
            sb.append(fileDownloadObject.getErrorInfo());
            sb.append(COMMA);
            sb.append(fileDownloadObject.getId());

            LogRouter.info("FILE_DOWNLOAD", "filedownload", sb.toString());
            Logger2.log(TAG, "file download xlog record:" + sb.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only types of 1000 and above get the "plugin" entry. An exception, such as one from a null
     * config, is logged and leaves the object without it.
     */
    public static void collectPluginLog(FileDownloadObject fileDownloadObject) {
        try {
            int bizType = fileDownloadObject.getDownloadConfig().type;
            if (BizTypeManager.isPluginValid(bizType)){
                fileDownloadObject.putHashMap("plugin", collectNetworkErrorContextSync(fileDownloadObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, e.getMessage());
        }
    }

    /**
     * Produces "status-netType(tf:traffic,ts:trafficStatus)". tf stays false when no interceptor
     * is registered, and ts stays "unknown" when there is no data provider.
     */
    private static String buildNetworkStatus(Context ctx) {
        StringBuilder sb = new StringBuilder();
        boolean traffic = false;
        if(FileDownloadAgent.getInterceptor() != null ) {
            traffic = FileDownloadAgent.getInterceptor().isTrafficSufficient();
        }
        String trafficStatus = "unknown";
        if(FileDownloadAgent.getFileDownloadGetData() != null){
            trafficStatus = FileDownloadAgent.getFileDownloadGetData().getTrafficParams();
        }
        NetworkStatus status = NetworkTypeUtils.getCurrentNetworkStatus(ctx);
        String netType = NetworkTypeUtils.getNetworkTypeCode(ctx);
        sb.append(status).append("-").append(netType).append("(").append("tf:").append(traffic).append(COMMA)
                .append("ts:").append(trafficStatus).append(")");
        return sb.toString();
    }

    /**
     * Fills time, name, errCode, errInfo, net and orignalUrl, then optionally originalIp, then
     * downloadUrl and optionally downloadIp. The id URL host is resolved before the download URL
     * host, so a shared host is cached by the first lookup.
     */
    private static String collectNetworkErrorContextSync(FileDownloadObject downloadObject) {
        String errorCode = downloadObject.getErrorCode();
        String errorStr = downloadObject.getErrorInfo();
        String url = downloadObject.getId();
        String downloadUrl = downloadObject.getDownloadUrl();
        String fname = downloadObject.getFileName();
        long current = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            String net = NetworkTypeUtils.getNetworkTypeCode(QyContext.getAppContext());
            // Local time at minute precision, e.g. "2000-01-01 09:05".
            json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(current));
            json.put("name", fname);
            json.put("errCode", errorCode);
            json.put("errInfo", errorStr);
            json.put("net", net);
            json.put("orignalUrl", url);
            String host = StringUtils.getHost(url);
            if (!TextUtils.isEmpty(host)) {
                String ip = null;
                // A literal IPv4 host is used as is; only other host names reach the cache or the
                // ping.
                if (isIP(host)) {
                    ip = host;
                    DlLog.log(TAG, "get original ip from host:", host);
                } else if (isContainsHost(host)) {
                    ip = getIp(host);
                    DlLog.log(TAG, "get original ip from cache:", ip);
                } else {
                    ip = FileDownloadHelper.getIpAddressFromPingResult(FileDownloadHelper.ping(host));
                    DlLog.log(TAG, "get original ip from ping:", ip);
                }

                // Null or empty IPs are neither written nor cached, so a host whose ping gave
                // nothing is pinged again on the next call.
                if (!TextUtils.isEmpty(ip)) {
                    json.put("originalIp", ip);
                    addHost(host, ip);
                }
            }
            json.put("downloadUrl", downloadUrl);
            host = StringUtils.getHost(downloadUrl);
            if (!TextUtils.isEmpty(host)) {
                String ip = null;
                if (isIP(host)) {
                    ip = host;
                    DlLog.log(TAG, "get download ip from host:", host);
                } else if (isContainsHost(host)) {
                    ip = getIp(host);
                    DlLog.log(TAG, "get download ip from cache:", ip);
                } else {
                    ip = FileDownloadHelper.getIpAddressFromPingResult(FileDownloadHelper.ping(host));
                    DlLog.log(TAG, "get download ip from ping:", ip);
                }

                if (!TextUtils.isEmpty(ip)) {
                    json.put("downloadIp", ip);
                    addHost(host, ip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DlLog.log(TAG, "network erro context:", json.toString());
        return json.toString();
    }

    /**
     * Null or empty input returns false without running the regex; Pattern.matches requires the
     * whole input to match, not a substring.
     */
    public static boolean isMatch(String regex, CharSequence input) {
        return (input != null && input.length() > 0) && Pattern.matches(regex, input);
    }

    public static final String REGEX_IP = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";

    public static boolean isIP(CharSequence str) {
        return isMatch(REGEX_IP, str);
    }


    private static synchronized void addHost(String host, String ip) {
        sHostMap.put(host, ip);
    }

    private static synchronized boolean isContainsHost(String host) {
        return sHostMap.containsKey(host);
    }

    private static synchronized String getIp(String host) {
        return sHostMap.get(host);
    }

    /**
     * Clears the cache for every caller, so later lookups fall back to ping again.
     */
    public static synchronized void clearHostHashMap() {
        if (sHostMap != null) {
            sHostMap.clear();
        }
    }
}
