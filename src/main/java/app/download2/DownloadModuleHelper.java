/*
 * Static helpers that forward the app's download requests to the download module and service, read
 * back counts and lists, and choose the offline download directory. Modules are looked up on each
 * call through two registries: the singleton ModuleManager, for bean messages and the download
 * API, and the name-based v2 ModuleManager, for the "download" and "download_service" APIs. For a
 * non-null context, directory selection reads the saved "offlineDownloadDir" preference and ends
 * every branch in saveOfflineDownloadDir. UI messages from the download API reach any number of
 * registered handlers through one shared HandlerBroadcaster.
 */
package app.download2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;
import app.download.panel2.DownloadListener2;
import logging.Logger2;
import app.utils.SharedPrefs;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 下载模块辅助类
 */
public class DownloadModuleHelper {
    /**
     * Created lazily by the first addMainUiHandler call and then kept; the same instance is handed
     * to the download API on every registration.
     */
    private static HandlerBroadcaster broadcaster;

    /**
     * Turns the saved directory preference into a concrete path. An empty value means no choice
     * yet, the literals "sdcard" and "local" name a storage kind, and anything else is a path that
     * must still match a storage item. Each branch rewrites the preference, so after one call it
     * holds a path or an empty string, and an empty result sends the next call down the
     * first-install branch again.
     */
    public static void setOfflineDownloadDirStatus(Context context) {
        if (context == null) {
            return;
        }
        // Storage items are initialised before the default item and any lookup below is read.
        StorageUtil.initStorageItems(context);
        // Read once up front so both fallbacks to setFirstInstallDownloadDir use the same default
        // storage.
        StorageItem lastSaveStorage = StorageUtil.getDefaultStorageItem(context);
        String offlineDownloadDir = SharedPrefs.getDefaultString(context, "offlineDownloadDir", "");
        if (TextUtils.isEmpty(offlineDownloadDir)) {
            Logger2.logInfo("DownloadModuleHelper", "setOfflineDownloadDirStatus-->first time install!");
            setFirstInstallDownloadDir(context, lastSaveStorage);
        } else if (offlineDownloadDir.equals("sdcard")) {
            Logger2.logInfo("DownloadModuleHelper", "setOfflineDownloadDirStatus-->from version6.8 update install and select sdcard!");
            // Prefers the SD card, then internal storage, then an empty path when neither is
            // found.
            StorageItem item = StorageUtil.getSdCardStorageItem();
            if (item != null) {
                saveOfflineDownloadDir(context, item.path);
            } else {
                StorageItem local = StorageUtil.getInternalStorageItem();
                if (local != null) {
                    saveOfflineDownloadDir(context, local.path);
                } else {
                    saveOfflineDownloadDir(context, "");
                }
            }
        } else if (offlineDownloadDir.equals("local")) {
            Logger2.logInfo("DownloadModuleHelper", "setOfflineDownloadDirStatus-->from version6.8 update install and select local!");
            StorageItem local = StorageUtil.getInternalStorageItem();
            if (local != null) {
                saveOfflineDownloadDir(context, local.path);
            } else {
                saveOfflineDownloadDir(context, "");
            }
        } else {
            Logger2.logInfoParts("DownloadModuleHelper", "setOfflineDownloadDirStatus-->from version6.8.1 update install and select path:", offlineDownloadDir);
            // A saved path whose storage is gone, for example a removed card, falls back to the
            // default storage instead of keeping a dead path.
            StorageItem item = StorageUtil.getStorageItemByPath(offlineDownloadDir);
            if (item == null) {
                Logger2.logInfoParts("DownloadModuleHelper", "setOfflineDownloadDirStatus-->", offlineDownloadDir, " is not exist!,so we auto select max item");
                setFirstInstallDownloadDir(context, lastSaveStorage);
            } else {
                Logger2.logInfoParts("DownloadModuleHelper", "setOfflineDownloadDirStatus-->", item.path, " is selected");
                saveOfflineDownloadDir(context, item.path);
            }
        }
    }

    /**
     * Writes the same value to StorageUtil, the default preference key and the plugin config file.
     * An empty string is stored as is, and callers use it to mean no usable directory.
     */
    public static void saveOfflineDownloadDir(Context context, String offlineDownloadDir) {
        StorageUtil.setOfflineDownloadPath(context, offlineDownloadDir);
        SharedPrefs.putDefaultString(context, "offlineDownloadDir", offlineDownloadDir);
        savePluginDownloadDir(context, offlineDownloadDir);
    }

