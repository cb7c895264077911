/*
 * Static helpers over the download module. The query methods ask the download service module for a
 * DownloadExBean and unpack its iValue or lValue. The dialog, unbind and handler methods pass the
 * Activity or Handler on to the download API module, which comes from a separate module manager.
 * Each query method treats a null reply as false or zero, and the class keeps no state of its own.
 */
package com.velreren.video.child.download.module;

import android.app.Activity;
import android.os.Handler;

import logging.DebugLog;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.v2.ModuleManager;

public class DownloadVideoHelper {

    public static boolean hasTaskRunningForIPC(){
        DebugLog.log("DownloadBinderHelper", "enableDownloadMMV2:hasTaskRunningForIPC");
        DownloadExBean odd = ModuleManager.getDownloadServiceModule().hasRunningTask();
        // Only an iValue of exactly 1 counts as running; any other value, or a null reply, gives
        // false.
        return odd != null && odd.iValue == 1;
    }

    public static boolean isAutoRunningForIPC(){
        DebugLog.log("DownloadBinderHelper", "enableDownloadMMV2:isAutoRunningForIPC");
        DownloadExBean mIsServiceRunning = ModuleManager.getDownloadServiceModule().isAutoRunning();
        return mIsServiceRunning!=null&&mIsServiceRunning.iValue == 1;
    }

    public static void showCleanStorageDialog(Activity activity, int saveType){
        org.velreren.video.module.icommunication.ModuleManager.getInstance().getDownloadApiModule().showCleanStorageDialog(activity, saveType);
    }

    public static void  unbindDownloadService(Activity activity)
    {
        DebugLog.log("DownloadBinderHelper", "enableDownloadMMV2:unbindDownloadService");
        org.velreren.video.module.icommunication.ModuleManager.getInstance().getDownloadApiModule().unbindDownloadService(activity);
    }
    /**
     * The handler goes straight to the download API module; this class keeps no reference to it.
     */
    public static void setVideoUIHandler(Handler handler)
    {
        DebugLog.log("DownloadBinderHelper", "enableDownloadMMV2:setVideoUIHandler");
        org.velreren.video.module.icommunication.ModuleManager.getInstance().getDownloadApiModule().setVideoUIHandler(handler);
    }

    public static  long getDownloadedListCompleteSize()
    {
        DebugLog.log("DownloadBinderHelper", "enableDownloadMMV2:getDownloadedListCompleteSize");
        DownloadExBean downloadedListCompleteSize = ModuleManager.getDownloadServiceModule().getDownloadedListCompleteSize();
        // The size is read from the long lValue field, not iValue, and a null reply gives 0.
        return downloadedListCompleteSize != null ?  downloadedListCompleteSize.lValue : 0;
    }

    public static  int getUnfinishedDownloadSize()
    {
        DebugLog.log("DownloadBinderHelper", "enableDownloadMMV2:getUnfinishedVideoCount");
        int videoNum;
        DownloadExBean reponseMessage =  ModuleManager.getDownloadServiceModule().getUnfinishedDownloadLisCount();
        // A null reply is logged on its own line and counted as zero; the final count is logged in
        // both cases.
        if(reponseMessage!=null){
            videoNum = reponseMessage.iValue;
        }else {
            videoNum = 0;
            DebugLog.log("DownloadBinderHelper", "getVideoCountForCommon reponseMessage == null");
        }
        DebugLog.log("DownloadBinderHelper", "getVideoCountForCommon videoNum = ", Integer.valueOf(videoNum));
        return videoNum;

    }
}
