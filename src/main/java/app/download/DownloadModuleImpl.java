/*
 * Implements the download module's interface by forwarding each call to static helpers, the
 * DownloadCache singleton, passport, player and traffic utilities, or dialog code. Many query
 * methods wrap a boolean as DownloadExBean.iValue (1 or 0) or a string as sValue1, so callers read
 * one bean shape. UI events are posted as Messages to one of two Handlers held by
 * DownloadBizHelper: the video UI handler set through setVideoUIHandler and the main UI handler
 * set through setMainUIHandler. If the matching handler is not set, the event is logged or
 * silently dropped, so those setters must run before notifications can reach any screen. Some
 * overrides return fixed values.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.database.DownloadDBFactory;
import com.iqiyi.video.download.module.DownloadModulePassport;
import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ReddotUtils;

import java.util.Collections;
import java.util.List;

import app.globals.AppContext;
import app.util6.DeviceUtils2;
import app.download3.DialogUtils;
import app.download2.DownloadModuleHelper;
import app.util9.TrafficFreeUtils;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;
import com.velreren.video.child.download.ipc.DrameNiaCenter;
import logging.DebugLog;
import app.mode.PrefsStore;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.eventbus.DownloadCounterMessage;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.EmptyMarker;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.Callback;

/**
 * Holds no fields of its own; every piece of state it reads or changes lives in static helpers or
 * the DownloadCache singleton, so separate instances behave the same.
 */
public class DownloadModuleImpl extends DownloadActivityHelper {

    /** The name the download module is registered and asked for under. */
    @Override
    public String getModuleName() {
        return "download";
    }

    /**
     * The per-task results are delivered through the callback, not returned.
     */
    @Override
    public void addDownloadTaskForBiz(Activity context, List<_SD> dataList, Callback<List<_SSD>> callback) {
        DownloadAddHelper.addTasksWithResult(context, dataList, callback);
    }

    /**
     * Only context, data, callback and submit reach the helper; the vipType argument is not passed
     * on, and an empty string goes in its place.
     */
    @Override
    public void addDownloadTaskForPlayer(Activity context, List<_SD> dataList, Callback<List<_SSD>> callback, boolean submit, String vipType) {
        DownloadAddHelper.addTasksWithResultExtra(context, dataList, callback, submit, "");
    }

