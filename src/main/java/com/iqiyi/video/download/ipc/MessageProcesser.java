/*
 * Routes download-service IPC messages in both directions. processMessage takes an incoming
 * DownloadExBean and switches on its integer action. Each action goes to a static
 * VideoMessageProcesser helper, to the VideoDownloadController, or to the AutoDownloadController
 * and AutoDownloadConfig singletons. Query actions return a result bean; command actions return
 * null. sendMessage and getMessage go the other way, calling out through a RemoteCallbackList of
 * IDownloadCallback. The callback list and the controller are injected through setters and must be
 * set before they are used. Both outbound methods hold mLock around each
 * beginBroadcast/finishBroadcast pair, because a RemoteCallbackList allows only one broadcast at a
 * time.
 */
package com.iqiyi.video.download.ipc;

import android.os.BadParcelableException;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.autodown.AutoDownloadController;
import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.video.engine.downloadcenter.IVideoDownloadCenter;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;

import logging.Logger2;

/**
 * Process-wide singleton that owns the injected collaborators, so every caller of getInstance
 * shares the same callback list and controller.
 */
public class MessageProcesser {
    private static final String TAG = "MessageProcesser";
    /**
     * Created eagerly when the class loads, so the null check in getInstance only matters if this
     * field is ever cleared.
     */
    private static MessageProcesser mInstane = new MessageProcesser();
    /**
     * Stays null until setRemoteCallbacks is called; until then sendMessage and getMessage log the
     * problem and return without doing anything.
     */
    private RemoteCallbackList<IDownloadCallback> mDownloadCallbacks;
    private IVideoDownloadCenter mDownloadCenter;
    /**
     * Required by processVideoLogic: while this is null, every inbound message returns null,
     * including actions whose branch never touches the controller.
     */
    private VideoDownloadController mVideoController;
    /**
     * Serializes broadcasts on mDownloadCallbacks. RemoteCallbackList throws IllegalStateException
     * if beginBroadcast is called while another broadcast is still open, so both outbound methods
     * take this lock first.
     */
    private final Object mLock = new Object();

    /**
     * Synchronized so that two threads racing through the null check cannot create and publish two
     * different instances.
     */
    public static synchronized MessageProcesser getInstance() {
        if (mInstane == null) {
            MessageProcesser messageProcesser = new MessageProcesser();
            mInstane = messageProcesser;
        }
        return mInstane;
    }

    /**
     * Stores the caller's list by reference, so callbacks the caller registers or unregisters
     * later are seen by the next broadcast.
     */
    public void setRemoteCallbacks(RemoteCallbackList<IDownloadCallback> callbackList) {
        mDownloadCallbacks = callbackList;
    }

    public void setDownloadCenter(IVideoDownloadCenter center) {
        mDownloadCenter = center;
    }

    public void setVideoController(VideoDownloadController controller) {
        mVideoController = controller;
    }

    /**
     * Entry point for inbound requests. A null message is logged and yields null; otherwise the
     * result is whatever processVideoLogic builds for the message's action.
     */
    public DownloadExBean processMessage(DownloadExBean message) {
        if (message == null) {
            Logger2.log(TAG, "MessageProcesser->processMessage->message is null!");
            return null;
        }
        return processVideoLogic(message);
    }

