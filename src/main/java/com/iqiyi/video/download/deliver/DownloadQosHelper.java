/*
 * Builds and sends download statistics records. Per-video events (add, first start, user retry,
 * interrupt, error, finish and unfinished delete) all go through `deliverDownloadQosInner`. It
 * fills a `DownloadStatistics` with a stat code and event-specific extras, then sends it via
 * `MessageDelivery` and/or `EvtPingback`. Device-level reports (heartbeat, battery optimization,
 * rate length, storage, standalone error codes) fill the same record with fixed values. Cube file
 * states and the playback summary for finished videos are sent through `PingbackFactory` on
 * background `JobScheduler2` jobs. `setErrorCode` and `isLegalErrorCode` are shared by the error
 * paths.
 */
package com.iqiyi.video.download.deliver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import app.pingback5.PingbackFactory;

import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.filedownload.pingback.OnlineSwitch;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import deliver.DownloadStatistics;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import logging.Logger2;

public class DownloadQosHelper {
    private final static String TAG = "DownloadQosHelper";
    /**
     * 下载中断的错误码
     */
    public static final String DOWNLOAD_INTERRUPT_USER_STOP = "0001";
    public static final String DOWNLOAD_INTERRUPT_APP_TERMINATE = "0002";
    public static final String DOWNLOAD_INTERRUPT_NO_SPACE = "0003";
    public static final String DOWNLOAD_INTERRUPT_NO_NETWORK = "0004";
    public static final String DOWNLOAD_INTERRUPT_MOBILE_NET = "0005";
    /**
     * 埋点上传事件的stat值
     */
    private static final int DOWNLOAD_ADD_NEW = 10;
    private static final int DOWNLOAD_FINISHED_NEW = 11;
    private static final int DOWNLOAD_DELETE_NEW = 12;
    private static final int DOWNLOAD_ERROR_NEW = 13;
    private static final int DOWNLOAD_ADD_START = 100;
    private static final int DOWNLOAD_USER_RETRY_START = 101;
    private static final int DOWNLOAD_INTERRUPT = 102;
    /**
     * Stat code used by the heartbeat, power, rate-length and storage reports. Their `qpid` field
     * tells them apart ("stp", "hb", "isIgnoring", "useDash", "useMbd", "storage").
     */
    private static final int DOWNLOAD_INFO = 103;
    /**
     * Sent unchanged as `downloadAddress` by the heartbeat, rate-length and both error-code
     * reports.
     */
    private final static String DEFAULT_DOWNLOAD_QOS_CUBE_VERSION = "8e51d818396f3b1243f99cc1b7ba103c";