    /**
     * 按默认存储设置离线下载目录，没有默认存储时设为空路径
     */
    public static void setFirstInstallDownloadDir(Context context, StorageItem lastSaveStorage) {
        // A null default storage, when none was found, is recorded as an empty path.
        if (lastSaveStorage != null) {
            Logger2.logInfoParts("DownloadModuleHelper", "setOfflineDownloadDirStatus-->first time install! and path:", lastSaveStorage.path);
            saveOfflineDownloadDir(context, lastSaveStorage.path);
        } else {
            Logger2.logInfo("DownloadModuleHelper", "setOfflineDownloadDirStatus-->first time install! but not find sdcard!");
            saveOfflineDownloadDir(context, "");
        }
    }

    public static void savePluginDownloadDir(Context context, String offlineDownloadDir) {
        // Committed to the "plugin_default_config" file under its own key, apart from the default
        // preferences written by saveOfflineDownloadDir.
        SharedPrefs.putFileStringCommit(context, "PLUGIN_CONFIG_TRANSFER_DOWNLOAD_DIR_PATH", offlineDownloadDir, "plugin_default_config", true);
    }

    public static void setDownloadCardName(String cardName) {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:ACTION_DOWNLOAD_SET_CARD_NAME");
        ICommunication downloadModule = ModuleManager.getInstance().getDownloadModule();
        // Action code 78 carries the card name to the download module in sValue1.
        DownloadExBean bean = new DownloadExBean(78);
        bean.sValue1 = cardName;
        downloadModule.sendDataToModule(bean);
    }

    /**
     * 注册接收下载模块UI消息的Handler
     *
     * @param handler 接收转发消息的handler
     */
    public static void addMainUiHandler(Handler handler) {
        // Handler's no-argument constructor binds to the calling thread's Looper. The first caller
        // must therefore be on a thread that has a Looper, and forwarded messages are dispatched
        // on that thread.
        if (broadcaster == null) {
            broadcaster = new HandlerBroadcaster();
        }
        broadcaster.addHandler(handler);

        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:ACTION_DOWNLOAD_SET_MAIN_UI_HANDLER");
        // Registered again on each call; the module always receives the single broadcaster, never
        // the caller's handler.
        ModuleManager.getInstance().getDownloadApiModule().setVideoUIHandler(broadcaster);
    }

    public static void removeMainUiHandler(Handler handler) {
        // Removing the last handler leaves the broadcaster registered with the module, and its
        // messages then reach no one.
        if (broadcaster != null) {
            broadcaster.removeHandler(handler);
        }
    }

    public static void sendActivityToModule(Activity mContext, Callback<Void> callback) {
        ICommunication downloadModule = ModuleManager.getInstance().getDownloadModule();
        // Action 203 passes the activity itself in mContext.
        DownloadExBean bean = new DownloadExBean(203);
        bean.mContext = mContext;
        downloadModule.sendDataToModule(bean);
        // The callback fires on the calling thread right after sending, without waiting for any
        // result from the module.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static void sendDefaultAction41() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:ACTION_DOWNLOAD_SET_CARD_NAME");
        ICommunication downloadModule = ModuleManager.getInstance().getDownloadModule();
        // Sends action 41 with no payload.
        downloadModule.sendDataToModule(new DownloadExBean(41));
    }