    /**
     * Turns the stored mobile-network download flag into iValue 1 or 0; the true argument is
     * handed to isAllow3gDownload as given.
     */
    @Override
    public DownloadExBean allowDownloadInMobile() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = PrefsStore.isAllow3gDownload(true) ? 1 : 0;
        return result;
    }

    @Override
    public void bindDownloadService(Activity activity, boolean isInited, Callback<Void> callback) {
        DownloadBizHelper.bindServiceAndCallback(activity, isInited, callback);
    }

    /**
     * Posts what 8 with the deleted count-like iValue in arg1 and the video list in obj; data is
     * read only after the handler check, so a null data is tolerated when no handler is set but
     * throws otherwise.
     */
    @Override
    public void callbackOnDeleteComplete(DownloadExBean data) {
        if (getVideoHandler() == null) {
            DebugLog.log("downloadModule", "CALLBACK_DELETE_SUCCESS>>mVideoUIHandler==null");
            return;
        }

        // obtainMessage binds the pooled Message to the handler, so sendMessage goes back to the
        // same handler.
        Message message = getVideoHandler().obtainMessage(8);
        message.arg1 = data.iValue;
        message.obj = data.mVideoList;
        getVideoHandler().sendMessage(message);
    }

    @Override
    public boolean checkDownloadedByAid(String albumId) {
        return DownloadCache.getInstance().hasAlbumRecord(albumId);
    }

    @Override
    public boolean checkDownloadedByAidTvid(String albumId, String tvId) {
        return DownloadCache.getInstance().isDownloadedByAidTvid(albumId, tvId);
    }

    @Override
    public boolean checkDownloadedByClm(String tvId) {
        return DownloadCache.getInstance().hasClmRecord(tvId);
    }

    /**
     * Reduces the cache lookup to a boolean by testing the returned object for null.
     */
    @Override
    public boolean checkTVHasDownloadFinish(String chnId, String aid) {
        return DownloadCache.getInstance().getFinishedVideo(chnId, aid) != null;
    }

    @Override
    public void deliverDownloadQosForErrorCode(String errorCodeItem) {
    }

    @Override
    public void downloadFileWithCube(Context mContext, DownloadFileObjForCube downloadObj, EmptyMarker marker, Callback<Void> callback) {
    }

    @Override
    public List<String> filterUnDownloadTvidList(List<String> tvids) {
        return null;
    }

    @Override
    public List<DownloadObject> getAllRecordFromDB() {
        return DownloadBizHelper.getAllDownloadRecords();
    }

    @Override
    public List<DownloadObject> getAllVideoList() {
        return DownloadQueryBiz.getAllVideos();
    }

    @Override
    public List<DownloadObject> getDownloadedVideoList() {
        return DownloadQueryBiz.getDownloadedVideos();
    }

    @Override
    public List<DownloadObject> getFinishedVarietyListByClm(String clm) {
        return DownloadQueryBiz.getVideosByClm(clm);
    }

    /**
     * Reads from the in-memory DownloadCache rather than through the query helpers used by the
     * list methods below.
     */
    @Override
    public DownloadObject getFinishedVideoByAid(String albumId) {
        return DownloadCache.getInstance().getFinishedVideoByAid(albumId);
    }

    /**
     * episodeId and sinkId are passed to the helper in this order.
     */
    @Override
    public DownloadObject getFinishedVideoByAidAndEpisode(String episodeId, String sinkId) {
        return DownloadBizHelper.getFinishedVideoByAidEpisode2(episodeId, sinkId);
    }

    @Override
    public DownloadObject getFinishedVideoByAidAndTvid(String aid, String tvId) {
        return DownloadBizHelper.getFinishedVideoByAidTvid2(aid, tvId);
    }

    @Override
    public DownloadObject getFinishedVideoByAidTvid(String albumId, String tvId) {
        return DownloadCache.getInstance().getFinishedVideo(albumId, tvId);
    }

    @Override
    public DownloadObject getFinishedVideoByTvid(String tvId) {
        return DownloadBizHelper.getFinishedVideoByTvid2(tvId);
    }

    @Override
    public List<DownloadObject> getFinishedVideoList() {
        return DownloadQueryBiz.getFinishedVideos();
    }

    @Override
    public List<DownloadObject> getFinishedVideoListByAid(String albumId) {
        return DownloadQueryBiz.getVideosByAlbumId(albumId);
    }

    @Override
    public List<DownloadObject> getFinishedVideosByAid(String albumId) {
        return DownloadCache.getInstance().getRelatedFinishedVideos(albumId);
    }

    @Override
    public List<DownloadObject> getFinishedVideosByPlistId(String playListId) {
        return DownloadCache.getInstance().getFinishedVideosByPlist(playListId);
    }

    @Override
    public List<DownloadObject> getUnfinishedVideoList() {
        return DownloadQueryBiz.getUnfinishedVideos();
    }

    /**
     * Resolves the path against the application context, not a caller's context, and logs the
     * chosen value before wrapping it in sValue1.
     */
    @Override
    public DownloadExBean getVideoDownloadPath(String path) {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadHelper.getVideoDownloadPathForUserPreference(AppContext.getContext(), path);
        DebugLog.logValues("downloadModule", "user select downloadPath:", result.sValue1);
        return result;
    }

    /**
     * Not cached here: every notify and callback method calls this again, so a handler set through
     * setVideoUIHandler is used from the next call on.
     */
    @Override
    public Handler getVideoHandler() {
        return DownloadBizHelper.getVideoUIHandler();
    }

    @Override
    public boolean hasTaskRunning() {
        return DownloadBinderHelper.hasRunningTask2();
    }

    @Override
    public void initDB() {
        DownloadDBFactory.getInstance().initDB();
    }

    @Override
    public boolean isAutoRunning() {
        return DownloadBinderHelper.isAutoRunning2();
    }

    /**
     * Sends what 28 with the list only when both the handler and list exist; otherwise each
     * missing part is logged on its own, so both lines are written when both are null.
     */
    @Override
    public void notifyDataListChange(List<DownloadObject> list) {
        if (getVideoHandler() != null && list != null) {
            Message message = getVideoHandler().obtainMessage();
            message.what = 28;
            message.obj = list;
            getVideoHandler().sendMessage(message);
        } else {
            if (getVideoHandler() == null) {
                DebugLog.log("downloadModule", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (list == null) {
                DebugLog.log("downloadModule", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoList==null");
            }
        }
    }

    /**
     * A what 6 empty message carries no payload; receivers are expected to re-read the data
     * themselves.
     */
    @Override
    public void notifyDataSetChanged() {
        if (getVideoHandler() != null) {
            getVideoHandler().sendEmptyMessage(6);
        } else {
            DebugLog.log("downloadModule", "CALLBACK_DATA_SET_CHANGE>>mVideoUIHandler!=null");
        }
    }

    /**
     * The caller chooses the what code; a null list becomes an empty message with that code, while
     * a non-null list travels in obj, e.g. what 7 with three objects gives a Message whose obj is
     * that three-item list.
     */
    @Override
    public void notifyDataSetUpdated(int what, List<DownloadObject> list) {
        DebugLog.logValues("downloadModule", "notifyDataSetUpdated:", what);
        if (getVideoHandler() != null) {
            if (list == null) {
                getVideoHandler().sendEmptyMessage(what);
                return;
            }
            Message message = new Message();
            message.what = what;
            message.obj = list;
            getVideoHandler().sendMessage(message);
        } else {
            DebugLog.log("downloadModule", "mVideoUIHandler==null");
        }
    }

    /**
     * The message code is always 5 and the caller's what value moves to arg1, so the receiver must
     * read the status from arg1, not from what.
     */
    @Override
    public void notifyDataStatusChange(DownloadObject obj, int what) {
        if (getVideoHandler() != null && obj != null) {
            Message message = getVideoHandler().obtainMessage();
            message.what = 5;
            message.obj = obj;
            message.arg1 = what;
            getVideoHandler().sendMessage(message);
        } else {
            if (getVideoHandler() == null) {
                DebugLog.log("downloadModule", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (obj == null) {
                DebugLog.log("downloadModule", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoObj==null");
            }
        }
    }

    /**
     * Network events map to fixed codes: off sends 11, Wi-Fi sends 9, non-Wi-Fi sends 10; with no
     * handler they are dropped without logging.
     */
    @Override
    public void onNetworkOff() {
        if (getVideoHandler() != null) {
            getVideoHandler().sendEmptyMessage(11);
        }
    }

    @Override
    public void onNetworkWifi() {
        if (getVideoHandler() != null) {
            getVideoHandler().sendEmptyMessage(9);
        }
    }

    @Override
    public void onNotWifi() {
        if (getVideoHandler() != null) {
            getVideoHandler().sendEmptyMessage(10);
        }
    }

    /**
     * Unlike the network events, a missing handler here is logged.
     */
    @Override
    public void onSdcardFull() {
        if (getVideoHandler() != null) {
            getVideoHandler().sendEmptyMessage(208);
        } else {
            DebugLog.log("downloadModule", "mVideoUIHandler==null");
        }
    }

    /**
     * The records arrive later through the callback; this method returns at once.
     */
    @Override
    public void readFromConfigAsync(String input, Callback<List<DownloadObject>> callback) {
        DownloadBizHelper.readConfigAsync(input, callback);
    }

    @Override
    public void readFromConfigSync(String deviceCookie, Callback<List<DownloadObject>> callback) {
    }

    @Override
    public void receiverPlayerMessage(Context context, boolean check) {
        // check is passed through to the IPC binding update unchanged.
        DrameNiaCenter.getInstance().receiverPlayerMessage(context, check);
    }

    @Override
    public void reloadObjectCache(Callback<Object> callback) {
    }

    /**
     * The two arguments fill the cache's first and second key positions, which
     * removeLocalDataCache below fills with "DOWNLOAD" and an item key.
     */
    @Override
    public void removeDownloadCache(String event, String apkNewVersion) {
        DownloadCache.getInstance().removeCachedObject(event, apkNewVersion);
    }

    /**
     * Each key is removed from the "DOWNLOAD" group one by one; a null or empty list skips the
     * loop but the elapsed time is still logged, and duplicate keys are simply removed again.
     */
    @Override
    public void removeLocalDataCache(List<String> list) {
        // Start time for the cost log at the end, which measures the whole removal loop.
        long currentTimeMillis = System.currentTimeMillis();
        if (list != null && !list.isEmpty()) {
            for (String key : list) {
                DownloadCache.getInstance().removeCachedObject("DOWNLOAD", key);
                DebugLog.logValues("downloadModule", "remove local cache:", key);
            }
        }
        DebugLog.logValues("downloadModule", "remove local cache cost:", System.currentTimeMillis() - currentTimeMillis);
    }

    @Override
    public void requestMp4Url(String videoId, String extraId, Callback<String> callback) {
    }

    @Override
    public void requestVExpTaskStatus(String taskId, Activity activity, Callback<Void> callback) {
    }

    @Override
    public void resetRebootServiceTime() {
        DownloadBizHelper.resetDownloadService();
    }

    @Override
    public void saveSettingRecord(Context context, String settingName) {
    }

    @Override
    public void sendDataToFWPlugin(boolean allowMobileDownload) {
    }

    @Override
    public void setEnterDownloadToast(boolean has) {
        DownloadHelper.setEnterDownloadToast(has);
    }

    @Override
    public void setMainUIHandler(Handler handler) {
        DownloadBizHelper.setMainUIHandler(handler);
    }

    @Override
    public void setMyMainReddotSp(boolean show) {
        ReddotUtils.setMyMainReddotSp(show);
    }

    @Override
    public void setMyTabReddotList(boolean show) {
        ReddotUtils.setMyTabReddotList(show);
    }

    /**
     * The normal-exit flag is stored through setDownloadEnabled with the same boolean value.
     */
    @Override
    public void setNormalExitService(boolean isNormalExit) {
        DownloadBizHelper.setDownloadEnabled(isNormalExit);
    }

    @Override
    public void setVideoUIHandler(Handler handler) {
        DownloadBizHelper.setVideoUIHandler(handler);
    }

    /**
     * Saves diff as a long under "KEY_DOWNLOAD_VIP_TIPS" in the default shared preferences of the
     * application context.
     */
    @Override
    public void setVipTipTime(long diff) {
        SharedPrefs.putDefaultLong(AppContext.getContext(), "KEY_DOWNLOAD_VIP_TIPS", diff);
    }

    @Override
    public void showCleanStorageDialog(Activity activity, int i) {
    }

    @Override
    public void showContinueDialog(Activity context) {
    }

    @Override
    public void showDownloadStorageFullDialog(Activity context, String errorInfo) {
        DialogUtils.showDownloadStorageFullDialog(context, errorInfo);
    }

    /**
     * Goes through the main UI handler, not the video one; with no main handler the request is
     * only logged.
     */
    @Override
    public void showOfflineDialog(int type) {
        if (DownloadBizHelper.getMainUIHandler() != null) {
            Message msg = new Message();
            msg.arg1 = type;
            // Message what 4 carries the caller's type through unchanged in arg1.
            msg.what = 4;
            DownloadBizHelper.getMainUIHandler().sendMessage(msg);
            return;
        }
        DebugLog.log("downloadModule", "MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG>>mVideoUIHandler==null");
    }

    /**
     * Only the agree path is handled here: agreeing calls autoStartDownloadTask2, and this code
     * attaches no action to any other choice in the dialog.
     */
    @Override
    public void showTrafficContinueDialog(final Activity activity) {
        // The traffic dialog of the downloads: cancel keeps them paused, continue restarts them.
        TrafficFreeUtils.showOverFreeTrafficDialog(activity, new TrafficFreeUtils.DownloadConfirmCallback() {
            @Override
            public void agreeDownload() {
                DownloadModuleHelper.autoStartDownloadTask2();
            }
        });
    }

    @Override
    public void showTrafficInsufficientDialog(Activity activity) {
        // Shows the same dialog as showTrafficContinueDialog, with the same agree behavior.
        showTrafficContinueDialog(activity);
    }

    @Override
    public void stopDownloadService(Context mContext) {
        DrameNiaCenter.getInstance().stopDownloadCenterService(mContext);
    }

    @Override
    public void transferAssistant(Context c, Bundle b) {
        DownloadBizHelper.onContextRestore(c, b);
    }

    @Override
    public void unbindDownloadService(Activity context) {
        DownloadBizHelper.bindService(context);
    }

    /**
     * tvid lands in the cache's first key position and name in the second, the same positions
     * updateLocalDataCache fills with "DOWNLOAD" and an album~tv key.
     */
    @Override
    public void updateDownloadCache(String tvid, String name, Object obj) {
        DownloadCache.getInstance().putCachedObject(tvid, name, obj);
    }

    @Override
    public void updateDownloadP2p2Status(boolean isNeedCallBack) {
    }

    /**
     * Stores each object in the "DOWNLOAD" group keyed by album id, a tilde and tv id, e.g. album
     * "100" and tv "200" give "100~200"; removeLocalDataCache must be given keys in this same form
     * to delete them.
     */
    @Override
    public void updateLocalDataCache(List<DownloadObject> list) {
        // Any Throwable, such as a null element in the list, is logged and ends the loop; objects
        // stored before the failure stay in the cache.
        try {
            long currentTimeMillis = System.currentTimeMillis();
            if (list != null) {
                for (DownloadObject downloadObject : list) {
                    DownloadCache.getInstance().putCachedObject("DOWNLOAD", downloadObject.getAlbumId() + "~" + downloadObject.getTVId(), downloadObject);
                    DebugLog.logValues("downloadModule", "update local cache = ", downloadObject.getFullName());
                }
            }
            DebugLog.logValues("downloadModule", "update local cache cost = ", System.currentTimeMillis() - currentTimeMillis);
        } catch (Throwable th) {
            ExceptionLogger.printStackTrace(th);
        }
    }

    @Override
    public void updateReddotSp(boolean show) {
        ReddotUtils.setVideoReddotSp(show);
    }

    /**
     * check true asks isVipSuspended, false asks isVipSuspendedNow; either answer is returned as
     * iValue 1 or 0.
     */
    @Override
    public DownloadExBean getSuspendStatus(boolean check) {
        DownloadExBean result = new DownloadExBean();
        if (check) {
            result.iValue = DownloadModulePassport.isVipSuspended() ? 1 : 0;
            return result;
        }
        result.iValue = DownloadModulePassport.isVipSuspendedNow() ? 1 : 0;
        return result;
    }

    @Override
    public Object getObjectFromCache(String tvid, String apkNewVersion) {
        return DownloadCache.getInstance().getCachedObject(tvid, apkNewVersion);
    }

    // The reload flag is not used; the cached object is always returned.
    @Override
    public Object getObjectFromCache(String tvid, String apkNewVersion, boolean isReload) {
        return DownloadCache.getInstance().getCachedObject(tvid, apkNewVersion);
    }

    @Override
    public DownloadExBean getQiyiId() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = QyContext.getQiyiId(AppContext.getContext());
        return result;
    }

    /**
     * Returns null when there is no user or no login response; otherwise sValue1 holds the
     * cookie_qencry field and sValue2 the user id, each turned into "" when null or empty so
     * callers never see null there.
     */
    @Override
    public DownloadExBean getLoginResponse() {
        UserInfo userInfo = DownloadModulePassport.getUserInfo();
        if (userInfo == null || userInfo.getLoginResponse() == null) {
            return null;
        }
        DownloadExBean result = new DownloadExBean();
        String value1 = userInfo.getLoginResponse().cookie_qencry;
        String value2 = userInfo.getLoginResponse().getUserId();
        if (TextUtils.isEmpty(value1)) {
            value1 = "";
        }

        if (TextUtils.isEmpty(value2)) {
            value2 = "";
        }
        result.sValue1 = value1;
        result.sValue2 = value2;
        return result;
    }

    @Override
    public DownloadExBean getFingerPrint() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DeviceUtils2.getFingerPrintData();
        return result;
    }

    /**
     * The value comes from DownloadModulePlayer and is logged before it is returned.
     */
    @Override
    public DownloadExBean getPlayerCore() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadModulePlayer.getPlayerCore();
        DebugLog.logValues("downloadModule", "getPlayerCore from memory:", result.sValue1);
        return result;
    }

    /**
     * Returns null, while getPlayerRc below returns an empty bean, so callers must handle both
     * forms of a missing value.
     */
    @Override
    public DownloadExBean getTfStatus() {
        return null;
    }

    @Override
    public DownloadExBean getPlayerRc() {
        return new DownloadExBean();
    }

    @Override
    public DownloadExBean getNewUserTypeFromSP() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadHelper.getNewUserTypeFromSP();
        return result;
    }

    /**
     * Reads "PPS_IP_MESSAGE" from the default shared preferences, falling back to "" when the key
     * is absent.
     */
    @Override
    public DownloadExBean getPPSNetIP() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = SharedPrefs.getDefaultString(AppContext.getContext(), "PPS_IP_MESSAGE", "");
        return result;
    }


    @Override
    public DownloadExBean isDirectFlowValidActually() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = DownloadTrafficHelper.isDirectFlowValidActually() ? 1 : 0;
        return result;
    }

    @Override
    public DownloadExBean getDirectParams() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadTrafficHelper.getDirectParams();
        return result;
    }

    @Override
    public DownloadExBean getDeliverFlowType() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadTrafficHelper.getDeliverFlowType();
        return result;
    }

    @Override
    public DownloadExBean getDownoadToastOnWifiToCelluar() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadTrafficHelper.getDownoadToastOnWifiToCelluar();
        return result;
    }

    /**
     * Posts what 30 to the main UI handler; a missing handler is logged and the request dropped.
     */
    @Override
    public void showContinueDialog() {
        if (DownloadBizHelper.getMainUIHandler() != null) {
            Message msg = new Message();
            msg.what = 30;
            DownloadBizHelper.getMainUIHandler().sendMessage(msg);
            return;
        }
        DebugLog.log("downloadModule", "MSG_DOWNLOAD_CALLBACK_SHOW_CONTINUE_DIALOG>>mVideoUIHandler==null");
    }

    /**
     * Posts what 31 to the main UI handler; with no handler the request is dropped without
     * logging.
     */
    @Override
    public void showTrafficContinueDialog() {
        if (DownloadBizHelper.getMainUIHandler() != null) {
            Message msg = new Message();
            msg.what = 31;
            DownloadBizHelper.getMainUIHandler().sendMessage(msg);
        }
    }

    /**
     * Sends what 400 as an empty message to the main UI handler, logging the send or the missing
     * handler.
     */
    @Override
    public void showTrafficDialog() {
        if (DownloadBizHelper.getMainUIHandler() != null) {
            DebugLog.log("downloadModule", "send msg:MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
            DownloadBizHelper.getMainUIHandler().sendEmptyMessage(400);
            return;
        }
        DebugLog.log("downloadModule", "mainUIHandler==null");
    }

    /**
     * With containSilverVip true any of four checks counts (isHuangjinVip, isBaiyinVip,
     * isBaijinVip, isStudentVip); with false only isHuangjinVip or isBaijinVip count, so a user
     * passing only isBaiyinVip gets 1 in the first case and 0 in the second.
     */
    @Override
    public DownloadExBean isVipUser(boolean containSilverVip) {
        DownloadExBean result = new DownloadExBean();
        if (containSilverVip) {
            DebugLog.log("downloadModule", "containSilverVip");
            result.iValue = (DownloadModulePassport.isHuangjinVip() || DownloadModulePassport.isBaiyinVip() || DownloadModulePassport.isBaijinVip() || DownloadModulePassport.isStudentVip()) ? 1 : 0;
            return result;
        }
        DebugLog.log("downloadModule", "not containSilverVip");
        result.iValue = (DownloadModulePassport.isHuangjinVip() || DownloadModulePassport.isBaijinVip()) ? 1 : 0;
        return result;
    }

    @Override
    public boolean getDownloadP2p2Status() {
        return false;
    }

    /**
     * Always reports 0 in iValue.
     */
    @Override
    public DownloadExBean isContinueDownloadOnNoTraffic() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = 0;
        return result;
    }

    @Override
    public void setDownloadMobileAllow() {
    }

    /**
     * Reports whether the download service is bound, as tracked by DownloadBizHelper.
     */
    @Override
    public boolean isDownloaderInit() {
        return DownloadBizHelper.isServiceBinded();
    }

    @Override
    public DownloadExBean isLogin() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = DownloadModulePassport.isLogin() ? 1 : 0;
        return result;
    }

    @Override
    public DownloadExBean isSportVip() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = DownloadModulePassport.isSportVip() ? 1 : 0;
        return result;
    }

    @Override
    public DownloadExBean isTennisUser() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = DownloadModulePassport.isTennisVip() ? 1 : 0;
        return result;
    }

    /**
     * Collections.EMPTY_LIST is a shared immutable raw list, so callers that try to add to the
     * result get UnsupportedOperationException.
     */
    @Override
    public List<String> getDanmakuFileListFromCache(String downloadFilePath, String tvId) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean isDanmakuOpen(int sPPlayerSettingType) {
        return false;
    }

    @Override
    public String scanStorageFormPush() {
        return null;
    }

    @Override
    public DownloadCounterMessage getDisplayInfoForMyMain() {
        return null;
    }

    @Override
    public void clearStorageFiles() {
    }

    /**
     * Both offline lookups return an empty string rather than null for any ids.
     */
    @Override
    public String getOfflineVideoByAid(String albumId) {
        return "";
    }

    @Override
    public String getOfflineVideoByAidTvid(String albumId, String tvId) {
        return "";
    }

    @Override
    public String getSettingRecord(Context context) {
        return "";
    }

    /**
     * Same 1 or 0 wrapping as isDirectFlowValidActually, but backed by
     * DownloadTrafficHelper.isDirectFlowValid.
     */
    @Override
    public DownloadExBean isDirectFlowValid() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = DownloadTrafficHelper.isDirectFlowValid() ? 1 : 0;
        return result;
    }

    @Override
    public void requestCMCCFlowPercent() {
        DownloadTrafficHelper.requestCMCCTrafficPercent();
    }

    @Override
    public DownloadExBean isFunVip() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = DownloadModulePassport.isFunVip() ? 1 : 0;
        return result;
    }

    /**
     * Returns null for any bundle, so callers must not assume a fragment is available.
     */
    @Override
    public Fragment getDownloadUIFragment(Bundle bundle) {
        return null;
    }
}