    @IntDef({
            FILE_STATE_START,
            FILE_STATE_DONE,
            FILE_STATE_PAUSE,
            FILE_STATE_DELETE,
            FILE_STATE_ERROR,
            FILE_STATE_RETRY,
            FILE_STATE_ADD
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileQosState {
    }

    /**
     * These values are sent as the "stat" param by `deliverCubeFileQosState`. START omits "tm",
     * and ERROR also adds "ec" and "ecd".
     */
    public static final int FILE_STATE_START = 1;
    public static final int FILE_STATE_DONE = 2;
    public static final int FILE_STATE_PAUSE = 3; //用户暂停、断网、APP 暂停
    public static final int FILE_STATE_DELETE = 4;   //未下载完删除
    public static final int FILE_STATE_ERROR = 5;    //下载错误
    public static final int FILE_STATE_RETRY = 6;
    public static final int FILE_STATE_ADD = 7;

    /**
     * Counts finished downloads by how much of them has been played and sends three counts. The
     * list is read on the background job, not at call time, so changes made to it before the job
     * runs are what get counted.
     */
    public static void deliverDownloadVideoState(List<DownloadObject> objectList) {
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "deliverDownloadVideoState objectList size:" +
                        objectList.size());
                int cnt0 = 0;
                int cnt20 = 0;
                int cnt70 = 0;
                for (DownloadObject object : objectList) {
                    // Skips every unfinished download, and also finished ones with `playRc` 0 and
                    // `clicked` 1. A finished one with `playRc` 0 and `clicked` not 1 gets through
                    // and lands in `cnt20`.
                    if (object.status != DownloadStatus.FINISHED
                            || (object.playRc == 0 && object.clicked == 1)) {
                        continue;
                    }
                    // Integer percent, truncated. For example, `playRc` 30 with `videoDuration`
                    // 100 gives 30 and counts in `cnt70`, while 0.5 of 100 gives 0 and counts in
                    // `cnt20`. Downloads at 70 percent or more are counted nowhere.
                    int percent = (int) (object.playRc * 100.0F / object.videoDuration);//百分比
                    // Tested before the percent branches, so the negative percent that -1 produces
                    // never reaches `cnt20`.
                    if (object.playRc == -1) {//未播放。
                        cnt0++;
                    } else if (percent < 1) {
                        cnt20++;
                    } else if (percent < 70) {
                        cnt70++;
                    }
                }
                // A final copy is needed because the anonymous `HashMap` initializers can only
                // capture effectively final locals, and `cnt0` is changed in the loop.
                final int finalCount0 = cnt0;
                // Each count goes out twice with identical params, once through the legacy builder
                // and once through the current one. The same holds for download_1 and download_70
                // below.
                PingbackFactory.createWithPositionLegacy("21", "download_view_sp", "download_0",
                        null, new HashMap<String, String>() {{
                            put("cnt", String.valueOf(finalCount0));
                        }}).send();
                PingbackFactory.createWithPosition("21", "download_view_sp", "download_0",
                        null, new HashMap<String, String>() {{
                            put("cnt", String.valueOf(finalCount0));
                        }}).send();
                final int finalCount1 = cnt20;
                PingbackFactory.createWithPositionLegacy("21", "download_view_sp", "download_1",
                        null, new HashMap<String, String>() {{
                            put("cnt", String.valueOf(finalCount1));
                        }}).send();
                PingbackFactory.createWithPosition("21", "download_view_sp", "download_1",
                        null, new HashMap<String, String>() {{
                            put("cnt", String.valueOf(finalCount1));
                        }}).send();
                final int finalCount70 = cnt70;
                PingbackFactory.createWithPositionLegacy("21", "download_view_sp", "download_70",
                        null, new HashMap<String, String>() {{
                            put("cnt", String.valueOf(finalCount70));
                        }}).send();
                PingbackFactory.createWithPosition("21", "download_view_sp", "download_70",
                        null, new HashMap<String, String>() {{
                            put("cnt", String.valueOf(finalCount70));
                        }}).send();
            }
        }, "download-file-qos");

    }

    public static void deliverCubeFileQosState(@FileQosState int state,
                                               DownloadFileObjForCube fileObj) {
        // The sampling switch is checked on the caller's thread before any job is scheduled, so
        // unsampled calls cost nothing.
        if (!OnlineSwitch.isDeliverBySample()) {
            return;
        }
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "deliverCubeFileQosState: ", state,
                        ", ", fileObj.getDownloadPath());
                // All file fields are read on the job thread when it runs, not at the moment this
                // method is called.
                Pingback pingback = PingbackFactory.createQos11("offlnfile", null, 10000L)
                        .addParam("t", "9")
                        .addParam("biz", fileObj.getBiz())
                        .addParam("stat", String.valueOf(state))
                        .addParam("durl", fileObj.getDownloadUrl())
                        .addParam("grayv", QyContext.getGrayVersion())
                        .addParam("diy_dltype", String.valueOf(fileObj.getDownWay()))
                        .addParam("diy_fid", fileObj.getId())
                        .addParam("diy_fname", fileObj.getFileName())
                        .addParam("diy_fsize", String.valueOf(fileObj.getFileSize()))
                        .addParam("diy_csize", String.valueOf(fileObj.getCompleteSize()))
                        .addParam("diy_cubev", DownloadCommon.getCubeVersion()
                        );

                if (state != FILE_STATE_START) {
                    //开始不传时间，其余状态传下载耗时
                    pingback.addParam("tm", String.valueOf(fileObj.getDownloadTime()));
                }

                if (state == FILE_STATE_ERROR) {
                    //错误添加错误码，错误描述
                    pingback.addParam("ec", String.valueOf(fileObj.getErrorCode()));
                    pingback.addParam("ecd", fileObj.getErrorInfo());
                }

                // The send is delayed by 5 × 60 × 1000 = 300,000 ms.
                pingback.setDelayTimeMillis(5 * 60 * 1000)
                        .send();
            }
        }, "download-file-qos");

    }

    public static void deliverError(Context context, DownloadObject object) {
        Logger2.log(TAG, object.getFullName(), ":deliverError");
        deliverDownloadQosInner(context, DOWNLOAD_ERROR_NEW, object);
    }

    public static void deliverFinished(Context context, DownloadObject object) {
        Logger2.log(TAG, object.getFullName(), ":deliverFinished");
        deliverDownloadQosInner(context, DOWNLOAD_FINISHED_NEW, object);
    }

    public static void deliverUnfinishedDelete(Context context, DownloadObject object) {
        Logger2.log(TAG, object.getFullName(), ":deliverUnfinishedDelete");
        deliverDownloadQosInner(context, DOWNLOAD_DELETE_NEW, object);
    }

    public static void deliverInterrupt(Context context, DownloadObject object) {
        Logger2.log(TAG, object.getFullName(), ":deliverInterrupt");
        deliverDownloadQosInner(context, DOWNLOAD_INTERRUPT, object);
    }

    public static void deliverUserRetryStart(Context context, DownloadObject object) {
        Logger2.log(TAG, object.getFullName(), ":deliverUserRetryStart");
        deliverDownloadQosInner(context, DOWNLOAD_USER_RETRY_START, object);
    }

    /**
     * Reported only when the "retryCount" entry is absent, null or parses to 0 (0 is also the
     * fallback passed to the parser). For example, a `retryCount` of "2" sends nothing.
     */
    public static void deliverAdd(Context context, DownloadObject object) {
        if (object.kvMap == null || object.kvMap.get("retryCount") == null
                || ValueParser.toInt3(object.kvMap.get("retryCount"), 0) == 0) {
            Logger2.log(TAG, object.getFullName(), ":deliverAdd");
            deliverDownloadQosInner(context, DOWNLOAD_ADD_NEW, object);
        }
    }

    public static void deliverAddStart(Context context, DownloadObject object) {
        Logger2.log(TAG, object.getFullName(), ":deliverStart");
        deliverDownloadQosInner(context, DOWNLOAD_ADD_START, object);
    }


    /**
     * Fills one record per event. Common fields come first, then the `statNum` branch adds event
     * extras to `qos` or to `map`. The record goes out through `MessageDelivery` (with `context`)
     * and then through `EvtPingback` together with `map`. Errors whose code fails
     * `isLegalErrorCode` are dropped before either send.
     */
    private static void deliverDownloadQosInner(Context context, int statNum,
                                                DownloadObject object) {

        DownloadStatistics qos = new DownloadStatistics();
        qos.downloadType = getDownloadTypeForStatistics(object);
        qos.status = String.valueOf(statNum);
        qos.qpid = object.getTVId();
        qos.resType = getResTypeForStatistics(object);
        qos.fileSize = String.valueOf(object.fileSize);
        qos.downloadAddress = object.vid;
        Map<String, String> map = new HashMap<>();
        // On finish, the error code is cleared and the accumulated `downloadTime` is sent.
        // "tc_finish" holds whole hours since "startTimeMillis". For example, 9,360,000 ms elapsed
        // is 2.6 h, which rounds to 3. A missing, zero or unparsable start adds nothing.
        if (statNum == DOWNLOAD_FINISHED_NEW) {
            //完成
            qos.errorCode = "";
            qos.downloadTime = String.valueOf(object.downloadTime);
            if (object.kvMap != null && object.kvMap.containsKey("startTimeMillis")) {
                long start = ValueParser.toLong(object.kvMap.get("startTimeMillis"), 0L);
                if (start > 0) {
                    int hours = (int) Math.round((System.currentTimeMillis() - start) / (1000.0 * 3600));
                    map.put("tc_finish", StringUtils.toStr(hours, ""));
                }
            }
        } else if (statNum == DOWNLOAD_ERROR_NEW) {
            //错误
            if (!isLegalErrorCode(object.errorCode)) {
                // Errors with an empty, "unknown" or "null" code are not reported at all.
                return;
            }
            setErrorCode(qos, object.errorCode);
            // Appends the "fromType" entry to any description split out of the code. For example,
            // code "E1__timeout" with fromType "push" gives errorDesc "timeout_push". Without
            // "__", errorDesc is just the fromType.
            if (object.kvMap != null && object.kvMap.get("fromType") != null) {
                if (qos.errorDesc == null) {
                    qos.errorDesc = (String) object.kvMap.get("fromType");
                } else {
                    qos.errorDesc = qos.errorDesc + "_" + object.kvMap.get("fromType");
                }
            }
        } else if (statNum == DOWNLOAD_INTERRUPT) {
            //暂停
            setErrorCode(qos, object.errorCode);
        } else if (statNum == DOWNLOAD_ADD_START) {
            //开始下载
            if (object.kvMap != null && object.kvMap.containsKey("addTimeMillis")
                    && object.kvMap.containsKey("startTimeMillis")) {
                // Whole hours from add to first start. For example, start − add = 5,400,000 ms is
                // 1.5 h, which rounds to 2. An unparsable value counts as 0, which skews the
                // difference.
                int durTime = (int) Math.round((ValueParser.toLong(object.kvMap.get("startTimeMillis"), 0L)
                        - ValueParser.toLong(object.kvMap.get("addTimeMillis"), 0L)) / (1000.0 * 3600));
                map.put("tc_firststart", StringUtils.toStr(durTime, ""));
            }
        } else {
            // Add, user retry and unfinished delete clear the error code. Interrupt instead keeps
            // the code split by `setErrorCode`.
            qos.errorCode = "";
        }
        // 8 is the same `downloadWay` that `getDownloadTypeForStatistics` maps to "4", so cube
        // downloads also carry the cube version.
        if (object.downloadWay == 8) {
            qos.cubeV = DownloadCommon.getCubeVersion();
        }
        if (object.isVip()) {
            qos.vipFlag = "1";
        } else {
            qos.vipFlag = "0";
        }
        Logger2.log(TAG, object.getFullName(), ":", qos.toString(), "\n", map);
        // Goes to `MessageDelivery` first, then to `EvtPingback`, so each event is sent on both
        // channels.
        MessageDelivery.getInstance().deliver(context, qos);
        String missionType;
        // `auto` 100 maps to "manual_reserve" and 0 maps to "manual_select". Any other value,
        // including negatives, maps to "auto_reserve".
        if (object.auto == 100) {
            missionType = "manual_reserve";
        } else if (object.auto == 0) {
            missionType = "manual_select";
        } else {
            missionType = "auto_reserve";
        }
        EvtPingback.send(qos, String.valueOf(object.cid), object.albumId, missionType, map);
    }

    /**
     * The split uses limit -1 so a trailing empty part is kept. For example, "E01__timeout" gives
     * ec "E01" and errdes "timeout". "E01__" gives "E01" and "". "a__b__c" gives "a" and "b", and
     * drops "c". Without "__", the whole string (even null or empty) becomes the code and
     * `errorDesc` is left as it was.
     */
    private static void setErrorCode(DownloadStatistics qos, String errCode) {
        //ec(errorcode):"__"前为ec(errorcode),后为errdes(errordescription)
        if (!TextUtils.isEmpty(errCode) && errCode.contains("__")) {
            String[] sa = errCode.split("__", -1);
            qos.errorCode = sa[0];
            qos.errorDesc = sa[1];
        } else {
            qos.errorCode = errCode;
        }
    }

    /**
     * Rejects null, "", "unknown" and "null". The string comparison is exact, so "Unknown" passes.
     */
    public static boolean isLegalErrorCode(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            Logger2.debug(TAG, "errorCode is empty");
            return false;
        }
        if (errorCode.equals("unknown") || errorCode.equals("null")) {
            Logger2.log(TAG, "errorCode length:", errorCode);
            return false;
        }
        return true;
    }

    /**
     * Maps single `res_type` values to report codes, with pairs sharing a code (1 and 128 both
     * give "96"). Any other value, such as 3, falls to "1" and is logged.
     */
    public static String getResTypeForStatistics(DownloadObject mInfo) {
        String resType = null;
        switch (mInfo.res_type) {
            case 1:
            case 128:
                resType = "96";
                break;
            case 16:
            case 64:
                resType = "4";
                break;
            case 2048:
                resType = "6";
                break;
            case 4:
            case 32:
                resType = "1";
                break;
            case 2:
            case 8:
                resType = "2";
                break;
            case 512:
                resType = "5";
                break;
            default:
                break;
        }
        if (resType == null) {
            resType = "1";
            Logger2.log(TAG, mInfo.fileName, " resType is null");
        }
        return resType;
    }

    /**
     * Only `downloadWay` 0 ("3") and 8 ("4") are mapped. Every other way gives an empty string,
     * not null.
     */
    private static String getDownloadTypeForStatistics(DownloadObject mInfo) {

        String downloadType = null;
        // 埋点dlt参数: 3:mp4, 4:cube
        if (mInfo.downloadWay == 0) {
            downloadType = "3";
        } else if (mInfo.downloadWay == 8) {
            downloadType = "4";
        }
        if (downloadType == null) {
            downloadType = "";
        }
        return downloadType;
    }

    /**
     * Sends only through `EvtPingback`, since no context is available here. `qpid` marks startup
     * ("stp") or heartbeat ("hb"), and the sequence number travels in `resType`.
     */
    public static void deliverDownloadQosForHeatBeat(int sn, int stpType) {
        DownloadStatistics qos = new DownloadStatistics();
        qos.downloadType = "1";
        qos.status = String.valueOf(DOWNLOAD_INFO);
        qos.qpid = (stpType == DownloadAliveQosHelper.STARTUP_TYPE) ? "stp"
                : "hb";
        qos.resType = String.valueOf(sn);

        qos.fileSize = "10000";
        qos.downloadAddress = DEFAULT_DOWNLOAD_QOS_CUBE_VERSION;
        EvtPingback.send(qos, null, null, "manual_select");
    }

    public static void deliverDownloadQosForPower(Context context) {
        // `isIgnoringBatteryOptimizations` exists only from API 23 (M), so older devices send
        // nothing.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If no `PowerManager` is returned, the report still goes out, as "0".
        boolean isIgnoring = false;
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }

        DownloadStatistics qos = new DownloadStatistics();
        qos.downloadType = "1";
        qos.status = String.valueOf(DOWNLOAD_INFO);
        qos.qpid = "isIgnoring";
        qos.resType = "0";

        qos.fileSize = "0";
        qos.downloadAddress = isIgnoring ? "1" : "0";
        EvtPingback.send(qos, null, null, "manual_select");
    }

    /**
     * Unlike the heartbeat, power and storage reports, this one is also sent through
     * `MessageDelivery`. `qpid` tells DASH ("useDash") from the other path ("useMbd"), and
     * `rateLength` goes in `resType`.
     */
    public static void deliverDownloadQosForRateLength(Context context,
                                                       int rateLength,
                                                       boolean isDash) {
        DownloadStatistics qos = new DownloadStatistics();
        qos.downloadType = "1";
        qos.status = String.valueOf(DOWNLOAD_INFO);
        qos.qpid = isDash ? "useDash" : "useMbd";
        qos.resType = String.valueOf(rateLength);

        qos.fileSize = "10000";
        qos.downloadAddress = DEFAULT_DOWNLOAD_QOS_CUBE_VERSION;
        MessageDelivery.getInstance().deliver(context, qos);
        EvtPingback.send(qos, null, null, "manual_select");
    }

    /**
     * `String.format` uses the default locale here, so the decimal separator can be a comma on
     * some devices.
     */
    @SuppressLint("DefaultLocale")
    public static void deliverDownloadQosForStorage(Context context,
                                                    long externalStorageAvailable,
                                                    long internalStorageAvailable) {
        if (context == null) {
            return;
        }
        DownloadStatistics qos = new DownloadStatistics();
        qos.downloadType = "1";
        qos.status = String.valueOf(DOWNLOAD_INFO);
        qos.qpid = "storage";
        qos.resType = "0";
        //单位 MB
        qos.fileSize = String.format("%.2f", externalStorageAvailable / 1024.0 / 1024.0);
        qos.downloadAddress = String.format("%.2f", internalStorageAvailable / 1024.0 / 1024.0);
        EvtPingback.send(qos, null, null, "manual_select");
    }

    /**
     * Status "4" makes `EvtPingback` use subType "2". `resType` carries the raw `res_type` number
     * here, not the code from `getResTypeForStatistics`. `object` must be non-null because it is
     * read without a check.
     */
    public static void deliverDownloadQosForErrorCode(Context context, String mCurrentErrorKey, DownloadObject object) {
        if (context == null || !isLegalErrorCode(mCurrentErrorKey)) {
            return;
        }
        DownloadStatistics qos = new DownloadStatistics();
        setErrorCode(qos, mCurrentErrorKey);
        qos.downloadType = "1";
        qos.status = "4";
        qos.qpid = object.getTVId();
        qos.resType = object.res_type + "";
        qos.fileSize = "10000";
        qos.downloadAddress = DEFAULT_DOWNLOAD_QOS_CUBE_VERSION;
        MessageDelivery.getInstance().deliver(context, qos);
        EvtPingback.send(qos, String.valueOf(object.cid), object.getAlbumId(), "manual_select");
    }

    /**
     * Same as the overload above, but with fixed `qpid` and `resType` and no c1 or fatherid.
     */
    public static void deliverDownloadQosForErrorCode(Context context, String mCurrentErrorKey) {
        if (context == null || !isLegalErrorCode(mCurrentErrorKey)) {
            return;
        }
        Logger2.log(TAG, "errorCode:", mCurrentErrorKey);
        DownloadStatistics qos = new DownloadStatistics();
        setErrorCode(qos, mCurrentErrorKey);
        qos.downloadType = "1";
        qos.status = "4";
        qos.qpid = "208235000";
        qos.resType = "1";
        qos.fileSize = "10000";
        qos.downloadAddress = DEFAULT_DOWNLOAD_QOS_CUBE_VERSION;
        MessageDelivery.getInstance().deliver(context, qos);
        EvtPingback.send(qos, null, null, "manual_select");
    }
}