    /**
     * 播放器缓存详情页缓存接口（播放器适用）
     */
    public static void addPlayerDownloadTasks(final Activity activity, final List<_B> itemList, int result_type, final int bitRate, final boolean tryDolbyDownload, final boolean autoStart, final DownloadListener2 listener) {
        if (activity == null) {
            return;
        }
        // Null when itemList is null or empty; otherwise one entry for each card that could be
        // mapped.
        final List<_SD> sdList = buildSdList(activity, itemList, result_type, tryDolbyDownload);
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:addDownloadTaskForPlayer");
        final IDownloadApi downloadApi = ModuleManager.getInstance().getDownloadApiModule();
        // Both outcomes are reposted to the API's video handler, so the listener runs on that
        // handler's thread rather than on the callback's.
        downloadApi.addDownloadTaskForPlayer(activity, sdList, new Callback<List<_SSD>>() {
            @Override
            public void onSuccess(final List<_SSD> downloadTaskResults) {
                // A null result list produces no listener call at all, neither success nor cancel.
                if (downloadTaskResults != null) {
                    if (listener != null) {
                        downloadApi.getVideoHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.addSuccess(downloadTaskResults);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                if (listener != null) {
                    downloadApi.getVideoHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.addCancel();
                        }
                    });
                }
            }
        }, false, "download_ing");
        if (itemList != null && itemList.size() > 0) {
            try {
                String tcid = itemList.get(0).click_event.eventStatistics.tcid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each card to a download request. Null cards are skipped, and so are cards whose
     * click_event, data or other map is missing, through the per-card catch. For example, three
     * cards where the middle one lacks click_event give a two-entry list. An empty input returns
     * null, but an input where every card fails returns an empty list.
     */
    private static List<_SD> buildSdList(Activity activity, final List<_B> itemList, int result_type, boolean tryDolbyDownload) {
        if (itemList == null || itemList.size() == 0) {
            return null;
        }

        List<_SD> sdList = new ArrayList<>();
        for (_B card : itemList) {
            try {
                _SD sdInfo = new _SD();
                if (card != null) {
                    sdInfo.aid = card.click_event.data.album_id;
                    sdInfo.tvid = card.click_event.data.tv_id;
                    sdInfo.title = card.other.get("_t");
                    sdInfo.res_type = result_type;
                    sdInfo.imgurl = card.img;
                    sdInfo.clm = card.other.get("clm");
                    sdInfo.year = card.other.get("year");
                    sdInfo.order = card.order;
                    // Only an is_3d value of exactly 1 counts as a 3D source.
                    sdInfo.is3DSource = card.click_event.data.is_3d == 1;
                    sdInfo.video_type = card.click_event.data.video_type;
                    sdInfo.t_pano = card.click_event.data.t_pano;
                    sdInfo.t_3d = card.click_event.data.t_3d;
                    // Both Dolby flags follow the caller's request.
                    sdInfo.isDubi = tryDolbyDownload;
                    sdInfo.showDubi = tryDolbyDownload;
                    Logger2.logValue("DownloadModuleHelper", "name = ", sdInfo.title);
                    Logger2.logValue("DownloadModuleHelper", "is3DSource = ", sdInfo.is3DSource);
                    Logger2.logValue("DownloadModuleHelper", "video_type = ", sdInfo.video_type);
                    Logger2.logValue("DownloadModuleHelper", "t_pano = ", sdInfo.t_pano);
                    Logger2.logValue("DownloadModuleHelper", "t_3d = ", sdInfo.t_3d);
                    Logger2.logValue("DownloadModuleHelper", "isDubi = ", sdInfo.isDubi);
                    sdList.add(sdInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdList;
    }

    public static void autoStartDownloadTask2() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:autoStartDownloadTask");
        getDownloadServiceApi().autoStartDownloadTask();
    }

    public static int getAllVideoCount() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:getAllVideoCount");
        DownloadExBean response = getDownloadServiceApi().getAllDownloadListCount();
        // Defaults to 0 when the service returns no response.
        int videoNum = 0;
        if (response != null){
            videoNum = response.iValue;
        }else{
            Logger2.log("DownloadModuleHelper", "getVideoCountForCommon reponseMessage == null");
        }
        Logger2.logValue("DownloadModuleHelper", "getVideoCountForCommon videoNum = ", videoNum);
        return videoNum;
    }

    public static void bindDownloadService2(Activity activity) {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:bindDownloadService");
        // Binds with false and no callback; bindDownloadServiceWithCallback passes the caller's
        // callback instead.
        ModuleManager.getInstance().getDownloadApiModule().bindDownloadService(activity, false, null);
    }

    public static void bindDownloadServiceWithCallback(Activity activity, Callback<Void> callback) {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:bindDownloadService");
        ModuleManager.getInstance().getDownloadApiModule().bindDownloadService(activity, false, callback);
    }

    public static void clearReddotList2() {
        getDownloadServiceApi().clearReddotList();
    }

    /**
     * Runs synchronously on the caller's thread. It collects the DOWNLOAD_KEY of every video from
     * getAllVideoList2 and deletes them all in one service call.
     */
    public static void clearDownloadData() {
        Logger2.log("DownloadModuleHelper", "clearDownloadData");
        IDownloadServiceApi module = getDownloadServiceApi();
        List<DownloadObject> downloadList = getAllVideoList2();
        List<String> keyList = new ArrayList<>();
        for (DownloadObject object : downloadList) {
            keyList.add(object.DOWNLOAD_KEY);
        }
        module.deleteDownloadTaskByKey(keyList);
    }

    public static void deleteDownloadTasks(final List<String> keyList) {
        // Deletion runs later as the "deleteDownloadTask" job, so this returns before anything is
        // deleted. keyList is read only when the job runs, so callers shouldn't change it
        // afterwards.
        JobScheduler2.postJob(new Runnable() {
            @Override
            public void run() {
                Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:deleteDownloadTaskByKey");
                org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().deleteDownloadTaskByKey(keyList);
            }
        }, "deleteDownloadTask");
    }

    public static void enableQiyiCom() {
        // Sets the service flag to 1 and commits a matching true flag to the "song_download"
        // preference file.
        getDownloadServiceApi().setQiyiCom(1);
        SharedPrefs.putFileBooleanCommit(AppContext.getContext(), "QIYICOM", true, "song_download", true);
    }

    public static List<DownloadObject> getAllVideoList2() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:getAllVideoList");
        return getDownloadApi().getAllVideoList();
    }

    public static List<DownloadObject> getFinishedVideoList2() {
        // Goes through the singleton ModuleManager's API module, unlike getAllVideoList2, which
        // uses the name-based lookup.
        return ModuleManager.getInstance().getDownloadApiModule().getFinishedVideoList();
    }

    public static int getFinishedVideoCount() {
        // Returns 0 when the service gives no response.
        DownloadExBean responseMessage = getDownloadServiceApi().getFinishedDownloadListCount();
        if (responseMessage != null) {
            return responseMessage.iValue;
        }
        return 0;
    }

    public static long getDownloadedCompleteSize() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:getDownloadedListCompleteSize");
        // The total size comes back in lValue, a long, while the counts use iValue; a null
        // response gives 0.
        DownloadExBean downloadExBean = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getDownloadedListCompleteSize();
        if (downloadExBean != null) {
            return downloadExBean.lValue;
        }
        return 0L;
    }

    public static List<DownloadObject> getFinishedVideoListByAid2(Context mContext, String albumId) {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:getFinishedVideoListByAid");
        return ModuleManager.getInstance().getDownloadApiModule().getFinishedVideoListByAid(albumId);
    }

    public static List<DownloadObject> getUnfinishedVideoList2() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:getUnfinishedVideoList");
        return getDownloadApi().getUnfinishedVideoList();
    }

    public static int getReddotCount() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:getReddotList");
        DownloadExBean downloadExBean = getDownloadServiceApi().getReddotList();
        if (downloadExBean != null) {
            return downloadExBean.iValue;
        }
        return 0;
    }

