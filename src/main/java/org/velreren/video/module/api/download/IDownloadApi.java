/*
 * Declares the download module's contract as one interface under a module id, with every method
 * bearing a numeric id and a GET or SEND kind. It covers binding and stopping the download
 * service, reading DownloadObject records, cache access, change notifications, dialogs shown on an
 * Activity, and status queries. Records can be read as all, finished or unfinished, or looked up
 * by aid, tvid, clm or plistId. Cache access is keyed either by type and key or by aid and tvid.
 * Many status queries return a DownloadExBean wrapper rather than a plain value, while
 * asynchronous work reports through a Callback whose type argument fixes the result's shape.
 * Several names are overloaded with different parameter lists, and each overload has its own
 * method id.
 */
package org.velreren.video.module.api.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.download.eventbus.DownloadCounterMessage;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.download.exbean.EmptyMarker;
import org.velreren.video.module.icommunication.Callback;

/**
 * The method ids are neither contiguous nor in declaration order, running from 27 up to 6001, so a
 * new method's id has to be checked against the whole list.
 */
@ModuleApi(id = 4194304, name = "download")
public interface IDownloadApi {

    @Method(id = 201, type = MethodType.GET)
    boolean isDownloaderInit();

    /**
     * downloadListener is a boolean flag, not a listener object, and Callback<Void> reports
     * completion only, with no value.
     */
    @Method(id = 200, type = MethodType.SEND)
    void bindDownloadService(Activity activity, boolean downloadListener, Callback<Void> cb);

    @Method(id = 203, type = MethodType.SEND)
    void unbindDownloadService(Activity activity);

    @Method(id = 207, type = MethodType.GET)
    boolean isAutoRunning();

    @Method(id = 202, type = MethodType.GET)
    boolean hasTaskRunning();

    /**
     * The Sync and Async variants have identical parameters and callback type and differ only in
     * name and method id, so the callback shape alone does not reveal whether the call blocks.
     */
    @Method(id = 308, type = MethodType.SEND)
    void readFromConfigSync(String s, Callback<List<DownloadObject>> cb);

    @Method(id = 219, type = MethodType.SEND)
    void readFromConfigAsync(String s, Callback<List<DownloadObject>> cb);

    @Method(id = 221, type = MethodType.SEND)
    void resetRebootServiceTime();

    @Method(id = 204, type = MethodType.SEND)
    void setNormalExitService(boolean exit);

    @Method(id = 206, type = MethodType.SEND)
    void receiverPlayerMessage(Context context, boolean check);

    /**
     * Handlers are supplied by the caller here and in setMainUIHandler, while getVideoHandler
     * returns one.
     */
    @Method(id = 210, type = MethodType.SEND)
    void setVideoUIHandler(Handler handler);

    @Method(id = 211, type = MethodType.SEND)
    void setMainUIHandler(Handler handler);

    @Method(id = 212, type = MethodType.GET)
    Handler getVideoHandler();

    @Method(id = 215, type = MethodType.SEND)
    void setEnterDownloadToast(boolean has);

    @Method(id = 216, type = MethodType.SEND)
    void saveSettingRecord(Context context, String settingName);

    @Method(id = 217, type = MethodType.GET)
    String getSettingRecord(Context context);

    @Method(id = 213, type = MethodType.SEND)
    void deliverDownloadQosForErrorCode(String errorCode);

    @Method(id = 249, type = MethodType.GET)
    DownloadCounterMessage getDisplayInfoForMyMain();

    @Method(id = 246, type = MethodType.SEND)
    void stopDownloadService(Context context);

    @Method(id = 247, type = MethodType.GET)
    String scanStorageFormPush();

    /**
     * Ids 96, 97 and 98 give the all, finished and unfinished video lists as separate GET calls,
     * each returning List<DownloadObject>.
     */
    @Method(id = 96, type = MethodType.GET)
    List<DownloadObject> getAllVideoList();

