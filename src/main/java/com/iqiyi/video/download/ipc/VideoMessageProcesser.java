/*
 * Translates commands that arrive over the AIDL interface into calls on VideoDownloadController,
 * AutoDownloadController, AutoDownloadConfig, DownloadCommon, DownloadConstants and ReddotHelper,
 * acting as the service side of the IPC. Query methods build a fresh DownloadExBean and put the
 * answer in one of its slots: lists in mVideoList, counts and 1/0 flags in iValue, sizes in
 * lValue, strings in sValue1. Command methods forward their arguments, often after a null or empty
 * check that logs and drops the request. The class keeps no state apart from TAG, and the
 * controller is passed in on every call. The only reply sent back by itself is in
 * addDownloadTaskAsync, which calls the caller's binder once the controller finishes.
 */
package com.iqiyi.video.download.ipc;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.autodown.AutoDownloadController;
import com.iqiyi.video.download.autodown.AutoTools;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.constants.DownloadConstants;
import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.utils.ReddotHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.video.module.download.exbean.AutoEntity;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;

import logging.Logger2;

/**
 * 处理aidl接口传过来的命令并且回复aidl对应消息，相当于IPC的服务端
 */
public class VideoMessageProcesser {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "VideoMessageProcesser";

    /* AIDL */

    public static void setOfflineCenterVisible(int visible) {
        // Only the value 1 counts as visible; 0, 2, -1 or any other int stores false.
        DownloadConstants.setDownloadCenterVisible(visible == 1);
    }

    /**
     * Same rule as above: exactly 1 means visible, anything else means hidden.
     */
    public static void setMyMainUIVisible(int visible) {
        DownloadConstants.setMyMainViewVisible(visible == 1);
    }

    /**
     * Exactly 1 means visible, any other value means hidden.
     */
    public static void setDownloadViewVisible(int visible) {
        DownloadConstants.setDownloadViewVisible(visible == 1);
    }

    /**
     * Only mVideoList is filled; the caller reads the finished list from there.
     */
    public static DownloadExBean getFinishedDownloadList(VideoDownloadController mController) {
        DownloadExBean result = new DownloadExBean();
        List<DownloadObject> objList = mController.getFinishedDownloadList();
        result.mVideoList = objList;
        return result;
    }

    public static DownloadExBean getUnfinishedDownloadObjectList(VideoDownloadController mController) {
        DownloadExBean result = new DownloadExBean();
        List<DownloadObject> objList = mController.getUnFinishedDownloadList();
        result.mVideoList = objList;
        return result;
    }

    /**
     * The caller packs the two limit arguments into iValue and lValue. lValue is cast down to int,
     * so only its low 32 bits reach the controller.
     */
    public static DownloadExBean getDownloadedList(VideoDownloadController mController, DownloadExBean param) {
        int ac = param.iValue;
        int tv = (int) param.lValue;

        DownloadExBean result = new DownloadExBean();
        List<DownloadObject> objList = mController.getDownloadedVideoByLimit(ac, tv);
        result.mVideoList = objList;
        return result;
    }

    /**
     * The total is a long, so it goes back in lValue rather than iValue.
     */
    public static DownloadExBean getDownloadedListCompleteSize(VideoDownloadController controller) {
        DownloadExBean result = new DownloadExBean();
        result.lValue = controller.getDownloadedListCompleteSize();
        return result;
    }

    /**
     * The count goes back in iValue and is also logged for tracing.
     */
    public static DownloadExBean getDownloadedVideoCount(VideoDownloadController controller) {
        DownloadExBean result = new DownloadExBean();
        result.iValue = controller.getDownloadedCount();
        Logger2.logConcat(TAG, "getDownloadedVideoCount:", result.iValue);
        return result;
    }

    /**
     * Total task count, returned in iValue.
     */
    public static DownloadExBean getAllDownloadListCount(VideoDownloadController controller) {
        DownloadExBean result = new DownloadExBean();
        result.iValue = controller.getAllDownloadListCount();
        return result;
    }

