/*
 * Static entry points that turn download IPC requests into calls on a VideoDownloadController, the
 * red-dot helper, the auto-download controller and global flags in DownloadCommon. Queries build a
 * fresh DownloadExBean and fill only the fields that answer them: lists go in mVideoList, single
 * objects in mVideoObj, and counts or yes/no answers in iValue. Booleans travel as ints in both
 * directions: results use 1 for true and 0 for false, and int flags coming in count as true only
 * when equal to 1. The one asynchronous add reports back through an IDownloadCallback binder once
 * the controller's callback fires.
 */
package com.iqiyi.video.download.ipc.biz;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.autodown.AutoDownloadController;
import com.iqiyi.video.download.autodown.AutoTools;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;
import com.iqiyi.video.download.message.DownloadMessageBuilder;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.utils.ReddotHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.AppLogger;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.module.download.exbean.AutoEntity;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;

public class VideoMessageProcesser {

    private static final String TAG = "VideoMessageProcesser";

    /**
     *  添加视频下载任务，有异步回调
     */
    public static void addDownloadTaskAsync(VideoDownloadController ctrl, List<_SD> downloadList, final IBinder binder) {

        // A null or empty list returns before the controller is touched, so in that case no
        // message is ever sent to the binder.
        if ( downloadList == null || downloadList.size() <= 0) {
            return ;
        }

        // The controller hands back a list of _SSD when the add finishes; that list is turned into
        // an add-success message and sent to the caller.
        ctrl.addDownloadTaskAsync( downloadList, new VideoDownloadController.IAddDownloadTaskAsycCallback() {
            @Override
            public void callback(List<_SSD> xqcList) {
                AppLogger.log( TAG, "MessageProcesser>>addDownloadTaskAsync>>callback");
                // A null binder means the caller wants no reply; the add itself still goes ahead.
                if ( binder != null) {
                    // asInterface gives the local callback object when the caller is in the same
                    // process, otherwise a proxy whose calls cross the process boundary.
                    IDownloadCallback cb = IDownloadCallback.Stub.asInterface(binder);
                    if ( cb != null) {
                        try {
                            DownloadExBean downloadBean = DownloadMessageBuilder.buildAddVideoSuccessDownloadMessage( xqcList);
                            cb.callback(downloadBean);
                        } catch (RemoteException e) {
                            // A RemoteException is only printed and not rethrown, so it never
                            // reaches the controller's callback code.
                            ExceptionHelper.printStackTrace(e);
                        }
                    }
                }

            }
        } );

    }

    /**
     * No null or empty check here; the list goes to the controller as given.
     */
    public static void addDownloadTaskForBatch( VideoDownloadController ctrl, List<DownloadObject> downloadObjectList) {
        ctrl.addDownloadTaskForBatch( downloadObjectList);
    }

    public static void addDownloadTaskByParam(VideoDownloadController ctrl, ParamBean paramBean) {
        // A null bean is logged and ignored, and nothing is added.
        if ( paramBean == null ) {
            AppLogger.log( TAG, "ACTION_ADD_DOWNLOAD_FROM_PARAM" + "->mVideoBean is null!");
            return;
        }

        ctrl.addDownloadTaskFromParam( paramBean);

    }

    public static void addPCTransferDownloadTaskByParam(VideoDownloadController ctrl, ParamBean paramBean) {
        if( paramBean == null ) {
            AppLogger.log( TAG, "ACTION_DOWNLOAD_ADD_QSVDOWNLOAD_FROM_PARAM" + "->mQosVideoBean is null!");
            return;
        }

    }

    public static void addTransferDownloadTaskByParam(VideoDownloadController ctrl, ParamBean paramBean) {
        if( paramBean == null ) {
            AppLogger.log( TAG, "ACTION_DOWNLOAD_ADD_TRANS_DOWNLOAD_FROM_PARAM" + "->mTransVideoBean is null!");
            return;
        }

        // The controller takes these twelve values by position, so the field order a, b, q, p, c,
        // d, e, r, f, g, n, o must match its parameter list exactly.
        ctrl.addTransferDownloadTask( paramBean.a, paramBean.b, paramBean.q, paramBean.p, paramBean.c, paramBean.d, paramBean.e, paramBean.r, paramBean.f, paramBean.g, paramBean.n, paramBean.o);

    }

    /**
     * Only mVideoList is set; the other fields of the new bean keep their initial values.
     */
    public static DownloadExBean getAllDownloadObjectList(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mVideoList = ctrl.getAllDownloadList() ;
        return downloadBean;
    }

