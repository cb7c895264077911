/*
 * Static facade that forwards download-related calls from the UI side to shared singletons.
 * DrameNiaCenter handles binding the remote download service and its state flags, and
 * CallBackProcesser holds the handlers that callbacks use. QiyiDownloadConfigMgr serves config
 * reads, DownloadDataCache the in-memory cache, and DownloadDatabaseHolder the finished-download
 * queries. The class keeps no state of its own, so every call reads or writes that singleton state
 * directly, and generic Callback objects are wrapped in adapter classes before being passed on.
 */
package com.velreren.video.child.download.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.video.download.config.QiyiDownloadConfigMgr;
import com.iqiyi.video.download.database.DownloadDatabaseHolder;
import com.velreren.video.child.download.ipc.CallBackProcesser;
import com.velreren.video.child.download.ipc.DrameNiaCenter;

import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.Callback;

public class DownloadBizHelper {

    /**
     * 绑定远程下载服务
     */
    public static <V> void bindRemoteDownloadService(Activity context, boolean warmBoot,
            Callback<V> callback) {
        // The caller's generic Callback is wrapped in BindServiceCallback, the type the bind call
        // takes; warmBoot is passed through unchanged.
        DrameNiaCenter.getInstance().bindRemoteDownloadService(context, warmBoot,
                new BindServiceCallback(callback));
    }
    

    public static void unbindRemoteDownloadService(Activity context) {
        DrameNiaCenter.getInstance().unRegisterRemoteDownloadService(context);
    }

    public static void setVideoUIHandler(Handler handler) {
        // A null handler is forwarded as well; the branch changes only the log line, and
        // setMainUIHandler below follows the same pattern.
        if (handler == null) {
            DebugLog.d("DownloadBizHelper", "setVideoUIHandler>>null");
        } else {
            DebugLog.d("DownloadBizHelper", "setVideoUIHandler>>mHandler");
        }
        CallBackProcesser.getInstance().setVideoUIHandler(handler);
    }

    public static void setMainUIHandler(Handler handler) {
        if (handler == null) {
            DebugLog.d("DownloadBizHelper", "setMainUIHandler>>null");
        } else {
            DebugLog.d("DownloadBizHelper", "setMainUIHandler>>mHandler");
        }
        CallBackProcesser.getInstance().setMainUIHandler(handler);
    }

    public static void transferAssistant(Context context, Bundle bundle) {
    }

    public static <V> void readFromConfigAsync(String name, Callback<V> callback) {
        QiyiDownloadConfigMgr.getInstance().readFromConfigAsync(name,
                new ReadConfigCallback(callback));
    }

    public static void showContinueDownloadOnHomePage(Activity context) {
       
    }

    public static void showTrafficInsufficientDialog(Activity context) {
       
    }

    public static boolean isDownloaderInit() {
        return DrameNiaCenter.getInstance().isDownloaderInit();
    }

    /**
     * The arguments shift roles here: albumId becomes the cache name and tvId the key, so entries
     * land in a per-album map rather than in the DOWNLOAD map keyed aid~tvid.
     */
    public static void updateDownloadCache(String albumId, String tvId, Object obj) {
        DownloadDataCache.getInstance().updateCache(albumId, tvId, obj);
    }


    public static void removeDownloadCache(String albumId, String tvId) {
        DownloadDataCache.getInstance().removeCache(albumId, tvId);
    }

    public static Handler getVideoHandler() {
        return CallBackProcesser.getInstance().getVideoHandler();
    }

    public static Handler getMainUIHandler() {
        return CallBackProcesser.getInstance().getMainUIHandler();
    }

    /**
     * This lookup and the three below go to the download database through DownloadDatabaseHolder
     * rather than to the in-memory DownloadDataCache.
     */
    public static DownloadObject getDownloadObjectViaAidAndEpisode(String albumId, String episode) {

       return  DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByAidEpisode(albumId, episode);

    }
 
    /**
     * Despite the name it returns a DownloadObject from the finished-video query, not a boolean.
     */
    public static DownloadObject isFinishDownloadByAidAndTvid(String aid, String tvid) {
        return DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByAidTvid(aid, tvid);
    }

    public static DownloadObject getFinishDownloadObjectByTvid(String tvid) {
        return DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByTvid(tvid);
    }

    public static List<DownloadObject> getAllRecordFromDB(){
        return DownloadDatabaseHolder.getInstance().getDownloadDatabase().getDownloadRecordByAll();
    
    }
    
    /**
     * Returns 1 when the cached entry for tvid is finished, else 2 when any cached key for tvid
     * exists, else 0. The finished check has to come first because a finished entry also satisfies
     * checkDownloadedByAidTvid and would otherwise report 2.
     */
    @Deprecated
    public static int getDownloadStateForPad(String aid, String tvid){
        DownloadDataCache cache = DownloadDataCache.getInstance();

        if (cache == null)
            return 0;
        if (cache.checkTVHasDownloadFinish(aid, tvid)){
            return 1;
        }
        if (cache.checkDownloadedByAidTvid(aid, tvid)){
            return 2;
        }
        return 0;
    }
    
    public static void setNormalExitService(boolean normalExit){
        DrameNiaCenter.getInstance().setNormalExitService(normalExit);
    }
    
    /**
     * 设置启动下载服务时间戳到默认值
     */
    public static void resetRebootServiceTime() {
        // Zero is written as the default reboot timestamp; what that value means is decided inside
        // DrameNiaCenter.
        DrameNiaCenter.getInstance().setRebootServiceTime(0);
    }
}