    public static DownloadExBean getAllDownloadObjectList(VideoDownloadController mController) {
        DownloadExBean result = new DownloadExBean();
        List<DownloadObject> objList = mController.getAllDownloadList();
        result.mVideoList = objList;
        return result;
    }

    /**
     * Three values share one bean: the load status in iValue, the version string in sValue1, and
     * the load-failure flag in lValue as 1 for failed and 0 otherwise.
     */
    public static DownloadExBean getCubeInfo() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = DownloadCommon.getCubeLoadStatus();
        result.sValue1 = DownloadCommon.getCubeVersion();
        result.lValue = DownloadCommon.isCurlAndHCDNLoadFailed()? 1: 0;

        return result;
    }

    /**
     * Count of unfinished tasks, returned in iValue.
     */
    public static DownloadExBean getUnfinishedDownloadLisCount(VideoDownloadController mController) {
        DownloadExBean result = new DownloadExBean();
        result.iValue = mController.getUnfinishedDownloadListCount();
        return result;
    }

    public static DownloadExBean getFinishedDownloadListCount(VideoDownloadController mController) {
        DownloadExBean result = new DownloadExBean();
        result.iValue = mController.getFinishedDownloadListCount();
        return result;
    }

    /**
     * ac and tv go to the controller unchanged; unlike getDownloadedList, the caller passes them
     * as plain ints.
     */
    public static DownloadExBean getUnfinishedDownloadVideoListByLimit(VideoDownloadController mController, int ac, int tv) {
        DownloadExBean result = new DownloadExBean();
        List<DownloadObject> objList = mController.getUnfinishedDownloadVideoByLimit(ac, tv);
        result.mVideoList = objList;
        return result;
    }

    public static DownloadExBean getFinishedDownloadVideoListByLimit(VideoDownloadController mController, int ac, int tv) {
        DownloadExBean result = new DownloadExBean();
        List<DownloadObject> objList = mController.getFinishedDownloadVideoByLimit(ac, tv);
        result.mVideoList = objList;
        return result;
    }

    public static DownloadExBean getDownloadVideoListByLimit(VideoDownloadController mController, int ac, int tv) {
        DownloadExBean result = new DownloadExBean();
        List<DownloadObject> objList = mController.getDownloadVideoListByLimit(ac, tv);
        result.mVideoList = objList;
        return result;
    }

    /**
     * Passes the map straight to updateDownloadPlayRc; the keys and values are not checked here.
     */
    public static void updateDownloadRc(VideoDownloadController controller, Map<String, Object> rcMap) {
        controller.updateDownloadPlayRc(rcMap);
    }

    public static void updateDownloadPath(VideoDownloadController controller, List<DownloadObject> downloadList) {
        controller.updateDownloadPath(downloadList);
    }

    /**
     * A null or empty core is ignored. A new value is written only when it differs from the stored
     * one, so sending the same core again causes no write.
     */
    public static void setPlayerCore(final String playercore) {
        if (!TextUtils.isEmpty(playercore)) {
            if (!AutoDownloadConfig.getInstance().getPlayCore().equals(playercore)) {
                AutoDownloadConfig.getInstance().setPlayCore(playercore);
            }
        }
    }

    /**
     * 1 stores true and any other value stores false. The stored value is read back for the log
     * line.
     */
    public static void setQiyiCom(int qiyicom) {
        DownloadCommon.setQiyiCom(qiyicom == 1);
        Logger2.logConcat(TAG, "QIYICOM:", DownloadCommon.isQiyiCom());
    }

    /**
     * The aid and tvid come in sValue1 and sValue2, and the controller's status code goes back in
     * iValue.
     */
    public static DownloadExBean getVideoStatus(VideoDownloadController controller, DownloadExBean param) {
        String aid = param.sValue1;
        String tvid = param.sValue2;

        DownloadExBean result = new DownloadExBean();
        result.iValue = controller.getVideoTaskStatus(aid, tvid);
        return result;
    }

    /**
     * Existence is encoded as iValue 1 when the task exists and 0 when it does not.
     */
    public static DownloadExBean isVideoExist(VideoDownloadController controller, DownloadExBean param) {
        String aid = param.sValue1;
        String tvid = param.sValue2;

        DownloadExBean result = new DownloadExBean();
        result.iValue = controller.isVideoTaskExist(aid, tvid)?1:0;
        return result;
    }


    /**
     * A null or empty list is dropped without any reply. Otherwise the controller adds the tasks
     * and later runs the callback with its result list.
     */
    public static void addDownloadTaskAsync(VideoDownloadController controller,
                                                            List<_SD> info, final IBinder binder) {
        if (info != null && info.size() > 0) {
            controller.addDownloadTaskAsync(info, new VideoDownloadController.IAddDownloadTaskAsycCallback() {
                @Override
                public void callback(List<_SSD> mSSDList) {
                    Logger2.log(TAG, "MessageProcesser>>addDownloadTaskAsync>>callback");
                    // With no binder there is nobody to reply to, so the result is discarded.
                    if (binder == null) return;

                    IDownloadCallback callback = IDownloadCallback.Stub.asInterface(binder);
                    if (callback != null) {
                        try {
                            // An empty or null result is only logged. The reply below is still
                            // sent, so the caller always hears back once a callback reaches this
                            // point.
                            if (mSSDList == null || mSSDList.size() == 0) {
                                Logger2.log(TAG, "buildAddVideoSuccessDownloadMessage>>mVideoList is null or no item！");
                            }
                            // Message type 205 is the reply code the caller matches for added-task
                            // results.
                            DownloadExBean bean = new DownloadExBean(205);
                            bean.mSSDList = mSSDList;
                            callback.callback(bean);
                        } catch (RemoteException e) {
                            // A RemoteException means the reply did not reach the other process;
                            // it is printed and not retried.
                            ExceptionHelper.printStackTrace(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * A null or empty list is ignored and never reaches the controller.
     */
    public static void removeDownloadTaskAsync(VideoDownloadController controller, List<DownloadObject> objList) {
        if(objList != null && objList.size() > 0) {
            controller.removeDownloadTaskAsync(objList);
        }
    }

    /**
     * The running-task flag is encoded as iValue 1 or 0.
     */
    public static DownloadExBean hasRunningTask(VideoDownloadController controller) {
        DownloadExBean result = new DownloadExBean();
        boolean flag = controller.hasRunningTask();
        result.iValue = flag?1:0;
        return result;
    }

    /**
     * The lookup first matches on aId. Only when that finds nothing and tvId is non-empty does it
     * try findEntityByName with tvId. mAutoEnitity may end up null when neither lookup matches.
     */
    public static DownloadExBean isEnableAutoDownload(String aId, String tvId) {
        DownloadExBean result = new DownloadExBean();
        AutoEntity entity = AutoDownloadController.getInstance().findEntityByAid(aId);
        result.mAutoEnitity = entity;
        if (null == entity && !TextUtils.isEmpty(tvId)) {
            entity = AutoDownloadController.getInstance().findEntityByName(tvId);
            result.mAutoEnitity = entity;
        }
        return result;
    }

    /**
     * Signals the controller that playback ended; startVideoPlaying below is its counterpart.
     */
    public static void endVideoPlaying(VideoDownloadController controller) {
        controller.endVideoPlaying();
    }

    public static void startVideoPlaying(VideoDownloadController controller) {
        controller.startVideoPlaying();
    }

    /**
     * A null bean is ignored. Otherwise the ParamBean fields are passed by position, followed by
     * the fixed values 0 and null, so reordering either signature breaks the mapping.
     */
    public static void addDownloadTaskFromSDK(VideoDownloadController controller, ParamBean bean) {
        if (bean != null) {
            controller.addDownloadTask(bean.a, bean.b, bean.c, bean.d, bean.e, bean.f, bean.g,
                    bean.h, bean.i, bean.j, bean.k, bean.l, bean.m, bean.n, bean.s, 0, null);
        }
    }

    /**
     * A null bean is logged and dropped. The transfer variant uses a different subset and order of
     * ParamBean fields than addDownloadTaskFromSDK, including q, p, r and o.
     */
    public static void addTransferDownloadTaskByParam(VideoDownloadController controller, ParamBean bean) {
        if (bean == null) {
            Logger2.log(TAG, "ACTION_DOWNLOAD_ADD_TRANS_DOWNLOAD_FROM_PARAM->mTransVideoBean is null!");
            return;
        }

        controller.addTransferDownloadTask(bean.a, bean.b, bean.q, bean.p,
                bean.c, bean.d, bean.e, bean.r, bean.f, bean.g, bean.n, bean.o);
    }

    public static void quitPlayer(VideoDownloadController controller) {
        controller.onQuitPlayer();
    }

    /**
     * An empty key is logged as an error and nothing is cancelled.
     */
    public static void cancelDonwloadTask(VideoDownloadController controller, String key) {
        if (!TextUtils.isEmpty(key)) {
            controller.cancelDownloadTask(key);
        } else {
            Logger2.logError(TAG, "downloadkey is empty,can not do delete task operation");
        }
    }

    /**
     * A null list deletes every task. A non-null list, even an empty one, goes to
     * deleteDownloadTask with only those objects.
     */
    public static void clearDownloadTask(VideoDownloadController controller, List<DownloadObject> objs) {
        if (objs != null) {
            controller.deleteDownloadTask(objs);
        } else {
            controller.deleteAllDownloadTask();
        }
    }

    /**
     * A null object falls back to the no-argument startDownloadTask, the same call
     * autoStartDownloadTask makes.
     */
    public static void startDownloadTaskFromSDK(VideoDownloadController controller, DownloadObject obj) {
        if (obj != null) {
            controller.startDownloadTask(obj);
        } else {
            controller.startDownloadTask();
        }
    }

    /**
     * Uses pauseDownloadTask, unlike pauseAllTask, which calls stopAllTask.
     */
    public static void pauseDownloadTaskFromSDK(VideoDownloadController controller) {
        controller.pauseDownloadTask();
    }

    public static void autoStartDownloadTask(VideoDownloadController controller) {
        controller.startDownloadTask();
    }

    /**
     * Toggles the given task through the controller; the choice between start and pause is made
     * there.
     */
    public static void startOrPauseTask(VideoDownloadController controller, DownloadObject mVideoObj) {
        controller.startOrPauseDownloadTask(mVideoObj);
    }

    public static void startAllTask(VideoDownloadController controller) {
        controller.startAllTask();
    }

    public static void pauseAllTask(VideoDownloadController controller) {
        controller.stopAllTask();
    }
    

    /**
     * Number of downloading tasks, returned in iValue.
     */
    public static DownloadExBean getDownloadingSize(VideoDownloadController controller) {
        DownloadExBean result = new DownloadExBean();
        result.iValue = controller.getDownloadingSize();
        return result;
    }

    /**
     * The running task's object is returned in mVideoObj; no other field is set.
     */
    public static DownloadExBean getDownloadingObject(VideoDownloadController mController) {
        DownloadExBean mCurVideoObj = new DownloadExBean();
        mCurVideoObj.mVideoObj = mController.getRunningTaskDownloadObject();

        return mCurVideoObj;
    }

    /**
     * The lookup result for the key goes back in mVideoObj.
     */
    public static DownloadExBean findDownloadObjectByKey(VideoDownloadController controller, String key) {
        DownloadExBean mCurVideoObj = new DownloadExBean();
        mCurVideoObj.mVideoObj = controller.findDownloadObject(key);
        return mCurVideoObj;
    }

    /**
     * Only mFeedbackList is set.
     */
    public static DownloadExBean getFeedbackList(VideoDownloadController controller) {
        DownloadExBean mFeedbacklist = new DownloadExBean();
        mFeedbacklist.mFeedbackList = controller.getFeedbackList();
        return mFeedbacklist;
    }

    /**
     * The limit is forwarded without a range check here.
     */
    public static void setMaxParalleNum(VideoDownloadController controller, int maxNum) {
        controller.setMaxParalleNum(maxNum);
    }

    /**
     * An empty or null path is only logged, and the stored SD path is left unchanged.
     */
    public static void setSDPath(String value) {
        Logger2.log(TAG, "ACTION_DOWNLOAD_SET_SD_PATH");
        if (!TextUtils.isEmpty(value)) {
            Logger2.logConcat(TAG, "current storage path:", value);
            AutoDownloadConfig.getInstance().setCurrentSDPath(value);
        } else {
            Logger2.log(TAG, "current storage path = null");
        }
    }

    /**
     * Stores the type globally in DownloadCommon; no controller is involved.
     */
    public static void changeDownloadType(int downloadType) {
        DownloadCommon.setDownloadType(downloadType);
    }

    /**
     * The query string, ac and value are forwarded unchanged; their meaning is defined by the
     * controller.
     */
    public static void updateDownloadObject(VideoDownloadController controller, String querysql, int ac, Object sValue) {
        controller.updateDownloadObject(querysql, ac, sValue);
    }

    //更新角标状态
    public static void updateRedDotStatus(VideoDownloadController controller, String dType) {
        controller.updateDownloadRedDotstatus(dType);
    }

    /**
     * Auto-running state is encoded as iValue 1 or 0.
     */
    public static DownloadExBean isAutoRunning(VideoDownloadController controller) {
        DownloadExBean result = new DownloadExBean();
        result.iValue = controller.isAutoRunning()?1:0;
        return result;
    }

    public static void setAutoRunning(VideoDownloadController controller, boolean flag) {
        controller.setAutoRunning(flag);
    }

    /**
     * Status 1 opens the switch and any other value closes it. Only opening also asks for the
     * latest episodes of currentAid, so closing sends no request.
     */
    public static void openOrCloseAutoDownloadSwitch(int status, String currentAid, String currentPid) {
        boolean isOpened = status == 1;
        AutoDownloadController.getInstance().openOrCloseSwitch(currentAid, isOpened, currentPid);

        if (isOpened) {
            // 开启追剧后请求最新剧集
            AutoTools.requestLatestEpisodes(currentAid, true);
        }
    }

    public static void clearReddotList() {
        ReddotHelper.clearVideoReddot();
    }

    /**
     * Only the size of the red-dot list is returned, in iValue. A null list counts as 0.
     */
    public static DownloadExBean getReddotList() {
        DownloadExBean reddotList = new DownloadExBean();
        reddotList.iValue = ReddotHelper.getVideoReddotList() != null ? ReddotHelper.getVideoReddotList().size() : 0;
        return reddotList;
    }

    /**
     * Forwards the player start with the TV flag and tvId.
     */
    public static void startPlayer(VideoDownloadController controller, boolean isTv, String tvId) {
        controller.onStartPlayer(isTv, tvId);
    }

    /**
     * Collects the DOWNLOAD_KEY of each object in the album red-dot list, in list order, and
     * returns them in mDownloadKeyList.
     */
    public static DownloadExBean getAlbumReddotList() {
        DownloadExBean list = new DownloadExBean();
        List<String> idList = new ArrayList<>();
        for (DownloadObject obj : ReddotHelper.getAlbumReddotList()) {
            idList.add(obj.DOWNLOAD_KEY);
        }
        list.mDownloadKeyList = idList;
        return list;
    }

    /**
     * A non-empty key list uses the list overload of removeOneReddot. A null or empty list falls
     * back to the album-id overload.
     */
    public static void removeReddot(VideoDownloadController controller, List<String> reddotList, String albumId) {
        if (reddotList != null && reddotList.size() > 0) {
            controller.removeOneReddot(reddotList);
        } else {
            controller.removeOneReddot(albumId);
        }
    }

    public static void clearMyTabReddot() {
        ReddotHelper.clearMyTabReddot();
    }

    public static void clearMyMainReddotList() {
        ReddotHelper.clearMyMainReddot();
    }

    /**
     * Stores the card name in ReddotHelper; no controller is needed.
     */
    public static void setDownloadCardName(String cardName) {
        ReddotHelper.setCardName(cardName);
    }

    /**
     * Only 1 adds the switch; 0 or any other value removes it. A new AutoEntity is built from aid
     * and tvid on each call.
     */
    public static void addOrRemoveAutoDownloadSwitch(int add, String aid, String tvid) {
        if (add == 1) {
            AutoDownloadController.getInstance().addSwitch(new AutoEntity(aid, tvid));
        } else {
            AutoDownloadController.getInstance().removeSwitch(new AutoEntity(aid, tvid));
        }
    }

    /**
     * A null or empty list is ignored. Each transfer item's aid is used as its download key for
     * the delete below.
     */
    public static void deleteTransferDownloadTask(VideoDownloadController controller, List<_SD> mTransVideoList) {
        if (mTransVideoList == null || mTransVideoList.size() == 0) return;

        //获取所有要删除的任务的key
        List<String> mKeyList = new ArrayList<String>();
        for(_SD info : mTransVideoList) {
            mKeyList.add(info.aid);
        }

        controller.deleteDownloadTaskByKey(mKeyList);
    }

    /**
     * Same counting rule as getReddotList: the list size goes in iValue, and null counts as 0.
     */
    public static DownloadExBean getMyTabReddot() {
        DownloadExBean reddotList = new DownloadExBean();
        reddotList.iValue = ReddotHelper.getMyTabReddotList() != null ? ReddotHelper.getMyTabReddotList().size() : 0;
        return reddotList;
    }

    public static void cancelAddDownloadTask(VideoDownloadController controller) {
        controller.cancelAddDownloadTask();
    }

    /**
     * Forwards the key and switch value to the controller unchanged.
     */
    public static void updateDubiSwitch(VideoDownloadController controller, String mKey, boolean switch1) {
        controller.updateDubiSwitch(mKey, switch1);
    }

    /**
     * A null param is logged and dropped before it reaches the controller.
     */
    public static void addDownloadTaskByParam(VideoDownloadController controller, ParamBean param) {
        if (param == null) {
            Logger2.log(TAG, "ACTION_ADD_DOWNLOAD_FROM_PARAM->mVideoBean is null!");
            return;
        }

        controller.addDownloadTaskFromParam(param);
    }

    /**
     * No null or empty check is made here; the list is forwarded as received.
     */
    public static void addDownloadTaskForBatch(VideoDownloadController mController, List<DownloadObject> objList) {
        mController.addDownloadTaskForBatch(objList);
    }

    /**
     * A null or empty key list is only logged and nothing is deleted.
     */
    public static void deleteDownloadTaskByKey(VideoDownloadController controller, List<String> key) {
        if (key != null && key.size() > 0) {
            controller.deleteDownloadTaskByKey(key);
        } else {
            Logger2.log(TAG, "downloadKeyList is empty,can not do delete task operation");
        }
    }

    /**
     * bean is dereferenced without a check, so callers must pass a non-null bean. The keys are
     * read from its mDownloadKeyList.
     */
    public static void deleteDownloadTaskByKeySync(VideoDownloadController controller, DownloadExBean bean) {
        List<String> key = bean.mDownloadKeyList;

        if (key != null && key.size() > 0) {
            controller.deleteDownloadTaskByKeySync(key);
        } else {
            Logger2.log(TAG, "downloadKeyList is empty,can not do delete task operation");
        }
    }

    /**
     * The no-list overload; the controller decides which tasks' paths to refresh.
     */
    public static void updateDownloadPath(VideoDownloadController controller) {
        controller.updateDownloadPath();
    }

    /**
     * Passes the logout event to the controller; notifyLogin below is its pair.
     */
    public static void notifyLogout(VideoDownloadController controller) {
        controller.notifyLogout();
    }

    public static void notifyLogin(VideoDownloadController controller) {
        controller.notifyLogin();
    }

    /**
     * Calls the same pauseDownloadTask as pauseDownloadTaskFromSDK, not the stopAllTask used by
     * pauseAllTask.
     */
    public static void pauseAllDownloadTask(VideoDownloadController controller) {
        controller.pauseDownloadTask();
    }
}