    @Deprecated
    public DownloadExBean getMessage(DownloadExBean message) {
        if (message == null) {
            Logger2.log(TAG, "MessageProcesser>>getMessage message is null");
            return null;
        }
        if (mDownloadCallbacks == null) {
            Logger2.log(TAG, "MessageProcesser>>getMessage mDownloadCallbacks is null");
            return null;
        }
        DownloadExBean downloadExBean = null;
        synchronized (mLock) {
            try {
                // beginBroadcast takes a snapshot of the live callbacks and returns how many there
                // are; getBroadcastItem indexes into that snapshot.
                int numOfBroadcast = mDownloadCallbacks.beginBroadcast();
                if (numOfBroadcast > 0) {
                    try {
                        // Only index 0 is queried. With several registered callbacks the rest are
                        // ignored, so the reply depends on which callback sits first in the
                        // snapshot.
                        downloadExBean = mDownloadCallbacks.getBroadcastItem(0).getMessage(message);
                    } catch (RemoteException | RuntimeException e) {
                        Logger2.logParts(TAG, "MessageProcesser>>getMessage action ", message.getAction(), " failed");
                        ExceptionHelper.printStackTrace(e);
                    }
                }
                // Pairs with the successful beginBroadcast above and releases the snapshot.
                // Without it the next beginBroadcast would throw IllegalStateException.
                mDownloadCallbacks.finishBroadcast();
            } catch (IllegalStateException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        return downloadExBean;
    }

    /**
     * Sends the message to every registered remote callback.
     */
    public void sendMessage(DownloadExBean message) {
        if (message == null) {
            Logger2.log(TAG, "MessageProcesser>>sendMessage message is null");
            return;
        }

        // The action is logged before the null-list check, so the log shows the attempt even when
        // nothing is delivered.
        Logger2.logParts(TAG, "MessageProcesser>>sendMessage action ", String.valueOf(message.getAction()));
        if (mDownloadCallbacks == null) {
            Logger2.log(TAG, "MessageProcesser>>sendMessage mDownloadCallbacks is null");
            return;
        }
        synchronized (mLock) {
            try {
                int numOfBroadcast = mDownloadCallbacks.beginBroadcast();
                // Zero is only logged. The loop below then runs no iterations and finishBroadcast
                // still closes the broadcast.
                if (numOfBroadcast == 0) {
                    Logger2.log(TAG, "callback size == 0");
                }
                // Each callback is tried on its own: a RemoteException (for example from a dead
                // process) or a BadParcelableException is logged and the loop moves on. With three
                // callbacks where the second throws, the first and third still receive the
                // message.
                for (int i = 0; i < numOfBroadcast; i++) {
                    try {
                        mDownloadCallbacks.getBroadcastItem(i).callback(message);
                        Logger2.logParts(TAG, "MessageProcesser>>action:", message.getAction(), "success");
                    } catch (RemoteException | BadParcelableException e) {
                        Logger2.logParts(TAG, "MessageProcesser>>action:", message.getAction(), "fail");
                        ExceptionHelper.printStackTrace(e);
                    }
                }
            } catch (IllegalStateException e) {
                ExceptionHelper.printStackTrace(e);
            } finally {
                // Running finishBroadcast in finally closes the broadcast even when an unchecked
                // exception escapes the loop, so a single bad callback cannot block all later
                // broadcasts.
                mDownloadCallbacks.finishBroadcast();
            }
        }
    }

    /**
     * Dispatches on message.getAction(). backVal stays null for command actions and is set only by
     * query actions, so a null return means either no result or no controller. Which fields of the
     * message are read depends on the action: mVideoList, mVideoObj, mParamBean, iValue, lValue,
     * sValue1 and so on.
     */
    private DownloadExBean processVideoLogic(DownloadExBean message) {
        if (mVideoController == null) {
            Logger2.log(TAG, "MessageProcesser>>processVideoLogic mVideoController is null");
            return null;
        }
        DownloadExBean backVal = null;
        int msgAction = message.getAction();
        switch (msgAction) {
            case 1:
                Logger2.log(TAG, "ACTION_DOWNLOAD_ADD_BATCH_ASYNC");
                // The asynchronous batch add is the only branch that reads mBList together with
                // mBinder; the synchronous batch under action 26 reads mVideoList instead.
                VideoMessageProcesser.addDownloadTaskAsync(mVideoController, message.mBList, message.mBinder);
                break;
            case 26:
                Logger2.log(TAG, "ACTION_DOWNLOAD_ADD_BATCH_SYNC");

                VideoMessageProcesser.addDownloadTaskForBatch(mVideoController, message.mVideoList);
                break;

            case 8:
                Logger2.log(TAG, "ACTION_DOWNLOAD_ADD_ONE");

                // Wraps the single mVideoObj in a one-element list so that adding one task reuses
                // the same batch path as action 26.
                List<DownloadObject> downloadReqs = new ArrayList<>();
                downloadReqs.add(message.mVideoObj);
                VideoMessageProcesser.addDownloadTaskForBatch(mVideoController, downloadReqs);
                break;
            case 51:
                Logger2.log(TAG, "ACTION_DOWNLOAD_ADD_TRANS_DOWNLOAD_FROM_PARAM");

                VideoMessageProcesser.addTransferDownloadTaskByParam(mVideoController, message.mParamBean);
                break;

            // Actions 50 and 51 log different names but call the same helper with mParamBean, so
            // they behave the same here.
            case 50:
                Logger2.log(TAG, "ACTION_DOWNLOAD_ADD_QSVDOWNLOAD_FROM_PARAM");

                VideoMessageProcesser.addTransferDownloadTaskByParam(mVideoController, message.mParamBean);
                break;
            case 38:
                Logger2.log(TAG, "ACTION_DOWNLOAD_STOP_ALL_TASK");

                VideoMessageProcesser.pauseAllTask(mVideoController);
                break;
            case 36:
                Logger2.log(TAG, "ACTION_DOWNLOAD_START_ALL_TASK");

                VideoMessageProcesser.startAllTask(mVideoController);
                break;
            case 20:
                Logger2.log(TAG, "ACTION_DOWNLOAD_UPDATE_DOWNLOAD_PATH");

                VideoMessageProcesser.updateDownloadPath(mVideoController, message.mVideoList);
                break;
            case 37:
                Logger2.log(TAG, "ACTION_DOWNLOAD_VIP_ACCELERATE");

                mVideoController.tryVipAccelerateLogin();
                break;
            case 48:
                Logger2.log(TAG, "ACTION_DOWNLOAD_VIP_ACCELERATE_EXIT");

                mVideoController.tryVipAccelerateOutLogin();
                break;
            case 18:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_AUTORUNNING");

                // Only iValue == 1 turns auto-running on; 0, 2 or any other value turns it off.
                VideoMessageProcesser.setAutoRunning(mVideoController, message.iValue == 1);
                break;
            case 42:
                Logger2.log(TAG, "ACTION_DOWNLOAD_CANCEL_ADD_TASK");

                VideoMessageProcesser.cancelAddDownloadTask(mVideoController);
                break;
            case 21:
                Logger2.log(TAG, "ACTION_DOWNLOAD_HAS_TASK_RUNNIG");

                // First of the query actions: the helper builds the reply bean, and it is returned
                // to the caller unchanged.
                backVal = VideoMessageProcesser.hasRunningTask(mVideoController);
                break;
            case 22:
                Logger2.log(TAG, "ACTION_DOWNLOAD_NOTIFY_LOGIN");

                VideoMessageProcesser.notifyLogin(mVideoController);
                break;
            case 23:
                Logger2.log(TAG, "ACTION_DOWNLOAD_NOTIFY_LOGIN_OUT");

                VideoMessageProcesser.notifyLogout(mVideoController);
                break;
            case 24:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_IS_AUTO_RUNNING");

                backVal = VideoMessageProcesser.isAutoRunning(mVideoController);
                break;
            case 14:
                Logger2.log(TAG, "ACTION_DOWNLOAD_ON_START_PLAYER");
                // iValue is converted to a boolean with the same == 1 rule, and sValue1 is passed
                // alongside it.
                VideoMessageProcesser.startPlayer(mVideoController, message.iValue == 1, message.sValue1);
                break;
            case 13:
                Logger2.log(TAG, "ACTION_DOWNLOAD_ON_QUIT_PLAYER");

                VideoMessageProcesser.quitPlayer(mVideoController);
                break;
            case 19:
                Logger2.log(TAG, "ACTION_DOWNLOAD_PAUSE_ALL_TASK");

                VideoMessageProcesser.pauseAllDownloadTask(mVideoController);
                break;
            case 40:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_DOWNLOADING_OBJ");

                backVal = VideoMessageProcesser.getDownloadingObject(mVideoController);
                break;
            case 41:
                Logger2.log(TAG, "ACTION_DOWNLOAD_UPDATE_ALL_DOWNLOAD_PATH");

                // Same helper name as action 20, but this overload takes only the controller, with
                // no video list.
                VideoMessageProcesser.updateDownloadPath(mVideoController);
                break;

            case 88:
                Logger2.log(TAG, "ACTION_DOWNLOAD_PORTRAIT_PLAYER_TO_DOWNLOAD_UI");

                mVideoController.onPortraitToDownloadUI();
                break;
            case 49:
                Logger2.log(TAG, "ACTION_ADD_DOWNLOAD_FROM_PARAM");

                VideoMessageProcesser.addDownloadTaskByParam(mVideoController, message.mParamBean);
                break;
            case 225:
                Logger2.log(TAG, "ACTION_GET_DOWNLOADED_VIDEO_COUNT");

                backVal = VideoMessageProcesser.getDownloadedVideoCount(mVideoController);
                break;
            case 226:
                Logger2.log(TAG, "ACTION_GET_DOWNLOADED_COMPLETE_SIZE");

                backVal = VideoMessageProcesser.getDownloadedListCompleteSize(mVideoController);
                break;
            case 300:
                Logger2.log(TAG, "ACTION_SERVICE_GET_DOWNLOADED_LIST");

                backVal = VideoMessageProcesser.getDownloadedList(mVideoController, message);
                break;
            case 301:
                Logger2.log(TAG, "ACTION_SERVICE_GET_ALL_VIDEO_BY_BATCH");

                // lValue is narrowed to int, so values outside the int range wrap. For example,
                // 4294967297L becomes 1. The same cast is used for actions 302 and 303.
                backVal = VideoMessageProcesser.getDownloadVideoListByLimit(mVideoController, message.iValue, (int) message.lValue);
                break;
            case 302:
                Logger2.log(TAG, "ACTION_GET_UNFINISHED_VIDEO_BY_BATCH");

                backVal = VideoMessageProcesser.getUnfinishedDownloadVideoListByLimit(mVideoController, message.iValue, (int) message.lValue);
                break;
            case 303:
                Logger2.log(TAG, "ACTION_GET_FINISHED_VIDEO_BY_BATCH");

                backVal = VideoMessageProcesser.getFinishedDownloadVideoListByLimit(mVideoController, message.iValue, (int) message.lValue);
                break;
            case 91:
                Logger2.log(TAG, "ACTION_GET_VIDEO_TASK_STATUS");

                backVal = VideoMessageProcesser.getVideoStatus(mVideoController, message);
                break;
            case 222:
                Logger2.log(TAG, "ACTION_DEL_DOWNLOAD_TASK_SYNC");

                // Actions 222 and 104 both delete by key. 222 passes the whole message to the sync
                // helper; 104 passes only mDownloadKeyList.
                VideoMessageProcesser.deleteDownloadTaskByKeySync(mVideoController, message);
                break;
            case 104:
                Logger2.log(TAG, "ACTION_DEL_DOWNLOAD_TASK_ASYNC");

                VideoMessageProcesser.deleteDownloadTaskByKey(mVideoController, message.mDownloadKeyList);
                break;

            case 92:
                Logger2.log(TAG, "ACTION_IS_VIDEO_TASK_EXIST");

                backVal = VideoMessageProcesser.isVideoExist(mVideoController, message);
                break;

            case 93:
                Logger2.log(TAG, "ACTION_GET_ALL_VIDEO_COUNT");

                backVal = VideoMessageProcesser.getAllDownloadListCount(mVideoController);
                break;
            case 95:
                Logger2.log(TAG, "ACTION_GET_UNFINISHED_VIDEO_COUNT");

                backVal = VideoMessageProcesser.getUnfinishedDownloadLisCount(mVideoController);
                break;
            case 94:
                Logger2.log(TAG, "ACTION_GET_FINISHED_VIDEO_COUNT");

                backVal = VideoMessageProcesser.getFinishedDownloadListCount(mVideoController);
                break;
            case 25:
                Logger2.log(TAG, "ACTION_DOWNLOAD_REMOVE_DOWNLOAD_TASK_ASYNC");

                VideoMessageProcesser.removeDownloadTaskAsync(mVideoController, message.mVideoList);
                break;

            case 244:
                // Unlike most branches, this one writes no log line before applying iValue as the
                // parallel-task limit.
                VideoMessageProcesser.setMaxParalleNum(mVideoController, message.iValue);
                break;
            case 12:
                Logger2.log(TAG, "ACTION_DOWNLOAD_START_OR_PAUSE_TASK");

                VideoMessageProcesser.startOrPauseTask(mVideoController, message.mVideoObj);
                break;
            case 45:
                Logger2.log(TAG, "ACTION_DOWNLOAD_UPDATE_OBJECT");

                // Actions 45 and 43 log the same name. 45 passes mObj and 43 passes sValue2 as the
                // last argument, so different updateDownloadObject overloads may be chosen.
                VideoMessageProcesser.updateDownloadObject(mVideoController, message.sValue1, message.iValue, message.mObj);
                break;
            case 43:
                Logger2.log(TAG, "ACTION_DOWNLOAD_UPDATE_OBJECT");

                VideoMessageProcesser.updateDownloadObject(mVideoController, message.sValue1, message.iValue, message.sValue2);
                break;

            case 304:
                // Goes straight to the AutoDownloadController singleton rather than the injected
                // controller. mAutoEnitity must be non-null, or reading albumId throws
                // NullPointerException.
                AutoDownloadController.getInstance().updateReserveDownload(message.mAutoEnitity.albumId, message.mAutoEnitity.reserves);
                break;
            case 305:
                // Builds a new reply bean whose only filled field is the list of reserve entities.
                backVal = new DownloadExBean();
                backVal.mAutoEnitityList = AutoDownloadController.getInstance().findAllReserveAutoEntity();
                break;

            case 82:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SDK_START_DOWNLOAD");

                VideoMessageProcesser.startDownloadTaskFromSDK(mVideoController, message.mVideoObj);
                break;
            case 83:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SDK_PAUSE_DOWNLOAD");

                VideoMessageProcesser.pauseDownloadTaskFromSDK(mVideoController);
                break;
            case 84:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SDK_ADD_DOWNLOAD");

                VideoMessageProcesser.addDownloadTaskFromSDK(mVideoController, message.mParamBean);
                break;

            case 52:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_REDDOT_LIST");

                // The red-dot actions 52, 53 and 54 take no controller or message fields and work
                // on state held by the helper class.
                backVal = VideoMessageProcesser.getReddotList();
                break;
            case 53:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_DOWNLOAD_REDDOT_LIST");

                backVal = VideoMessageProcesser.getAlbumReddotList();
                break;
            case 54:
                Logger2.log(TAG, "ACTION_DOWNLOAD_CLEAR_RED_LIST");

                VideoMessageProcesser.clearReddotList();
                break;
            case 85:
                Logger2.log(TAG, "ACTION_DOWNLOAD_REMOVE_REDDOT");

                VideoMessageProcesser.removeReddot(mVideoController, message.mDownloadKeyList, message.sValue1);
                break;
            case 15:
                Logger2.log(TAG, "ACTION_DOWNLOAD_UPDATE_RED_DOT");

                VideoMessageProcesser.updateRedDotStatus(mVideoController, message.sValue1);
                break;
            case 56:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_DOWNLOAD_UI_VISIABLE");

                // Visibility flags such as this one, 232 and 236 pass iValue through as an int,
                // with no == 1 conversion.
                VideoMessageProcesser.setDownloadViewVisible(message.iValue);
                break;
            case 57:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_FINISH_VIDEOLIST");

                backVal = VideoMessageProcesser.getFinishedDownloadList(mVideoController);
                break;
            case 35:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_UNFINISH_VIDEOLIST");

                backVal = VideoMessageProcesser.getUnfinishedDownloadObjectList(mVideoController);
                break;
            case 81:
                Logger2.log(TAG, "ACTION_DOWNLOAD_CLEAR_VIDEO");

                // Action 81 clears by mVideoList, while action 100 deletes transfer tasks by
                // mBList.
                VideoMessageProcesser.clearDownloadTask(mVideoController, message.mVideoList);
                break;
            case 100:
                Logger2.log(TAG, "ACTION_DOWNLOAD_CLEAR_VIDEO_BY_KEYS");

                VideoMessageProcesser.deleteTransferDownloadTask(mVideoController, message.mBList);
                break;
            case 11:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_VIDEO_LIST");

                backVal = VideoMessageProcesser.getAllDownloadObjectList(mVideoController);
                break;
            case 17:
                Logger2.log(TAG, "ACTION_DOWNLOAD_FIND_VIDEO");

                backVal = VideoMessageProcesser.findDownloadObjectByKey(mVideoController, message.sValue1);
                break;

            case 87:
                Logger2.log(TAG, "ACTION_DOWNLOAD_UPDATE_RC");

                VideoMessageProcesser.updateDownloadRc(mVideoController, message.mVideoCache);
                break;

            case 237:
                Logger2.print(TAG, "ACTION_DOWNLOAD_AUTO_START_TASK");

                VideoMessageProcesser.autoStartDownloadTask(mVideoController);
                break;

            case 101:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_FEEDBACK_LIST");

                backVal = VideoMessageProcesser.getFeedbackList(mVideoController);
                break;
            case 102:
                Logger2.log(TAG, "ACTION_DEL_SINGLE_TASK");

                // For a single-task delete, the task id is carried in sValue1.
                String id = message.sValue1;
                VideoMessageProcesser.cancelDonwloadTask(mVideoController, id);
                break;
            case 103:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_DOWNLOAD_TASK");

                String id2 = message.sValue1;
                // Always returns a bean, even for an empty key. TextUtils.isEmpty treats both null
                // and "" as empty, and in that case mVideoObj is left unset in the reply.
                DownloadExBean bean = new DownloadExBean();
                if (!TextUtils.isEmpty(id2)) {
                    bean.mVideoObj = mVideoController.findDownloadTaskById(id2);
                } else {
                    Logger2.log(TAG, "downloadkey is empty,can not get download object");
                }
                backVal = bean;
                break;

            case 238:
                Logger2.print(TAG, "ACTION_DOWNLOAD_UPDATE_DUBI_SWITCH");

                // The ternary gives the same result as iValue == 1: only 1 means on.
                VideoMessageProcesser.updateDubiSwitch(mVideoController, message.sValue1, message.iValue == 1 ? true : false);
                break;

            case 229:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_CARD_NAME");

                VideoMessageProcesser.setDownloadCardName(message.sValue1);
                break;

            case 74:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_PLAY_CORE");

                VideoMessageProcesser.setPlayerCore(message.sValue1);
                break;

            case 79:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_DOWNLOAD_TYPE_DEBUG");

                VideoMessageProcesser.changeDownloadType(message.iValue);
                break;
            case 77:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_DOWNLOAD_RATE");

                // The download rate is written into the AutoDownloadConfig singleton and bypasses
                // the controller.
                AutoDownloadConfig.getInstance().setCurrentDownloadRate(message.iValue);
                break;
            case 78:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_SD_PATH");

                VideoMessageProcesser.setSDPath(message.sValue1);
                break;
            case 323:
                // Actions 323 and 324 mark the start and end of playback and, unlike most
                // branches, log nothing.
                VideoMessageProcesser.startVideoPlaying(mVideoController);
                break;
            case 324:
                VideoMessageProcesser.endVideoPlaying(mVideoController);
                break;
            case 232:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_OFFLINE_CENTER_VISIBLE");

                VideoMessageProcesser.setOfflineCenterVisible(message.iValue);
                break;
            case 233:
                Logger2.log(TAG, "ACTION_DOWNLOAD_CLEAR_MY_TAB_REDDOT");

                VideoMessageProcesser.clearMyTabReddot();
                break;
            case 234:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_MY_TAB_REDDOT");

                backVal = VideoMessageProcesser.getMyTabReddot();
                break;
            case 236:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_MY_MAIN_UI_VISIBLE");

                VideoMessageProcesser.setMyMainUIVisible(message.iValue);
                break;
            case 231:
                Logger2.log(TAG, "ACTION_DOWNLOAD_CLEAR_MY_MAIN_REDDOT");

                VideoMessageProcesser.clearMyMainReddotList();
                break;
            case 80:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_HCDN_INFO");

                backVal = VideoMessageProcesser.getCubeInfo();
                break;
            case 86:
                Logger2.log(TAG, "ACTION_DOWNLOAD_SET_QIYICOM");

                VideoMessageProcesser.setQiyiCom(message.iValue);
                break;
            case 73:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_SWITCH_IS_VISIABLE");

                // Both strings are handed to the helper, and its reply bean is returned as the
                // answer.
                backVal = VideoMessageProcesser.isEnableAutoDownload(message.sValue1, message.sValue2);
                break;
            case 76:
                Logger2.log(TAG, "ACTION_DOWNLOAD_ADD_OR_REMOVE_SWITCH");

                VideoMessageProcesser.addOrRemoveAutoDownloadSwitch(message.iValue, message.sValue1, message.sValue2);
                break;
            case 72:
                Logger2.log(TAG, "ACTION_DOWNLOAD_OPEN_OR_CLOSE_SWITCH");

                VideoMessageProcesser.openOrCloseAutoDownloadSwitch(message.iValue, message.sValue1, message.sValue2);
                break;
            case 331:
                Logger2.log(TAG, "ACTION_DOWNLOAD_GET_DOWNLOADING_SIZE");
                backVal = VideoMessageProcesser.getDownloadingSize(mVideoController);
                break;
            // Unknown actions fall through here, so an unrecognized code returns null, just like a
            // command action.
            default:
                break;
        }
        return backVal;
    }

}