    @Method(id = 223, type = MethodType.GET)
    List<DownloadObject> getDownloadedVideoList();

    @Method(id = 245, type = MethodType.GET)
    List<String> getDanmakuFileListFromCache(String aid, String tvid);

    @Method(id = 248, type = MethodType.SEND)
    void clearStorageFiles();

    @Method(id = 243, type = MethodType.GET)
    Fragment getDownloadUIFragment(Bundle bundle);

    @Method(id = 239, type = MethodType.GET)
    String getOfflineVideoByAid(String aid);

    /**
     * Returns a String, unlike getFinishedVideoByAidTvid (id 812), which takes the same aid and
     * tvid but returns a DownloadObject.
     */
    @Method(id = 240, type = MethodType.GET)
    String getOfflineVideoByAidTvid(String aid, String tvid);

    /**
     * Ids 500 to 505 push data-change and network-state notifications into the module;
     * notifyDataStatusChange adds an int what alongside the object it concerns.
     */
    @Method(id = 500, type = MethodType.SEND)
    void notifyDataSetChanged();

    @Method(id = 501, type = MethodType.SEND)
    void notifyDataStatusChange(DownloadObject downloadObject, int what);

    @Method(id = 502, type = MethodType.SEND)
    void notifyDataListChange(List<DownloadObject> downloadObjects);

    @Method(id = 504, type = MethodType.SEND)
    void onNotWifi();

    @Method(id = 503, type = MethodType.SEND)
    void onNetworkOff();

    @Method(id = 505, type = MethodType.SEND)
    void onNetworkWifi();

    @Deprecated
    @Method(id = 800, type = MethodType.SEND)
    void initDB();

    @Method(id = 811, type = MethodType.GET)
    boolean checkTVHasDownloadFinish(String aid, String tvid);

    @Method(id = 815, type = MethodType.GET)
    DownloadObject getFinishedVideoByAid(String aid);

    @Method(id = 510, type = MethodType.SEND)
    void onSdcardFull();

    @Method(id = 807, type = MethodType.SEND)
    void removeDownloadCache(String type, String key);

    /**
     * Overloaded by the three-argument getObjectFromCache at id 822, and callers pick one by
     * argument count and types. Both return a bare Object that the caller must cast.
     */
    @Method(id = 808, type = MethodType.GET)
    Object getObjectFromCache(String type, String key);

    @Method(id = 97, type = MethodType.GET)
    List<DownloadObject> getFinishedVideoList();

    @Method(id = 98, type = MethodType.GET)
    List<DownloadObject> getUnfinishedVideoList();

    @Method(id = 802, type = MethodType.GET)
    DownloadObject getFinishedVideoByAidAndTvid(String aid, String tvId);

    /**
     * Named for an episode yet takes a String tvId, just like getFinishedVideoByAidAndTvid, so the
     * two share a signature shape and differ only by method id.
     */
    @Method(id = 801, type = MethodType.GET)
    DownloadObject getFinishedVideoByAidAndEpisode(String aid, String tvId);

    @Method(id = 803, type = MethodType.GET)
    DownloadObject getFinishedVideoByTvid(String tvid);

    @Method(id = 209, type = MethodType.GET)
    List<DownloadObject> getFinishedVideoListByAid(String a_id);

    @Method(id = 506, type = MethodType.SEND)
    void callbackOnDeleteComplete(DownloadExBean exBean);

    @Method(id = 208, type = MethodType.GET)
    List<DownloadObject> getFinishedVarietyListByClm(String clm);

    /**
     * Like the other DownloadExBean-returning GETs here, this wraps its answer in a bean instead
     * of returning a boolean, and it also takes a boolean isVip as input.
     */
    @Method(id = 519, type = MethodType.GET)
    DownloadExBean isVipUser(boolean isVip);

    @Method(id = 520, type = MethodType.GET)
    DownloadExBean isTennisUser();

    @Method(id = 521, type = MethodType.GET)
    DownloadExBean isFunVip();

