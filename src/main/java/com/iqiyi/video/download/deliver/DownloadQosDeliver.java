/*
 * Builds QoS pingback beans for download lifecycle events and sends each to the deliver module
 * inside a DeliverExBean constructed with 2001. The lifecycle helpers log, then call
 * deliverQosDownload with a scene code: add 3, finished 1, delete 2, error 4. deliverQosDownload
 * fills source and resource type through the two mapping methods. It adds cost time for finished
 * downloads or a 900-prefixed error code for errors, and attaches URL and component fields for
 * some download ways. Two further entry points send error-only beans with mostly fixed fields.
 * Every error path first checks isLegalErrorCode and drops the report when the check fails.
 */
package com.iqiyi.video.download.deliver;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.constants.DebugCenter;

import java.util.List;

import logging.Logger2;
import org.velreren.video.module.manager.ModuleDataProvider;
import org.velreren.video.module.manager.ModuleManager;
import org.velreren.video.module.deliver.exbean.DeliverExBean;
import org.velreren.video.module.deliver.exbean.QosPingBackBean;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadQosDeliver {
    private final static String TAG = "DownloadDeliver";
    /**
     * Scene codes. The lifecycle helpers pass these values as literals, and deliverQosDownload
     * compares only DOWNLOAD_FINISHED by name.
     */
    public static final int DOWNLOAD_DELETE = 2;
    public static final int DOWNLOAD_FINISHED = 1;
    public static final int DOWNLOAD_ADD = 3;
    public static final int DOWNLOAD_ERROR = 4;

    /**
     * 上报未完成的下载任务被删除
     */
    public static void deliverUnfinishedDelete(Context context, DownloadObject downloadObject) {
        Logger2.log(TAG, downloadObject.getFullName() + ">>>" + "deliverUnfinishedDelete");
        deliverQosDownload(context, 2, downloadObject);
    }

    /**
     * 批量上报未完成的下载任务被删除
     */
    public static void deliverUnfinishedDelete(Context context, List<DownloadObject> objects) {
        // Null or empty lists send nothing. Each element is reported separately, so a null element
        // throws NullPointerException at getFullName.
        if (objects == null || objects.size() == 0) {
            return;
        }
        for (DownloadObject object : objects) {
            Logger2.log(TAG, object.getFullName() + ">>>" + "batch>>>" + "deliverUnfinishedDelete");
            deliverQosDownload(context, 2, object);
        }
    }

    /**
     * 上报下载完成
     */
    public static void deliverFinished(Context context, DownloadObject downloadObject) {
        Logger2.log(TAG, downloadObject.getFullName() + ">>>" + "deliverFinished");
        deliverQosDownload(context, 1, downloadObject);
    }

    /**
     * 上报添加一个下载任务
     */
    public static void deliverAdd(Context context, DownloadObject downloadObject) {
        Logger2.log(TAG, downloadObject.getFullName() + ">>>" + "deliverAdd");
        deliverQosDownload(context, 3, downloadObject);
    }

    /**
     * 上报下载任务错误
     */
    public static void deliverError(Context context, DownloadObject downloadObject) {
        Logger2.log(TAG, downloadObject.getFullName() + ">>>" + "deliverError");
        deliverQosDownload(context, 4, downloadObject);
    }

    public static void deliverQosDownload(Context paramContext, int scene, DownloadObject download) {
        // download must be non-null, since it is dereferenced before any check.
        Logger2.log(TAG, "deliver object = " + download.fileName);
        QosPingBackBean bean = new QosPingBackBean();
        bean.source = getDownloadTypeForStatistics(download);//下载方式
        bean.scene = String.valueOf(scene);  //场景
        bean.videoId = download.getVideoId();
        bean.resType = getResTypeForStatistics(download);//资源类型
        bean.versionCode = String.valueOf(download.versionCode);
        if (scene == DOWNLOAD_FINISHED) {
            bean.errorCode = "";
            bean.costTime = String.valueOf(download.downloadTime);
        } else if (scene == 4) {
            String errorCode = download.errorCode;
            // An error report with an illegal code is dropped entirely. A legal code such as
            // "1234" is sent as "9001234".
            if (!isLegalErrorCode(errorCode)) {
                Logger2.log(TAG, "errorCode不符合规则");
                return;
            }
            bean.errorCode = "900" + errorCode;
            Logger2.log(TAG, "errorcode = " + bean.errorCode);
        } else {
            bean.errorCode = "";
        }

        //上传url信息
        if (download.downloadWay == 4) {
            if (scene == 4) {
                bean.errorInfo = download.errorInfo;
                bean.errorDetail = download.errorDetail;
            }
            bean.url = download.url;
        }
        //加速下载组件的版本
        if (download.downloadWay == 8) {
            // The component version is attached only for downloadWay 8.
            bean.hcdnVersion = DebugCenter.hcdn_version;
        }
        if (download.isReuse()) {
            bean.reuse = "1";
        }else {
            bean.reuse = "0";
        }

        ModuleDataProvider moduleDataProvider = ModuleManager.getInstance().getDeliverModule();
        DeliverExBean deliverExBean = new DeliverExBean(2001, paramContext);
        deliverExBean.qosPingBackBean = bean;
        moduleDataProvider.sendDataToModule(deliverExBean);
    }

    /**
     * Error-only report with the caller's qyid and resType; the other fields are fixed literals.
     * Unlike deliverQosDownload, errorCode is sent as given, with no 900 prefix.
     */
    public static void deliverQosDownloadForError(Context paramContext, String errorCode, String qyid, int resType) {
        if (paramContext == null) {
            return;
        }
        if (!isLegalErrorCode(errorCode)) {
            Logger2.log(TAG, "errorCode不符合规则");
            return;
        } else {
            Logger2.log("jdoeError", "只投递错误码>>>" + errorCode);
        }
        QosPingBackBean bean = new QosPingBackBean();
        bean.errorCode = errorCode;
        bean.source = "1";
        bean.scene = "4";
        bean.videoId = qyid;
        bean.resType = "" + resType;
        bean.versionCode = "10000";
        bean.url = "8e51d818396f3b1243f99cc1b7ba103c";

        ModuleDataProvider moduleDataProvider = ModuleManager.getInstance().getDeliverModule();
        DeliverExBean deliverExBean = new DeliverExBean(2001, paramContext);
        deliverExBean.qosPingBackBean = bean;
        moduleDataProvider.sendDataToModule(deliverExBean);
    }

    /**
     * Same as deliverQosDownloadForError, except videoId and resType are also fixed, so only
     * errorCode varies between reports.
     */
    public static void deliverQosDownload(Context paramContext, String errorCode) {
        if (paramContext == null) {
            return;
        }
        if (!isLegalErrorCode(errorCode)) {
            Logger2.log(TAG, "errorCode不符合规则");
            return;
        } else {
            Logger2.log("jdoeError", "只投递错误码>>>" + errorCode);
        }
        QosPingBackBean bean = new QosPingBackBean();
        bean.errorCode = errorCode;
        bean.source = "1";
        bean.scene = "4";
        bean.videoId = "208235000";
        bean.resType = "1";
        bean.versionCode = "10000";
        bean.url = "8e51d818396f3b1243f99cc1b7ba103c";

        ModuleDataProvider moduleDataProvider = ModuleManager.getInstance().getDeliverModule();
        DeliverExBean deliverExBean = new DeliverExBean(2001, paramContext);
        deliverExBean.qosPingBackBean = bean;
        moduleDataProvider.sendDataToModule(deliverExBean);
    }

    /**
     * Maps pairs of power-of-two values to statistics codes. For example, 2 or 8 gives "2", and 16
     * or 64 gives "4". Any other value, such as 256, falls back to "1" after a log line.
     */
    public static String getResTypeForStatistics(DownloadObject download) {
        String resType = null;
        switch (download.resType) {
            case 2:
            case 8:
                resType = "2";
                break;
            case 16:
            case 64:
                resType = "4";
                break;
            case 4:
            case 32:
                resType = "1";
                break;
            case 512:
                resType = "5";
                break;
            case 1:
            case 128:
                resType = "96";
                break;
            default:
                break;
        }
        if (resType == null) {
            Logger2.log(TAG, download.fileName + ">>resType为空");
            resType = "1";
        }
        return resType;
    }

    /**
     * downloadWay 4 gives "1", 0 gives "3", and 8 gives "4". Any other value yields an empty
     * string, which is still sent.
     */
    public static String getDownloadTypeForStatistics(DownloadObject download) {
        String downloadType = null;
        if (download.downloadWay == 4) {
            downloadType = "1";
        } else if (download.downloadWay == 0) {
            downloadType = "3";
        } else if (download.downloadWay == 8) {
            downloadType = "4";
        }
        if (downloadType == null) {
            downloadType = "";
            Logger2.log(TAG, download.fileName + ">>>下载方式不正确");
        }
        return downloadType;
    }

    /**
     * Accepts any code of 4 to 10 characters except the literals "unknown" and "null". For
     * example, "404" is rejected as too short, and "50012" passes.
     */
    private static boolean isLegalErrorCode(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            Logger2.log(TAG, "errorCode is empty");
            return false;
        }

        if (errorCode.length() < 4 || errorCode.length() > 10) {
            Logger2.log(TAG, "errorCode length = " + errorCode.length());
            return false;
        }

        if (errorCode.equals("unknown") || errorCode.equals("null")) {
            Logger2.log(TAG, "errorCode length = " + errorCode);
            return false;
        }
        return true;
    }
}
