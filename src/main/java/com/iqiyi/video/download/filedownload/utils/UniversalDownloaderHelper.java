/*
 * Sends download statistics for a FileDownloadObject in two formats. sendFileDownloadStatistics
 * fills a com6 object and hands it to MessageDelivery. sendFileDownloadStatisticsNew builds a
 * keyed map in getFileDownloadQosMap and passes it to a pingback builder. Both return early for a
 * null object or a type rejected by isBizTypeValid. Both include redirect JSON from
 * createRedirectInfo, and both add error code and error info for states 3 and 6. State 3 also adds
 * the value com5.i returns for the download URL.
 */
package com.iqiyi.video.download.filedownload.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.config.FileBizType;
import com.velreren.baselib.utils.com5;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.b.con;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.video.module.deliver.exbean.com6;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.FollowUpBean;

public class UniversalDownloaderHelper extends FileBizType {
    private static final String TAG = "UniversalDownloaderHelper";
    /**
     * The three type ranges are inclusive at both ends: 1 to 100, 1000 to 1100, and 2000 to 2100.
     */
    private static final int BASE_BIZ_TYPE = 1;
    private static final int MAX_BIZ_TYPE = 100;
    private static final int BASE_PLUGIN_TYPE = 1000;
    private static final int MAX_PLUGIN_TYPE = 1100;
    private static final int BASE_SO_TYPE = 2000;
    private static final int MAX_SO_TYPE = 2100;

    public static void sendFileDownloadStatistics(Context context, int playState, FileDownloadObject file) {
        if (file == null) {
            return;
        }
        // A null file is rejected above, but getDownloadConfig() itself is dereferenced without a
        // check.
        int bizType = file.getDownloadConfig().type;
        if (!isBizTypeValid(bizType)) {
            return;
        }
        com6 fileDownloadPingback = new com6();
        fileDownloadPingback.n(String.valueOf(playState));
        fileDownloadPingback.m(String.valueOf(file.getDownWay()));
        fileDownloadPingback.l(String.valueOf(bizType));
        fileDownloadPingback.i(file.getId());
        fileDownloadPingback.j(file.getFileName());
        fileDownloadPingback.k(String.valueOf(file.getFileSzie()));
        fileDownloadPingback.e(file.isManual() ? "1" : "0");
        fileDownloadPingback.g(file.isHttpDns() ? "1" : "0");
        fileDownloadPingback.b(String.valueOf(file.getRecomType()));
        fileDownloadPingback.d(String.valueOf(file.getRedirectTime()));
        fileDownloadPingback.c(String.valueOf(file.getRedirectNum()));
        fileDownloadPingback.f(String.valueOf(file.getAvgSpeed()));

        fileDownloadPingback.a(file.isPatch() ? "1" : "0");

        // Always set, but it is an empty string for types below 1000 or when the object has no
        // follow-up entries.
        fileDownloadPingback.q(createRedirectInfo(file));

        // state 3 also records the redirect ip of the download url
        switch (playState) {
            case 3:
                fileDownloadPingback.o(file.errorCode);
                fileDownloadPingback.p(file.getErrorInfo());
                String url = file.getDownloadUrl();
                String redirectIp = com5.i(url);
                fileDownloadPingback.h(redirectIp);
                con.a(TAG, file.getFileName(), "errorInfo:", file.getErrorInfo());
                con.a(TAG, file.getFileName(), "redirectIp:", redirectIp);
                break;
            case 6:
                fileDownloadPingback.o(file.errorCode);
                fileDownloadPingback.p(file.getErrorInfo());
                break;
            default:
                break;
        }
        // The object is delivered and logged only when its a() value is non-empty; otherwise the
        // method ends without sending.
        if (!TextUtils.isEmpty(fileDownloadPingback.a())) {
            MessageDelivery.getInstance().deliver(context, fileDownloadPingback);
            DlLog.log(TAG, fileDownloadPingback.toString());
        }
    }

    public static void sendFileDownloadStatisticsNew(int playState, FileDownloadObject file) {
        if (file == null) {
            return;
        }

        int bizType = file.getDownloadConfig().type;
        if (!isBizTypeValid(bizType)) {
            return;
        }

        HashMap<String, String> qos = getFileDownloadQosMap(playState, file);
        if (qos == null) {
            return;
        }

        org.velreren.android.pingback.e.com5.e().c("11")
                .b("univdl").a(qos).a(30000L)
                .i();
    }