    public static boolean hasTaskRunning2() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:hasTaskRunning");
        return getDownloadApi().hasTaskRunning();
    }

    public static boolean isDownloadedByAidTvid(String albumId, String tvId) {
        // Asks the API module whether this album and episode pair is downloaded, and logs the
        // answer.
        boolean downloaded = ModuleManager.getInstance().getDownloadApiModule().checkDownloadedByAidTvid(albumId, tvId);
        Logger2.logValue("DownloadModuleHelper", "enableDownloadMMV2:ACTION_CACHE_CHECK_DOWNLOADED_BY_AID_TVID", downloaded);
        return downloaded;
    }

    public static boolean hasTvDownloadFinished(String albumId, String tvId) {
        boolean hasTvDownloadFinished = ModuleManager.getInstance().getDownloadApiModule().checkTVHasDownloadFinish(albumId, tvId);
        Logger2.logValue("DownloadModuleHelper", "checkTVHasDownloadFinish ", hasTvDownloadFinished);
        return hasTvDownloadFinished;
    }

    public static boolean isDownloaderInit2() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:isDownloaderInit");
        return ModuleManager.getInstance().getDownloadApiModule().isDownloaderInit();
    }

    public static void setAutoRunning2(boolean autoRunning) {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:setAutoRunning");
        getDownloadServiceApi().setAutoRunning(autoRunning);
    }

    public static void startAllTask2() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:startAllTask");
        getDownloadServiceApi().startAllTask();
    }

    public static void stopAllTask2() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:stopAllTask");
        getDownloadServiceApi().stopAllTask();
    }

    public static void startOrPauseTask2(DownloadObject obj) {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:startOrPauseDownloadTask");
        getDownloadServiceApi().startOrPauseTask(obj);
    }

    public static void tryVipAccelerateLogin2() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:tryVipAccelerateLogin");
        getDownloadServiceApi().tryVipAccelerateLogin();
    }

    public static void tryVipAccelerateLogout() {
        Logger2.log("DownloadModuleHelper", "enableDownloadMMV2:tryVipAccelerateOutLogin()");
        getDownloadServiceApi().tryVipAccelerateOutLogin();
    }

    /**
     * Fans each incoming message out to every registered handler, in registration order. Each
     * target gets its own copy from Message.obtain(msg), because a Message can be queued only once
     * and the original is recycled after this dispatch returns.
     */
    static class HandlerBroadcaster extends Handler {

        private final List<Handler> handlers = new ArrayList<>();

        public void addHandler(Handler handler) {
            // Handler doesn't override equals, so contains compares identity and the same instance
            // is kept only once.
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }

        public void removeHandler(Handler handler) {
            handlers.remove(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (Handler handler : handlers) {
                handler.sendMessage(Message.obtain(msg));
            }
        }
    }

    /**
     * Looked up by name on each call; nothing is cached here.
     */
    public static IDownloadApi getDownloadApi() {
        return org.velreren.video.module.v2.ModuleManager.getModule("download", IDownloadApi.class);
    }

    /**
     * Same lookup as getDownloadApi, under the "download_service" name.
     */
    public static IDownloadServiceApi getDownloadServiceApi() {
        return org.velreren.video.module.v2.ModuleManager.getModule("download_service", IDownloadServiceApi.class);
    }
}
