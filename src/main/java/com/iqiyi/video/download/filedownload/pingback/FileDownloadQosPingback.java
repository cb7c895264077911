/*
 * Sends a QoS event when a download's status changes. The object's type must first pass
 * BizTypeManager.isBizTypeValid. Then a flat string map of the object's fields is built and handed
 * to QosPingback with type "univdl", subtype "11" and a delay. Redirect history is encoded as a
 * JSON array only for plugin types. Statuses 3 and 6 add an error code and replace the error
 * field.
 */
package com.iqiyi.video.download.filedownload.pingback;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.FollowUpBean;

import pingback.events.QosPingback;

import logging.Logger2;

public class FileDownloadQosPingback {

    private static final String TAG                = "FileDownloadQosPingback";
    public static final  String SDK_VERSION        = "1.0";

    /**
     * 发送统计数据
     */
    public static void sendFileDownloadStatisticsNew(int status, FileDownloadObject fileDownloadObject) {

        // A null object sends nothing; a null download config would throw here.
        if (fileDownloadObject != null) {
            int bizType = fileDownloadObject.getDownloadConfig().type;
            if (BizTypeManager.isBizTypeValid(bizType)) {
                HashMap<String, String> map = getFileDownloadQosMap(status, fileDownloadObject);
                if (map != null) {
                    //QOS报头上报
                    QosPingback.obtain()
                               .setSubType("11")
                               .setType("univdl")
                               .addParams(map)
                               .setDelayMillis(30 * 1000L)
                               .send();
                }
            }
        }
    }

    /**
     * 获取上报的参数
     */
    private static HashMap<String, String> getFileDownloadQosMap(int status, FileDownloadObject fileDownloadObject) {
        // Every value is a string; booleans are sent as "1" or "0".
        HashMap<String, String> map = new HashMap<String, String>();
        int bizType = fileDownloadObject.getDownloadConfig().type;
        map.put("fid", fileDownloadObject.getId());
        map.put("fname", fileDownloadObject.getFileName());
        map.put("fsz", String.valueOf(fileDownloadObject.getFileSzie()));
        map.put("biz", String.valueOf(bizType));
        map.put("dlt", String.valueOf(fileDownloadObject.getDownWay()));
        map.put("stat", String.valueOf(status));
        map.put("loginfo", createRedirectInfo(fileDownloadObject));
        map.put("rdnum", String.valueOf(fileDownloadObject.getRedirectNum()));
        map.put("rdtm", String.valueOf(fileDownloadObject.getRedirectTime()));
        map.put("ismn", fileDownloadObject.isManual() ? "1":"0");
        map.put("avgsp",  String.valueOf(fileDownloadObject.getAvgSpeed()));
        map.put("ishd", fileDownloadObject.isHttpDns() ? "1":"0");
        map.put("rctp", String.valueOf(fileDownloadObject.getRecomType()));
        map.put("patch", fileDownloadObject.isPatch() ? "1":"0");
        // For statuses other than 3 and 6, "errinfo" carries the download URL; the switch below
        // overwrites it for those two statuses.
        map.put("errinfo", fileDownloadObject.getDownloadUrl());
        map.put("sdkv", SDK_VERSION);
        map.put("p1", "2_22_222");

        // "pkg" is included only when an application context is available.
        if(QyContext.getAppContext() != null) {
            map.put("pkg", QyContext.getAppContext().getPackageName());
            Logger2.logParts(TAG, "sdkv:", SDK_VERSION,  " pkg:", QyContext.getAppContext().getPackageName());
        }
        String errData;
        switch (status) {
            // Status 3 takes its error text from getErrorInfo and adds "rdip", the host of the
            // download URL.
            case 3:
                errData = getErrorInfo(fileDownloadObject);
                map.put("ec", fileDownloadObject.errorCode);
                map.put("errinfo", errData);
                map.put("rdip", StringUtils.getHost(fileDownloadObject.getDownloadUrl()));
                break;
            // Status 6 sends the object's error info unchanged.
            case 6:
                map.put("ec", fileDownloadObject.errorCode);
                map.put("errinfo", fileDownloadObject.getErrorInfo());
                break;
            default:
                break;
        }
        Logger2.log(TAG, map.toString());

        return map;
    }

    /**
     * For error code "10000", the error text becomes the available size of each storage item; two
     * items give "AvailableSize:123#AvailableSize:456#". On an exception it becomes the exception
     * message. Any other code uses getErrorInfo. A null object yields "".
     */
    private static String getErrorInfo(FileDownloadObject fileDownloadObject) {
        String errData = "";
        if (fileDownloadObject != null) {
            if ("10000".equals(fileDownloadObject.getErrorCode())) {
                StringBuilder sb1 = new StringBuilder();
                try {
                    if (StorageUtil.items() != null) {
                        // Iterates over a copy of the storage item list rather than the list
                        // StorageUtil returns.
                        ArrayList<StorageItem> tmp = new ArrayList(StorageUtil.items());
                        for (StorageItem event : tmp) {
                            sb1.append("AvailableSize:" + event.getAvailableSize() + "#");
                        }
                    } else {
                        sb1.append("sdcard items is null");
                    }
                    errData = sb1.toString();
                } catch (Exception e) {
                    errData = e.getMessage();
                }
            } else {
                errData = fileDownloadObject.getErrorInfo();
            }
        }
        return errData;
    }

    /**
     * Returns "" for a null object, a type below 1000, or a null or empty redirect list; otherwise
     * it returns a JSON array with one object per non-null entry.
     */
    private static String createRedirectInfo(FileDownloadObject fileDownloadObject) {
        JSONArray jsonArray = new JSONArray();
        if (fileDownloadObject == null) {
            return "";
        }
        try {
            int bizType = fileDownloadObject.getBizType();
            if(!BizTypeManager.isPluginValid(bizType)) {
                return "";
            }

            List<FollowUpBean> followUpBeanList = fileDownloadObject.getFollowUpBeanList();
            if (followUpBeanList == null) {
                return "";
            }
            // The copy fixes the entries being iterated; an exception raised while copying is
            // caught by the outer handler, and "[]" is returned.
            List<FollowUpBean> list = new ArrayList<FollowUpBean>(followUpBeanList);
            if (list.isEmpty()) {
                return "";
            }

            try {
                int i = 0;
                for (FollowUpBean bean : list) {

                    // The counter advances before the null check, so a null entry still takes a
                    // position.
                    i++;
                    if(bean == null) {
                        continue;
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order", bean.getRedirectOrder());
                    String redirectUrl = i > 2 ? StringUtils.getHost(bean.getUrl()) : bean.getUrl();
                    jsonObject.put("ip", bean.getServerIP());
                    jsonObject.put("time", bean.getTimestamp());
                    jsonObject.put("url", redirectUrl);
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ConcurrentModificationException e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Entries added before an exception are still included in the returned string.
        return jsonArray.toString();
    }
}
