/*
 * Builds analytics session records and queues them for upload. init() runs its work once, storing
 * a device id, an event id equal to the current time in milliseconds, the app version and the
 * package name in static fields, and starts AnalysisService. LogSession() creates a session bean,
 * stamps it with those values and device details through fillCommonFields(), and inserts it into
 * SessionQueue. The device and event ids can also be read or replaced through the static
 * accessors.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem;

import android.content.Context;
import android.os.Build;

import com.iqiyi.videoar.video_ar_sdk.DeviceUtils;
import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisBaseBean;
import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisSessionBean;
import com.iqiyi.videoar.video_ar_sdk.logsystem.queue.SessionQueue;
import com.iqiyi.iig.shai.util.APKVersionCodeUtils;

import java.util.Set;

public class IQiyiAnalysis {

    private static final IQiyiAnalysis instance = new IQiyiAnalysis();

    /* base info */
    private static String deviceId = "";
    private static String eventId = "";
    private static String packageName = "";
    private static String versionName = "";

    /**
     * Guards init() so the ids are generated and the service started only once.
     */
    private static boolean initialized = false;


    private IQiyiAnalysis() {
    }

    public static IQiyiAnalysis getInstance() {
        return instance;
    }

    public static String getmDeviceId() {
        return deviceId;
    }

    public static String getmEventID() {
        return eventId;
    }

    public static void setmDeviceId(String deviceId) {
        IQiyiAnalysis.deviceId = deviceId;
    }

    public static void setmEventID(String eventId) {
        IQiyiAnalysis.eventId = eventId;
    }

    /**
     * rn holds the time in milliseconds and stime in seconds, from two separate clock reads, e.g.
     * 5,123 ms gives rn "5123" and stime "5"; re is a fixed string.
     */
    private void fillCommonFields(AnalysisBaseBean bean) {
        bean.u = deviceId;
        bean.rn = "" + System.currentTimeMillis();
        bean.v = versionName;
        bean.de = eventId;
        bean.stime = "" + System.currentTimeMillis()/1000;
        bean.os  = "" + Build.VERSION.SDK_INT;
        bean.model = Build.MODEL + "_" + Build.BRAND;
        bean.re = "1024*768";
    }

    public void LogSession(Set<Object> modulesUsed, String error, boolean status) {
        AnalysisSessionBean bean = new AnalysisSessionBean();
        fillCommonFields(bean);
        bean.cl = packageName;
        bean.t = "3";
        bean.tm = "0";
        // Appending one name with a trailing bar and then deleting the last character leaves fe as
        // just QYAR_HUMAN_BODY_SKELETON.
        StringBuilder sb = new StringBuilder();
        sb.append("QYAR_HUMAN_BODY_SKELETON" + "|");
        sb.deleteCharAt(sb.length() - 1);
        bean.fe = sb.toString();
        // A failed session stores the error text in fr; a successful one stores "0".
        if (!status) {
            bean.fr = error;
        } else {
            bean.fr = "0";
        }
        SessionQueue.getInstance().insert(bean);
    }

    public void init(Context context) {
        if (! initialized) {
            deviceId = DeviceUtils.generateDeviceId(context);
            // Each process run gets an event id from its init time.
            eventId = System.currentTimeMillis() + "";
            versionName = APKVersionCodeUtils.getVerName(context);
            packageName = context.getPackageName();
            AnalysisService.getInstance().start();
            initialized = true;
        }
    }
}
