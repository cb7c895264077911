/*
 * Connects UI code to the download service along two routes. The three IPC queries send a
 * DownloadMessageBuilder bean through DrameNiaCenter and read the reply, falling back to false or
 * null when none comes. The other methods read the DOWNLOAD_MM_V2 preference on each call: at 1
 * they call the download API module or the v2 service module directly, otherwise they send a
 * DownloadExBean with a fixed code to the legacy download module. The flag is not cached, so a
 * changed preference takes effect on the next call.
 */
package com.iqiyi.video.download.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.iqiyi.video.download.ipc.DrameNiaCenter;
import com.iqiyi.video.download.message.DownloadMessageBuilder;

import logging.AppLogger;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class DownloadVideoHelper {

    /**
     * Log tag for both routes; it reads DownloadBinderHelper rather than the class name, so log
     * filters need that string.
     */
    private static final String TAG = "DownloadBinderHelper";


    @Deprecated
    public static DownloadObject getDownloadingObj(Context context) {
        // The result is the reply's mVideoObj; the request itself has no payload.
        DownloadExBean exbean = DrameNiaCenter.getInstance().getMessage(DownloadMessageBuilder.buildGetDownloadingObjectMessage());
        if (exbean != null) {
            return exbean.mVideoObj;
        }
        return null;
    }


    /**
     * A missing IPC reply counts as no task running; only iValue 1 means true.
     */
    public static boolean hasTaskRunningForIPC() {
        DownloadExBean exbean = DrameNiaCenter.getInstance().getMessage(DownloadMessageBuilder.buildHasTaskRunningMessage());
        if (exbean != null) {
            return exbean.iValue == 1;
        }
        return false;
    }

    public static boolean isAutoRunningForIPC() {
        // Sends the auto-running query in place of the task-running one and reads the reply the
        // same way, so an iValue of 2 also gives false.
        DownloadExBean exbean = DrameNiaCenter.getInstance().getMessage(DownloadMessageBuilder.buildGetAutoRunningMessage());
        if (exbean != null) {
            return exbean.iValue == 1;
        }
        return false;
    }

    public static void showCleanStorageDialog(Activity activity, int type) {
        if (enableDownloadMMV2()) {
            ModuleManager.getInstance().getDownloadApiModule().showCleanStorageDialog(activity, type);
        } else {
            // The legacy route packs the activity into mContext and the dialog type into iValue
            // under code 6001.
            DownloadExBean exBean = new DownloadExBean(6001);
            exBean.mContext = activity;
            exBean.iValue = type;
            ModuleManager.getInstance().getDownloadModule().sendDataToModule(exBean);
        }

    }

    // Reads the "DOWNLOAD_MM_V2" preference flag that switches to the newer download module
    private static boolean enableDownloadMMV2() {
        // An unset preference reads as the default 0, so the legacy route is the default. Only
        // exactly 1 enables the new route, and a value such as 2 still picks legacy.
        int enableMMV2 = SharedPreferencesFactory.get(QyContext.getAppContext(), "DOWNLOAD_MM_V2", 0);
        return enableMMV2 == 1;
    }

    public static void unbindDownloadService(Activity activity) {
        if (enableDownloadMMV2()) {
            AppLogger.log(TAG, (Object) "enableDownloadMMV2:unbindDownloadService");
            ModuleManager.getInstance().getDownloadApiModule().unbindDownloadService(activity);
        } else {
            AppLogger.log(TAG, (Object) "enableDownloadMMV2:ACTION_DOWNLOAD_UNBIND_SERVICE");
            ICommunication mHub = ModuleManager.getInstance().getDownloadModule();
            // Only the activity travels, in mContext, under code 203.
            DownloadExBean exBean = new DownloadExBean(203);
            exBean.mContext = activity;
            mHub.sendDataToModule(exBean);
        }
    }

    public static void setVideoUIHandler(Handler mVideoFragmentHandler) {
        if (enableDownloadMMV2()) {
            AppLogger.log(TAG, (Object) "enableDownloadMMV2:setVideoUIHandler");
            ModuleManager.getInstance().getDownloadApiModule().setVideoUIHandler(mVideoFragmentHandler);
        } else {
            AppLogger.log(TAG, (Object) "enableDownloadMMV2:ACTION_DOWNLOAD_SET_VIDEO_UI_HANDLER");
            ICommunication mHub = ModuleManager.getInstance().getDownloadModule();
            DownloadExBean exBean = new DownloadExBean(210);
            // The handler is passed as a plain Object in mObj.
            exBean.mObj = mVideoFragmentHandler;
            mHub.sendDataToModule(exBean);
        }
    }

    public static long getDownloadedListCompleteSize() {
        long size = 0;
        if (enableDownloadMMV2()) {
            AppLogger.log(TAG, (Object) "enableDownloadMMV2:getDownloadedListCompleteSize");
            // This route uses the v2 ModuleManager class, not the one imported above, and takes 0
            // when the bean is null.
            DownloadExBean bean = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getDownloadedListCompleteSize();
            size = bean != null ? bean.lValue : 0;
        } else {
            AppLogger.log(TAG, (Object) "enableDownloadMMV2:ACTION_GET_DOWNLOADED_COMPLETE_SIZE");
            ICommunication mHub = ModuleManager.getInstance().getDownloadModule();
            Object boudle = mHub.getDataFromModule(new DownloadExBean(226));
            // Only a Long reply is accepted; null or any other type, such as an Integer 5, leaves
            // size at 0.
            if (boudle instanceof Long) {
                size = (Long) boudle;
            }

        }
        return size;
    }

    public static int getUnfinishedDownloadSize() {
        int size = 0;
        if (enableDownloadMMV2()) {
            AppLogger.log(TAG, (Object) "enableDownloadMMV2:getUnfinishedVideoCount");
            // The count comes from the v2 bean's iValue, or 0 when the bean is null.
            DownloadExBean bean = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getUnfinishedDownloadLisCount();
            size = bean != null ? bean.iValue : 0;
        } else {
            AppLogger.log(TAG, (Object) "enableDownloadMMV2:ACTION_GET_UNFINISHED_VIDEO_COUNT");
            ICommunication mHub = ModuleManager.getInstance().getDownloadModule();
            Object boudle = mHub.getDataFromModule(new DownloadExBean(95));
            // Only an Integer reply counts, so a Long 3 gives 0, the reverse of the Long-only rule
            // in getDownloadedListCompleteSize.
            if (boudle != null && (boudle instanceof Integer)) {
                size = (Integer) boudle;
            }
        }
        return size;
    }
}