    @Method(id = 522, type = MethodType.GET)
    DownloadExBean isSportVip();

    @Method(id = 523, type = MethodType.GET)
    boolean isDanmakuOpen(int type);

    @Method(id = 524, type = MethodType.GET)
    DownloadExBean getLoginResponse();

    @Method(id = 525, type = MethodType.GET)
    DownloadExBean isLogin();

    @Method(id = 526, type = MethodType.SEND)
    void setVipTipTime(long time);

    @Method(id = 518, type = MethodType.GET)
    DownloadExBean allowDownloadInMobile();

    /**
     * showContinueDialog and showTrafficContinueDialog each exist twice: these forms take no
     * Activity (ids 508 and 509), and the later ones take an Activity (ids 27 and 252).
     */
    @Method(id = 508, type = MethodType.SEND)
    void showContinueDialog();

    @Method(id = 507, type = MethodType.SEND)
    void showOfflineDialog(int type);

    @Method(id = 509, type = MethodType.SEND)
    void showTrafficContinueDialog();

    @Method(id = 400, type = MethodType.SEND)
    void showTrafficDialog();

    @Method(id = 531, type = MethodType.GET)
    DownloadExBean getSuspendStatus(boolean isSuspend);

    @Method(id = 513, type = MethodType.SEND)
    void updateLocalDataCache(List<DownloadObject> defaultValue);

    @Method(id = 514, type = MethodType.GET)
    DownloadExBean getVideoDownloadPath(String aid);

    @Method(id = 515, type = MethodType.SEND)
    void updateReddotSp(boolean show);

    @Method(id = 516, type = MethodType.SEND)
    void setMyMainReddotSp(boolean show);

    @Method(id = 517, type = MethodType.SEND)
    void setMyTabReddotList(boolean show);

    @Method(id = 512, type = MethodType.GET)
    DownloadExBean getPlayerCore();

    @Method(id = 527, type = MethodType.GET)
    DownloadExBean getPPSNetIP();

    @Method(id = 528, type = MethodType.GET)
    DownloadExBean getQiyiId();

    @Method(id = 529, type = MethodType.GET)
    DownloadExBean getPlayerRc();

    /**
     * Removes entries by a list of tv id Strings, whereas updateLocalDataCache takes whole
     * DownloadObjects.
     */
    @Method(id = 530, type = MethodType.SEND)
    void removeLocalDataCache(List<String> selTvIdList);

    @Method(id = 539, type = MethodType.SEND)
    void sendDataToFWPlugin(boolean allowMobileDownload);

    @Method(id = 538, type = MethodType.GET)
    DownloadExBean getFingerPrint();

    @Method(id = 231, type = MethodType.SEND)
    void transferAssistant(Context context, Bundle bundle);

    @Method(id = 232, type = MethodType.SEND)
    void showTrafficInsufficientDialog(Activity activity);

    @Method(id = 27, type = MethodType.SEND)
    void showContinueDialog(Activity activity);

    @Method(id = 230, type = MethodType.SEND)
    void setDownloadMobileAllow();

    @Method(id = 252, type = MethodType.SEND)
    void showTrafficContinueDialog(Activity activity);

    /**
     * Results come back as a List<_SSD> for the List<_SD> passed in; isAutoDownload and toast are
     * extra inputs that addDownloadTaskForBiz (id 251) does not take.
     */
    @Method(id = 220, type = MethodType.SEND)
    void addDownloadTaskForPlayer(Activity activity, List<_SD> infolist, Callback<List<_SSD>> cb,
            boolean isAutoDownload, String toast);

    @Method(id = 540, type = MethodType.GET)
    DownloadExBean getNewUserTypeFromSP();

    @Method(id = 260, type = MethodType.SEND)
    void updateDownloadP2p2Status(boolean status);

    @Method(id = 261, type = MethodType.GET)
    boolean getDownloadP2p2Status();

