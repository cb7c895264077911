/*
 * Static facade over the download modules. Most methods write a debug log line, then delegate to
 * the download API from ModuleFetcher and return its result unchanged, including any null or empty
 * result. The two deprecated methods instead send request beans with codes 804 and 805 through the
 * ICommunication download module. updateDubiSwitch and updateDownloadObject go to the download
 * service API. getCacheDataKey is computed here without any module call.
 */
package org.teldetix.video.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class DownloadModuleHelper {

    public static final String KEY_DOWN = "DOWNLOAD";

    /**
     * 历史下载数据存在一份到 module cache中
     */
    @Deprecated
    public static void putDownloadListToCache(LinkedHashMap<String, Object> mVideoCache) {
        ICommunication downloadExBean = ModuleManager.getInstance().getDownloadModule();
        // Request 804 carries the caller's map in mVideoCache; the map object itself is handed
        // over, not copied here.
        DownloadExBean download = new DownloadExBean(804);
        download.mVideoCache = mVideoCache;
        downloadExBean.sendDataToModule(download);
    }

    @Deprecated
    public static void clearDownloadCache() {
        ICommunication downloadExBean = ModuleManager.getInstance().getDownloadModule();
        // Request 805 carries no payload beyond its code.
        DownloadExBean download = new DownloadExBean(805);
        downloadExBean.sendDataToModule(download);
    }

    /**
     * 更新下载模块中该视频的缓存数据
     */
    public static void updateCache(String albumId, String tvId, Object obj) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:updateDownloadCache");
        // The object is passed through as is; its type is whatever the download API expects for
        // that album and video.
        ModuleFetcher.getDownloadModule().updateDownloadCache(albumId, tvId, obj);
    }

    public static void removeCache(String albumId, String tvId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:removeDownloadCache");
        ModuleFetcher.getDownloadModule().removeDownloadCache(albumId, tvId);
    }

    /**
     * 取该视频的好id 这个 id可以用来在模块的cache中取数据
     */
    public static String getCacheDataKey(String albumId, String tvId) {
        // An empty or "0" side is replaced by the other id. Album "0" with tv "123" gives
        // "123~123", album "456" with an empty tv gives "456~456", and both set gives "456~123".
        // Both empty gives "~", and both null gives "null~null" through string concatenation.
        return ((TextUtils.isEmpty(albumId) || "0".equals(albumId)) ? tvId : albumId) + "~"
                + (TextUtils.isEmpty(tvId) || "0".equals(tvId) ? albumId : tvId);
    }

    /**
     * 获得下载客户端保存的该视频的数据
     */
    public static Object getObjectFromCache(String albumId, String tvId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:getObjectFromCache");
        // Returns whatever the download client cached for the pair; use the same ids as
        // updateCache to reach the same entry.
        return ModuleFetcher.getDownloadModule().getObjectFromCache(albumId, tvId);
    }

    public static List<String> getDanmakuFileListFromCache(String id1, String id2) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:getDanmakuFileListFromCache");
        return ModuleFetcher.getDownloadModule().getDanmakuFileListFromCache(id1, id2);
    }

    /**
     * 根据albumId tvId 判断该视频是否已下载
     */
    public static boolean checkHasDownloadedByAlbumidAndTvId(String albumId, String tvId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:checkDownloadedByAidTvid");
        return ModuleFetcher.getDownloadModule().checkDownloadedByAidTvid(albumId, tvId);
    }

    public static List<String> filterUnDownloadTvidList(List<String> tvidList) {
        DebugLog.log("DownloadModuleHelper", "filterUnDownloadList");
        // The list goes to the download API, and its result is returned without further filtering
        // here.
        return ModuleFetcher.getDownloadModule().filterUnDownloadTvidList(tvidList);
    }

    public static boolean checkHasDownloadedByAlbumid(String albumId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:checkDownloadedByAid");
        return  ModuleFetcher.getDownloadModule().checkDownloadedByAid(albumId);
    }

    public static boolean checkTVHasDownloadFinish(String albumId, String tvId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:checkTVHasDownloadFinish");
        return ModuleFetcher.getDownloadModule().checkTVHasDownloadFinish(albumId, tvId);
    }

    public static DownloadObject getFinishedDownloadObjectFromCache(String albumId, String tvId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:getFinishedVideoByAidTvid");
        return ModuleFetcher.getDownloadModule().getFinishedVideoByAidTvid(albumId, tvId);
    }

    public static boolean checkTVHasDownloadedByClm(String clm) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:checkDownloadedByClm");
        return ModuleFetcher.getDownloadModule().checkDownloadedByClm(clm);
    }

    public static List<DownloadObject> getFinishedDownloadListByAlbumId(String albumId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:getFinishedVideosByAid");
        return ModuleFetcher.getDownloadModule().getFinishedVideosByAid(albumId);
    }

    public static List<DownloadObject> getFinishedDownloadListByPlistId(String plistId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:getFinishedVideosByPlistId");
        return ModuleFetcher.getDownloadModule().getFinishedVideosByPlistId(plistId);
    }

    public static DownloadObject getFinishedDownloadObjectByAlbumid(String albumId) {
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:getFinishedVideoByAid");
        return ModuleFetcher.getDownloadModule().getFinishedVideoByAid(albumId);
    }

    public static void updateDubiSwitch(String albumId, String tvId, boolean switchStatus) {
        // Silently does nothing unless both ids are non-empty; the service receives them joined as
        // "albumId_tvId", e.g. "456_123".
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(tvId)) return;
        String id1 = albumId + "_" + tvId;
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:updateDubiSwitch");
        ModuleFetcher.getDownloadServiceModule().updateDubiSwitch(id1, switchStatus);
    }


    /**
     * 更新下载红点状态
     */
    public static void updateDownloadObject(@NonNull String tvId){
        DebugLog.log("DownloadModuleHelper", "enableDownloadMMV2:updateDownloadObject");
        // NonNull is only an annotation; nothing here checks tvId before it reaches the service.
        ModuleFetcher.getDownloadServiceModule().updateRedDotStatus(tvId);
    }

}
