/*
 * Builds analytics records and hands them to in-memory queues that AnalysisService drains. init
 * runs once under a static flag: it loads or creates a persisted device id, takes the start time
 * as event id, reads version and package name and starts the upload service. LogQos and LogSession
 * create beans, stamp them through fillBaseFields and insert them into QoSQueue or SessionQueue.
 * Identity values sit in static fields that the static setters can also change, so records built
 * after a change carry the new value.
 */
package com.iqiyi.iig.shai.logsystem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisBaseBean;
import com.iqiyi.iig.shai.logsystem.bean.AnalysisQoSBean;
import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisSessionBean;
import com.iqiyi.iig.shai.logsystem.queue.QoSQueue;
import com.iqiyi.iig.shai.logsystem.queue.SessionQueue;
import com.iqiyi.iig.shai.util.APKVersionCodeUtils;
import com.iqiyi.iig.shai.util.DeviceUtils;

import java.util.Set;

public class IQiyiAnalysis {
    private static String deviceId = "";
    private static String eventId = "";
    private static String container = "";
    private static String buName = "";
    private static String packageName = "";
    private static String versionName = "";
    private static boolean initialized = false;
    private static final IQiyiAnalysis instance = new IQiyiAnalysis();

    private IQiyiAnalysis(){
    }

    /**
     * A new id is generated only when none is stored, and commit writes it synchronously under the
     * deviceId key, so later launches read back the same value.
     */
    private String loadDeviceId(Context context){
        SharedPreferences sp = context.getSharedPreferences("QYAR_LOG", Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", "");
        if(TextUtils.isEmpty(deviceId)){
            deviceId = DeviceUtils.generateDeviceId(context);
            SharedPreferences.Editor editor =  sp.edit();
            editor.putString("deviceId", deviceId);
            editor.commit();
        }
        return deviceId;
    }

    /**
     * Stamps identity and time on each record: rn is the current time in milliseconds and stime
     * whole seconds, so 5123 ms gives rn 5123 and stime 5. The two clock reads are separate calls.
     * The resolution is a fixed string, not read from the device.
     */
    private void fillBaseFields(AnalysisBaseBean analysisBaseBean) {
        analysisBaseBean.u = deviceId;
        analysisBaseBean.rn = System.currentTimeMillis() + "";
        analysisBaseBean.v = versionName;
        analysisBaseBean.de = eventId;
        analysisBaseBean.stime = System.currentTimeMillis() / 1000 + "";
        analysisBaseBean.os = "android " + Build.VERSION.SDK_INT;
        analysisBaseBean.model = Build.MODEL + "_" + Build.BRAND;
        analysisBaseBean.re = "1024*768";
    }

    public static IQiyiAnalysis getInstance(){
        return instance;
    }

    public static String getmBuName() {
        return buName;
    }

    public static String getmContainer() {
        return container;
    }

    public static String getmDeviceId() {
        return deviceId;
    }

    public static String getmEventID() {
        return eventId;
    }

    public static void setmBuName(String buName) {
        IQiyiAnalysis.buName = buName;
    }

    public static void setmContainer(String container) {
        IQiyiAnalysis.container = container;
    }

    public static void setmDeviceId(String deviceId) {
        IQiyiAnalysis.deviceId = deviceId;
    }

    public static void setmEventID(String eventId) {
        IQiyiAnalysis.eventId = eventId;
    }

    /**
     * Samples with no feature or a non-positive duration are dropped here. t marks the record type
     * as 9, and the duration goes into currentTime, which QoSQueue folds into per-feature
     * averages.
     */
    public void LogQos(DetectionFeature feature, int t) {
        if (feature != null && t > 0) {
            AnalysisQoSBean analysisQoSBean = new AnalysisQoSBean();
            fillBaseFields(analysisQoSBean);
            analysisQoSBean.t = "9";
            analysisQoSBean.tm = "0";
            analysisQoSBean.currentTime = t;
            analysisQoSBean.feature = feature;
            QoSQueue.getInstance().insert(analysisQoSBean);
        }
    }

    /**
     * Builds one session record per feature, tagged with the feature name, type 3 and the package
     * name; a null or empty set logs nothing.
     */
    public void LogSession(Set<DetectionFeature> features, String fr,boolean hasFRTarget) {
        if(features != null && features.size()>0) {
            for (DetectionFeature feature : features) {
                AnalysisSessionBean analysisSessionBean = new AnalysisSessionBean();
                fillBaseFields(analysisSessionBean);
                analysisSessionBean.cl = packageName;
                analysisSessionBean.t = "3";
                analysisSessionBean.tm = "0";
                analysisSessionBean.fe = feature.getName();
                if(!hasFRTarget) {
                    analysisSessionBean.fr = fr;
                }else{
                    analysisSessionBean.fr = "0";
                }
                analysisSessionBean.fr = getmContainer();
                SessionQueue.getInstance().insert(analysisSessionBean);

            }
        }
    }

    public void init(Context context) {
        // Only the first call loads ids and starts the service; repeated calls return at once.
        if (initialized) return;
        deviceId = loadDeviceId(context);
        eventId = System.currentTimeMillis() + "";
        versionName = APKVersionCodeUtils.getVerName(context);
        packageName = context.getPackageName();
        AnalysisService.getInstance().start(context);
        initialized = true;
    }
}