    public static void startOrPauseTask(VideoDownloadController ctrl, DownloadObject taskObj) {
        ctrl.startOrPauseDownloadTask( taskObj);
    }
    public static void quitPlayer(VideoDownloadController ctrl) {
        ctrl.onQuitPlayer();
    }

    public static void startPlayer(VideoDownloadController ctrl, boolean isAutoDownload, String videoName) {
        ctrl.onStartPlayer(isAutoDownload, videoName);
    }

    public static void updateRedDotStatus(VideoDownloadController ctrl, String downloadKey) {
        ctrl.updateDownloadRedDotstatus( downloadKey);
    }

    public static DownloadExBean findDownloadObjectByKey(VideoDownloadController ctrl, String downloadKey) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mVideoObj = ctrl.findDownloadObject( downloadKey);
        return downloadBean;
    }

    public static void setAutoRunning(VideoDownloadController ctrl, boolean isRunning) {
        ctrl.setAutoRunning( isRunning);
    }

    public static void pauseAllDownloadTask(VideoDownloadController ctrl) {
        ctrl.pauseDownloadTask();
    }
    public static void updateDownloadPath(VideoDownloadController ctrl, List<DownloadObject> downloadPathReset) {
        ctrl.updateDownloadPath( downloadPathReset);
    }

    public static DownloadExBean hasRunningTask(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        // A caller must test iValue == 1 rather than read a boolean; 0 means no running task.
        downloadBean.iValue = ctrl.hasRunningTask() ? 1 : 0;
        return downloadBean;
    }

    public static void notifyLogin(VideoDownloadController ctrl) {
        ctrl.notifyLogin();
    }

    public static void notifyLogout(VideoDownloadController ctrl) {
        ctrl.notifyLogout();
    }

    public static DownloadExBean isAutoRunning(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        // Same 1/0 encoding as hasRunningTask.
        downloadBean.iValue = ctrl.isAutoRunning() ? 1 : 0;
        return downloadBean;
    }

    public static void removeDownloadTaskAsync(VideoDownloadController ctrl, List<DownloadObject> downloadList) {
        // A null or empty list is a no-op rather than an error.
        if ( downloadList == null || downloadList.size() <= 0 ) {
            return ;
        }

        ctrl.removeDownloadTaskAsync( downloadList);
    }

    public static DownloadExBean getReddotList() {
        DownloadExBean downloadBean = new DownloadExBean();
        // Only the size is returned, not the list; a null list from the helper is reported as 0.
        downloadBean.iValue = ReddotHelper.getVideoReddotList() != null ?  ReddotHelper.getVideoReddotList().size() : 0;
        return downloadBean;
    }

    public static DownloadExBean getAlbumReddotList() {
        DownloadExBean downloadBean = new DownloadExBean();
        List<String> keyList = new ArrayList<>();
        // Keys are copied in the order the helper returns them, so the result carries only
        // DOWNLOAD_KEY strings and no other album data.
        for ( DownloadObject album : ReddotHelper.getAlbumReddotList()) {
            keyList.add( album.DOWNLOAD_KEY);
        }

        downloadBean.mDownloadKeyList = keyList;

        return downloadBean;
    }

    public static void clearReddotList() {
        ReddotHelper.clearVideoReddot();
    }

    public static void clearMyMainReddotList() {
        ReddotHelper.clearMyMainReddot();
    }

    public static void setDownloadViewVisible(int visible) {
        // Only 1 makes the flag true; 0 and any other value, such as 2 or -1, make it false. The
        // two setters below use the same rule.
        DownloadCommon.mDownloadViewVisible = (visible == 1);
    }

    public static void setOfflineCenterVisible(int visible) {
        DownloadCommon.mDownloadCenterVisible = visible == 1;
    }

    public static void setMyMainUIVisible(int visible) {
        DownloadCommon.mMyMainViewVisible = visible == 1;
    }

    public static DownloadExBean getFinishedDownloadList(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mVideoList = ctrl.getFinishedDownloadList();
        return downloadBean;
    }
    public static void openOrCloseAutoDownloadSwitch(int flag, String selectedTVId, String tvName) {
        // Flag 1 turns the switch on; every other value turns it off.
        boolean isOn = flag == 1 ? true : false;
        AutoDownloadController.getInstance().openOrCloseSwitch(selectedTVId, isOn, tvName);
        // Only switching on triggers a request for the newest episodes; switching off makes no
        // request.
        if (isOn) {
            // 开启跟进时，请求最新剧集
            AutoTools.requestLatestEpisodes( selectedTVId, true);
        }
    }

    /**
     * The lookup tries the id first and falls back to the name only when nothing was found and the
     * name is non-empty, so mAutoEnitity can still come back null.
     */
    public static DownloadExBean isEnableAutoDownload(String selectedTVId, String tvName) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mAutoEnitity = AutoDownloadController.getInstance().findEntityByAid(selectedTVId);
        if (downloadBean.mAutoEnitity == null && !TextUtils.isEmpty(tvName)) {
            downloadBean.mAutoEnitity = AutoDownloadController.getInstance().findEntityByName(tvName);
        }
        return downloadBean;
    }

    public static void setPlayerCore(String playerCore) {
        // An empty value is ignored, and the config is written only when the value differs from
        // the stored one, so repeating the same core writes nothing.
        if (!TextUtils.isEmpty(playerCore) && !AutoDownloadConfig.getInstance().getPlayCore().equals( playerCore )) {
            AutoDownloadConfig.getInstance().setPlayCore(playerCore);
        }
    }

    public static void addOrRemoveAutoDownloadSwitch(int flag,String selectedTVId, String tvName) {

        // Flag 1 adds the entry; any other value removes it. Both paths build a new AutoEntity
        // from the id and name pair.
        boolean isAdd = (flag == 1) ? true : false;

        if( isAdd ) {
            AutoDownloadController.getInstance().addSwitch(new AutoEntity( selectedTVId, tvName));
        } else {
            AutoDownloadController.getInstance().removeSwitch( new AutoEntity( selectedTVId, tvName ) );
        }
    }

    public static void setSDPath(String sdPath) {
        AppLogger.log( TAG, "ACTION_DOWNLOAD_SET_SD_PATH");
        // An empty path is only logged, so the previously stored path stays in effect.
        if (!TextUtils.isEmpty(sdPath)) {
            AppLogger.log( TAG, "current storage path:", sdPath );
            AutoDownloadConfig.getInstance().setCurrentSDPath(sdPath);
        } else {
            AppLogger.log( TAG, "current storage path = null");
        }
    }

    public static void changeDownloadType(int type) {
        DownloadCommon.mDownloadType = type;
    }

    /**
     * Three globals are packed into one bean: iValue holds the load status, sValue1 the version,
     * and lValue 1 or 0 for the failure flag.
     */
    public static DownloadExBean getCubeInfo() {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.iValue = DownloadCommon.mCubeLoadStatus;
        downloadBean.sValue1 = DownloadCommon.mCubeVersion;
        downloadBean.lValue = DownloadCommon.mCurlAndHCDNLoadFailed ? 1 : 0;
        return downloadBean;
    }

    public static void clearDownloadTask(VideoDownloadController ctrl, List<DownloadObject> downloadList) {
        // A null list means delete everything; an empty but non-null list still goes to
        // deleteDownloadTask and does not trigger delete-all.
        if ( downloadList != null) {
            ctrl.deleteDownloadTask( downloadList);
        } else {
            ctrl.deleteAllDownloadTask();
        }
    }

    public static void startDownloadTaskFromSDK(VideoDownloadController ctrl, DownloadObject taskObj ) {

        // With a null object the controller's no-argument start is used instead of starting one
        // given task.
        if ( taskObj != null) {
            ctrl.startDownloadTask( taskObj);
        } else {
            ctrl.startDownloadTask();
        }
    }

    public static void pauseDownloadTaskFromSDK(VideoDownloadController ctrl ) {

        ctrl.pauseDownloadTask();
    }

    public static void addDownloadTaskFromSDK(VideoDownloadController ctrl, ParamBean paramBean) {

        // A null bean is skipped without logging.
        if ( paramBean != null) {

            // Fifteen fields go in by position, followed by a fixed 0 and null for the last two
            // parameters.
            ctrl.addDownloadTask(paramBean.a, paramBean.b, paramBean.c, paramBean.d, paramBean.e, paramBean.f, paramBean.g, paramBean.h, paramBean.i, paramBean.j, paramBean.k, paramBean.l, paramBean.m, paramBean.n, paramBean.s, 0, null);
            return;
        }
    }

    public static void removeReddot(VideoDownloadController ctrl, List<String> downloadKeyList, String tvName) {
        // A non-empty key list removes red dots by key; otherwise, including for an empty list,
        // removal goes by tvName.
        if ( downloadKeyList != null && downloadKeyList.size() > 0) {
            ctrl.removeOneReddot( downloadKeyList);
        } else {
            ctrl.removeOneReddot( tvName);
        }
    }

    public static void setQiyiCom(int isQIYICOM) {
        // As with the visibility setters, only 1 sets the flag to true.
        DownloadCommon.isQIYICOM = isQIYICOM == 1;
        AppLogger.log( TAG, "QIYICOM:", DownloadCommon.isQIYICOM );
    }

    public static void updateDownloadRc( VideoDownloadController ctrl, Map<String, Object> rcMap ) {
        ctrl.updateDownloadPlayRc( rcMap);
    }

    /**
     * The request bean must be non-null; its sValue1 and sValue2 are passed as the two lookup
     * values, and the answer comes back in a separate new bean.
     */
    public static DownloadExBean getVideoStatus(VideoDownloadController ctrl, DownloadExBean downloadBean) {
        DownloadExBean downloadBeanNew = new DownloadExBean();
        downloadBeanNew.iValue = ctrl.getVideoTaskStatus( downloadBean.sValue1, downloadBean.sValue2);
        return downloadBeanNew;
    }

    public static DownloadExBean isVideoExist(VideoDownloadController ctrl, DownloadExBean downloadBean) {
        DownloadExBean downloadBeanNew = new DownloadExBean();
        // Same inputs as getVideoStatus, with existence encoded as 1 or 0 in iValue.
        downloadBeanNew.iValue = ctrl.isVideoTaskExist( downloadBean.sValue1, downloadBean.sValue2) ? 1 : 0;
        return downloadBeanNew;
    }

    public static void deleteTransferDownloadTask(VideoDownloadController ctrl, List<_SD> downloadList) {
        if ( downloadList == null || downloadList.size() == 0) {
            return ;
        }

        // The aid of each entry is used as its delete key; for example, two entries with aids x
        // and y give the key list [x, y].
        List<String> downloadKeyList = new ArrayList<>();
        for ( _SD taskObj : downloadList) {
            downloadKeyList.add( taskObj.aid);
        }

        ctrl.deleteDownloadTaskByKey( downloadKeyList);
    }

    public static DownloadExBean getFeedbackList(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mFeedbackList = ctrl.getFeedbackList();

        return downloadBean;
    }

    public static void cancelDonwloadTask(VideoDownloadController ctrl, String downloadKey) {
        // An empty key is logged as an error and nothing is cancelled.
        if ( !TextUtils.isEmpty( downloadKey)) {
            ctrl.cancelDownloadTask( downloadKey);
        } else {
            AppLogger.logError( TAG, "downloadkey is empty,can not do delete task operation");
        }
    }

    public static void deleteDownloadTaskByKey(VideoDownloadController ctrl, List<String> downloadKeys) {
        // A null or empty key list is only logged; no delete is attempted.
        if ( downloadKeys != null && downloadKeys.size() > 0 ) {
            ctrl.deleteDownloadTaskByKey( downloadKeys );
        } else {
            AppLogger.log( TAG, "downloadKeyList is empty,can not do delete task operation" );
        }
    }

    /**
     * The keys come from mDownloadKeyList of a bean that must be non-null, and the delete goes
     * through the controller's synchronous variant.
     */
    public static void deleteDownloadTaskByKeySync(VideoDownloadController ctrl, DownloadExBean downloadBean) {
        List<String> downloadKeys = downloadBean.mDownloadKeyList;
        if ( downloadKeys != null && downloadKeys.size() > 0 ) {
            ctrl.deleteDownloadTaskByKeySync( downloadKeys );
        } else {
            AppLogger.log( TAG, "downloadKeyList is empty,can not do delete task operation" );
        }
    }

    public static DownloadExBean getDownloadedVideoCount(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        // The count is logged before it is returned.
        downloadBean.iValue = ctrl.getDownloadedCount();
        AppLogger.log( TAG, "getDownloadedVideoCount:", downloadBean.iValue );
        return downloadBean;
    }

    public static DownloadExBean getDownloadedListCompleteSize(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.lValue = ctrl.getDownloadedListCompleteSize();
        return downloadBean;
    }


    public static DownloadExBean getDownloadedList(VideoDownloadController ctrl, DownloadExBean downloadBean) {

        // The request bean carries the page size in iValue and the offset in lValue. For example,
        // iValue 20 and lValue 40 ask for 20 items after skipping 40.
        int limitNumber = downloadBean.iValue;
        // The cast keeps only the low 32 bits, so an lValue above Integer.MAX_VALUE turns into a
        // different int.
        int skipNumber = (int) downloadBean.lValue;

        DownloadExBean downloadBeanNew = new DownloadExBean();
        downloadBeanNew.mVideoList = ctrl.getDownloadedVideoByLimit( limitNumber, skipNumber );

        return downloadBeanNew;
    }

    public static DownloadExBean getAllDownloadListCount(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.iValue =  ctrl.getAllDownloadListCount();
        return downloadBean;
    }

    /**
     * Limit and skip are passed through unchanged; the locals only rename them. The two paging
     * methods below work the same way.
     */
    public static DownloadExBean getDownloadVideoListByLimit(VideoDownloadController ctrl, int limit, int skip) {

        int limitNumber = limit;
        int skipNumber = skip;

        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mVideoList = ctrl.getDownloadVideoListByLimit( limitNumber, skipNumber );
        return downloadBean;
    }

    public static DownloadExBean getUnfinishedDownloadLisCount(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.iValue =  ctrl.getUnfinishedDownloadListCount();
        return downloadBean;
    }

    public static DownloadExBean getUnfinishedDownloadVideoListByLimit(VideoDownloadController ctrl, int limit, int skip) {

        int limitNumber = limit;
        int skipNumber = skip;

        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mVideoList = ctrl.getUnfinishedDownloadVideoByLimit( limitNumber, skipNumber );
        return downloadBean;
    }

    public static DownloadExBean getFinishedDownloadListCount(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.iValue = ctrl.getFinishedDownloadListCount();
        return downloadBean;
    }

    public static DownloadExBean getFinishedDownloadVideoListByLimit(VideoDownloadController ctrl, int limit, int skip) {

        int limitNumber = limit;
        int skipNumber = skip;

        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mVideoList = ctrl.getFinishedDownloadVideoByLimit( limitNumber, skipNumber );
        return downloadBean;
    }

    public static void setDownloadCardName(String crdname) {
        // The name is stored in a static field of ReddotHelper, so it is shared by everything in
        // the process.
        ReddotHelper.cardName = crdname;
    }

    public static void autoStartDownloadTask(VideoDownloadController ctrl) {
        // Calls the same no-argument start as startDownloadTaskFromSDK does with a null object.
        ctrl.startDownloadTask();
    }

    public static void clearMyTabReddot() {
        ReddotHelper.clearMyTabReddot();
    }

    public static DownloadExBean getMyTabReddot() {
        DownloadExBean downloadBean = new DownloadExBean();
        // Any exception from the helper is printed, and iValue then keeps whatever value the new
        // bean started with.
        try {
            downloadBean.iValue = ReddotHelper.getMyTabReddotList() != null ?  ReddotHelper.getMyTabReddotList().size() : 0;
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }

        return downloadBean;
    }

    public static void updateDubiSwitch(VideoDownloadController ctrl, String downloadKey, boolean isOn) {
        ctrl.updateDubiSwitch(downloadKey, isOn);
    }

    public static DownloadExBean getUnfinishedDownloadObjectList(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        downloadBean.mVideoList = ctrl.getUnFinishedDownloadList();
        return downloadBean;
    }

    public static void startAllTask(VideoDownloadController ctrl) {
        ctrl.startAllTask();
    }

    public static void tryVipAccelerateLogin(VideoDownloadController ctrl) {
        ctrl.tryVipAccelerateLogin();
    }

    /**
     * This goes to stopAllTask, while pauseAllDownloadTask and pauseDownloadTaskFromSDK go to
     * pauseDownloadTask, so the pause entry points reach different controller methods.
     */
    public static void pauseAllTask(VideoDownloadController ctrl) {
        ctrl.stopAllTask();
    }

    public static DownloadExBean getDownloadingObject(VideoDownloadController ctrl) {
        DownloadExBean downloadBean = new DownloadExBean();
        // mVideoObj holds whatever the controller reports as the running task, with no check here.
        downloadBean.mVideoObj = ctrl.getRunningTaskDownloadObject();
        return downloadBean;
    }

    /**
     * The no-argument overload; the list overload above passes the objects whose path should be
     * reset.
     */
    public static void updateDownloadPath(VideoDownloadController ctrl) {
        ctrl.updateDownloadPath();
    }

    public static void cancelAddDownloadTask(VideoDownloadController ctrl ) {
        ctrl.cancelAddDownloadTask();
    }

    public static void updateDownloadObject(VideoDownloadController ctrl, String downloadPath, int downloadPercent, String downloadKey) {
        // Path, percent and key go to the controller as given, with no range check on the percent.
        ctrl.updateDownloadObject( downloadPath, downloadPercent, downloadKey);
    }

    public static void tryVipAccelerateOutLogin(VideoDownloadController ctrl) {
        ctrl.tryVipAccelerateOutLogin();
    }

    public static void setMaxParalleNum(VideoDownloadController ctrl, int maxNumber) {
        // The number is passed through without any bounds check.
        ctrl.setMaxParalleNum( maxNumber);
    }
}