    /**
     * Builds the map from the same fields as the com6 path, under short keys. State 6 adds "ec"
     * and "errinfo", and state 3 adds those plus "rdip".
     */
    private static HashMap<String, String> getFileDownloadQosMap(int playState, FileDownloadObject file) {
        HashMap<String, String> map = new HashMap<>();
        int bizType = file.getDownloadConfig().type;
        map.put("fid", file.getId());
        map.put("fname", file.getFileName());
        map.put("fsz", String.valueOf(file.getFileSzie()));
        map.put("biz", String.valueOf(bizType));
        map.put("dlt", String.valueOf(file.getDownWay()));
        map.put("stat", String.valueOf(playState));
        map.put("loginfo", createRedirectInfo(file));
        map.put("rdnum", String.valueOf(file.getRedirectNum()));
        map.put("rdtm", String.valueOf(file.getRedirectTime()));
        map.put("ismn", file.isManual() ? "1" : "0");
        map.put("avgsp", String.valueOf(file.getAvgSpeed()));
        map.put("ishd", file.isHttpDns() ? "1" : "0");
        map.put("rctp", String.valueOf(file.getRecomType()));
        map.put("patch", file.isPatch() ? "1" : "0");

        switch (playState) {
            case 6:
                map.put("ec", file.errorCode);
                map.put("errinfo", file.getErrorInfo());
                break;
            case 3:
                map.put("ec", file.errorCode);
                map.put("errinfo", file.getErrorInfo());
                String redirectIp = com5.i(file.getDownloadUrl());
                map.put("rdip", redirectIp);
                con.a(TAG, file.getFileName(), "errorInfo:", file.getErrorInfo());
                con.a(TAG, file.getFileName(), "redirectIp:", redirectIp);
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * Returns "" for types below 1000 or for a null or empty follow-up list. Otherwise it returns
     * a JSON array with one {order, ip, time} object per entry, in list order.
     */
    private static String createRedirectInfo(FileDownloadObject file) {
        int bizType = file.getDownloadConfig().type;
        if (bizType < BASE_PLUGIN_TYPE) {
            return "";
        }

        if (file.getFollowUpBeanList() == null) {
            return "";
        }

        // Iterates over a copy, so changes to the object's own list cannot disturb the loop.
        List<FollowUpBean> followUpBeanList = new ArrayList<>(file.getFollowUpBeanList());
        if (followUpBeanList.isEmpty()) {
            return "";
        }

        JSONArray redirectDetails = new JSONArray();
        try {
            int index = 0;
            for (FollowUpBean bean : followUpBeanList) {
                index++;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order", bean.getRedirectOrder());
                String ip = null;
                if (index > 2) {
                    String host = com5.i(bean.getUrl());
                    ip = host;
                } else {
                    ip = bean.getUrl();
                }
                jsonObject.put("ip", bean.getServerIP());
                jsonObject.put("time", bean.getTimestamp());
                redirectDetails.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return redirectDetails.toString();
    }

    /**
     * Checked before the ranges, so 10, 11 and 19 are rejected even though they fall inside 1 to
     * 100.
     */
    private static int[] BLACK_LIST = {-1, 0, 11, 10, 19};

    /**
     * Rejects blacklisted types first, then accepts any type inside one of the three ranges. For
     * example, 1050 and 2100 pass, while 150 (between the ranges) and 2101 fail and are logged as
     * illegal.
     */
    private static boolean isBizTypeValid(int bizType) {
        for (int i = 0; i < BLACK_LIST.length; i++) {
            if (BLACK_LIST[i] == bizType) {
                con.a(TAG, (Object) ("black list biz type:" + bizType));
                return false;
            }
        }

        if (bizType >= BASE_PLUGIN_TYPE && bizType <= MAX_PLUGIN_TYPE) {
            return true;
        }
        if (bizType >= BASE_BIZ_TYPE && bizType <= MAX_BIZ_TYPE) {
            return true;
        }
        if (bizType >= BASE_SO_TYPE && bizType <= MAX_SO_TYPE) {
            return true;
        }
        con.a(TAG, (Object) ("illegal biz type:" + bizType));
        return false;
    }
}