    /**
     * Both storage dialogs need an Activity to show on, and showDownloadStorageFullDialog also
     * receives the save path.
     */
    @Method(id = 6001, type = MethodType.SEND)
    void showCleanStorageDialog(Activity activity, int source);

    @Method(id = 6000, type = MethodType.SEND)
    void showDownloadStorageFullDialog(Activity activity, String savePath);

    @Method(id = 511, type = MethodType.SEND)
    void notifyDataSetUpdated(int operationType, List<DownloadObject> list);

    @Method(id = 533, type = MethodType.GET)
    DownloadExBean isDirectFlowValidActually();

    @Method(id = 534, type = MethodType.GET)
    DownloadExBean isDirectFlowValid();

    @Method(id = 532, type = MethodType.GET)
    DownloadExBean getDirectParams();

    @Method(id = 536, type = MethodType.GET)
    DownloadExBean getDeliverFlowType();

    @Method(id = 535, type = MethodType.GET)
    DownloadExBean getDownoadToastOnWifiToCelluar();

    @Method(id = 541, type = MethodType.GET)
    DownloadExBean isContinueDownloadOnNoTraffic();

    /**
     * Both request methods report through a Callback, Void for the task status and String for the
     * requested URL.
     */
    @Method(id = 542, type = MethodType.SEND)
    void requestVExpTaskStatus(String taskId, Activity activity, Callback<Void> callback);

    @Method(id = 543, type = MethodType.SEND)
    void requestMp4Url(String videoId, String extraId, Callback<String> callback);

    @Method(id = 544, type = MethodType.GET)
    DownloadExBean getTfStatus();

    @Method(id = 537, type = MethodType.SEND)
    void requestCMCCFlowPercent();

    @Method(id = 818, type = MethodType.GET)
    List<DownloadObject> getAllRecordFromDB();

    /**
     * Stores an untyped Object under an aid and tvid pair, the same keys the three-argument
     * getObjectFromCache (id 822) uses, which adds a justCheck flag.
     */
    @Method(id = 806, type = MethodType.SEND)
    void updateDownloadCache(String aid, String tvid, Object object);

    @Method(id = 822, type = MethodType.GET)
    Object getObjectFromCache(String aid, String tvid, boolean justCheck);

    @Method(id = 820, type = MethodType.SEND)
    void reloadObjectCache(Callback<Object> cb);

    /**
     * The parameter named base64Content is typed EmptyMarker, and completion is reported through
     * Callback<Void> with no value.
     */
    @Method(id = 821, type = MethodType.SEND)
    void downloadFileWithCube(Context context, DownloadFileObjForCube object, EmptyMarker base64Content, Callback<Void> cb);

    @Method(id = 812, type = MethodType.GET)
    DownloadObject getFinishedVideoByAidTvid(String aid, String tvid);

    /**
     * The checkDownloaded methods answer with booleans by aid, by aid and tvid, or by clm, while
     * the getFinishedVideos methods return the matching lists.
     */
    @Method(id = 810, type = MethodType.GET)
    boolean checkDownloadedByAid(String aid);

    @Method(id = 809, type = MethodType.GET)
    boolean checkDownloadedByAidTvid(String aid, String tvid);

    @Method(id = 814, type = MethodType.GET)
    List<DownloadObject> getFinishedVideosByAid(String aid);

    @Method(id = 816, type = MethodType.GET)
    List<DownloadObject> getFinishedVideosByPlistId(String plistId);

    @Method(id = 813, type = MethodType.GET)
    boolean checkDownloadedByClm(String clm);

    @Method(id = 251, type = MethodType.SEND)
    void addDownloadTaskForBiz(Activity activity, List<_SD> arrayList,
            Callback<List<_SSD>> cb);

    /**
     * Takes the tvids to check and returns a List<String>, leaving the filtering itself to the
     * implementation.
     */
    @Method(id = 819, type = MethodType.GET)
    List<String> filterUnDownloadTvidList(List<String> tvid2Check);

}
