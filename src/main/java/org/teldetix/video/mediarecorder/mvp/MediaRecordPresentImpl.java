/*
 * Presenter for a screen that plays a karaoke video and, in record mode, drives a camera recording
 * over it. It owns a player presenter built in the constructor and a camera controller that exists
 * only in record mode, and forwards activity lifecycle calls to both. A run goes from downloading
 * the track (loadMp4Download, startDownloadTask), to a countdown, to startRecording, to either the
 * save popup or onRecordOvertime; a save then runs saveRecord. Timing runs on uiHandler: message 1
 * carries the countdown and message 16 carries the once-per-second progress tick. Most steps read
 * the shared status in IMediaRecordDataCenter, and releaseResources nulls the handler, activity
 * and view, after which the guarded methods do nothing.
 */
package org.teldetix.video.mediarecorder.mvp;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iqiyi.video.ppq.camcorder.CameraGLView;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.StatUtility;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.io.File;
import java.io.IOException;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.ui.PlayerListenerController;
import org.teldetix.video.cartoon.ui.QYVideoDefaultListener;
import org.teldetix.video.cartoon.ui.UIRefreshHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.event.IPlayerUIEvent;
import org.teldetix.video.event.QYPlayerDoEventLogicDefaultImpl;
import org.teldetix.video.mediarecorder.MediaRecordUIMgr;
import org.teldetix.video.mediarecorder.MediaUICallBack;
import org.teldetix.video.mediarecorder.camera.ICameraController;
import org.teldetix.video.mediarecorder.data.IMediaRecordDataCenter;
import org.teldetix.video.mediarecorder.loader.DownloadHelper;
import org.teldetix.video.mediarecorder.loader.DownloadTask;
import org.teldetix.video.mediarecorder.loader.TaskBean;
import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.teldetix.video.mediarecorder.opt.SaveRecordTask;
import org.teldetix.video.mediarecorder.status.MediaRecordStatus;
import org.teldetix.video.mediarecorder.ui.PanelRightSavePopupWindow;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerAlbumInfo;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.player.IQYVideoViewPresenter;
import org.teldetix.video.player.VideoPlayerPresenter;
import org.teldetix.video.player.WholeVideoPlayStats;
import org.teldetix.video.sdkadater.QYVideoViewFactory;
import org.teldetix.video.tools.RequestParamUtils;
import org.teldetix.video.utils.PlayerDataFilter;
import logging.DebugLog;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.context.QyContext;

/**
 * Implements the UI manager, the download callback and the MVP presenter contract, so the view,
 * DownloadTask and the player listener all call into this one object.
 */
public class MediaRecordPresentImpl implements MediaRecordUIMgr,
        DownloadTask.ImplCallBack, IMediaRecordContract.Presenter, MediaRecordStatus {
    protected static final String TAG = "MusicRoom.MediaRecordPresentImpl";

    /**
     * Parsed from the activity intent on every onResume and passed to the player, and its album
     * info gives entityId for like requests.
     */
    private PlayerExtraObject extraObject;

    /** 是否处于录制流程里 */
    boolean isRecordModel = false;

    /**
     * Always the same object as activity (the constructor casts it), and set to null in
     * releaseResources so that later UI updates are skipped.
     */
    IMediaRecordContract.View view;

    /**
     * Pause and start requests go through this object instead of calling the video presenter
     * directly.
     */
    final IPlayerUIEvent playerEventLogic;

    /** 下载任务信息 */
    final TaskBean taskBean = new TaskBean();

    /** 播放器标识 */
    private int playerId;

    /**
     * Kept so that only one download runs at a time and so that a running download can be
     * cancelled in releaseResources.
     */
    private DownloadTask downloadTask;
    SaveRecordTask saveTask;

    /**
     * Not read or written by any method shown here.
     */
    boolean finished = false;

    /**
     * Created once in the constructor and never replaced, so the lifecycle methods call it without
     * a null check except in onStop.
     */
    IQYVideoViewPresenter videoPresenter;

    private PlayerDataFilter dataFilter;

    //UI部分
    final RelativeLayout layout;

    Activity activity;

    //播放广播

    private QYVideoDefaultListener playerListener;

    private PlayerListenerController listenerController;

    /** 录制累计秒数 */
    private int recordSeconds = -1;

    /** 录制程序是否暂停状态 */
    boolean progressPaused = false;

    /** 暂停时是否有每秒录制计时在进行 */
    private boolean progressTicking = false;

    private String entityId;
    //点赞
    boolean liked;
    boolean initialLiked;

    /**
     * Runs on the main looper, so the delayed countdown and progress messages are handled on the
     * UI thread; releaseResources sets it to null.
     */
    private Handler uiHandler = new ClubRequestCallback(this, Looper.getMainLooper());
    CartoonCommonDialog progressDialog;
    PanelRightSavePopupWindow savePopup;

    /**
     * Set in onResume, and while it is true resumePlayback does not start the player or camera.
     */
    boolean keyguardLocked;

    /**
     * Starts at 3 in startCountdown and reloadRecord, and tickCountdown shows it and then lowers
     * it by one.
     */
    int countdown = 0;

    /**
     * The view must be an Activity and contentView a RelativeLayout, otherwise the casts throw
     * ClassCastException; the video presenter and event logic are built here because the other
     * methods assume they are never null.
     */
    public MediaRecordPresentImpl(IMediaRecordContract.View view, View contentView) {
        activity = (Activity) view;
        this.view = view;
        layout = (RelativeLayout) contentView;
        playerListener = new MediaUICallBack(this);

        videoPresenter = createVideoPresenter(layout, playerListener);

        playerEventLogic = new QYPlayerDoEventLogicDefaultImpl(activity, videoPresenter);

        // Record mode is read once here, so a later change in the data center does not affect this
        // instance.
        isRecordModel = IMediaRecordDataCenter.getInstance().isRecorderModel();
        if (isRecordModel) {
            // The camera preview surface is looked up by id in the activity, so the activity
            // layout must already be set before this presenter is built.
            cameraController = new ICameraController(activity,
                    (CameraGLView) activity.findViewById(R.id.camara_view_surface));
        }
    }

    @Override
    public void onCreate(Activity context) {
        DebugLog.log(TAG, "onCreate #", "isRecordModel =" + isRecordModel);
        // Adds a pre-draw listener to the layout before the broadcast controller is set up.
        resetVideoView();
        // Built only once, using the playerId assigned while the video presenter was created, so
        // repeated onCreate calls reuse the same controller.
        if (listenerController == null) {
            listenerController = new PlayerListenerController(UIRefreshHandler.getInstance(playerId), context, playerId);
        }

        listenerController.registerBroadcastOnActivityCreate();

        listenerController.setResumeMothedCallBack(new BackKeyListener(this));

        // The camera is opened only in record mode, and only if the constructor created a
        // controller.
        if (isRecordModel && cameraController != null) {
            cameraController.openCamera();
        }
    }

    //region ~~~ life cycle
    @Override
    public void onResume(Activity paramActivity) {
        DebugLog.log(TAG, "onResume #", "isRecordModel =" + isRecordModel);

        if (activity != null) {
            try {
                // Any exception from intent parsing, the keyguard query or the like request is
                // caught and printed, so a failure here never ends the activity's resume.
                this.extraObject = filterIntent(paramActivity.getIntent());
                KeyguardManager mKeyguardManager = (KeyguardManager) paramActivity
                        .getSystemService("keyguard");
                keyguardLocked = mKeyguardManager.inKeyguardRestrictedInputMode();
                if (keyguardLocked) {
                    DebugLog.d("CARTOON_PLAYER", "生命周期 >>>> 手机屏幕还是锁屏状态，等待解锁广播");
                }
                resumePlayback();

                if (extraObject != null) {
                    PlayerAlbumInfo albumInfo =  extraObject.getA();
                    if (albumInfo != null) {
                        entityId = albumInfo._id;
                        // Asks the server for the current like state of this album; only this
                        // method type gets a response listener in sendLikeRequest.
                        sendLikeRequest("hasLikedAndCount", entityId);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing while the screen is locked; with the screen unlocked it resumes the player and,
     * in record mode, the camera.
     */
    final void resumePlayback() {
        if (!keyguardLocked) {
            videoPresenter.onActivityResume(extraObject);
            if (isRecordModel && cameraController != null) {
                cameraController.resume();
                // If a per-second tick was pending when onPause ran, one message 16 is sent again
                // so progress counting continues; the flag is cleared first so the tick is
                // restarted only once.
                if (progressTicking) {
                    progressTicking = false;
                    uiHandler.sendEmptyMessage(16);
                }
            }
        }
    }

    /**
     * The filter is created lazily with the current playerId and then reused on later resumes.
     */
    private PlayerExtraObject filterIntent(Intent paramIntent) {
        if (dataFilter == null) {
            dataFilter = new PlayerDataFilter(playerId);
        }
        return dataFilter.filterIntentData(activity, paramIntent);
    }

    @Override
    public void onPause(Activity paramActivity) {
        DebugLog.log(TAG, "onPause #", "isRecordModel =" + isRecordModel);
        videoPresenter.onActivityPaused();
        // A like request goes out only when the user's choice differs from initialLiked, so
        // toggling twice and back sends nothing.
        if (liked != initialLiked) {
            sendLikeRequest(liked? "like" : "disLike", entityId);
        }
        if (isRecordModel && cameraController != null) {
            cameraController.pause();
            // Remembers whether a tick was queued (or was already marked) before the queue is
            // cleared, so resumePlayback can restart it; clearing stops the count while paused.
            progressTicking = progressTicking || uiHandler.hasMessages(16);
            uiHandler.removeMessages(16);
        }
    }

    @Override
    public void onStop(Activity paramActivity) {
        DebugLog.log(TAG, "onStop #", "isRecordModel =" + isRecordModel);
        if (videoPresenter != null) {
            // The player is paused before it is told that the activity stopped.
            videoPresenter.pause(RequestParamUtils.createDefault(2));
            videoPresenter.onActivityStoped();
        }
    }

    @Override
    public void onDestroy(Activity paramActivity) {
        DebugLog.log(TAG, "onDestroy #", "isRecordModel =" + isRecordModel);
        // Order matters here: the player and camera are released and the shared data center is
        // reset first, the broadcasts are unregistered next, and releaseResources runs last
        // because it nulls the handler, activity and view.
        videoPresenter.onActivityDestroy();
        if (isRecordModel && cameraController != null) {
            cameraController.releaseCamera();
        }

        IMediaRecordDataCenter.getInstance().release();

        if (listenerController != null) {
            listenerController.unRegisterBroadCastOnActivityDestory();
            listenerController = null;
        }

        releaseResources();
    }

    @Override
    public void onNewIntent(Activity paramActivity, Intent paramIntent) {
        DebugLog.log(TAG, "onNewIntent #", "isRecordModel =" + isRecordModel);
        videoPresenter.onActivityNewIntent(paramIntent);

    }

    @Override
    public void onConfigurationChanged(int paramInt) {
        // Only record mode forwards the configuration change, and only to the camera.
        if (isRecordModel && cameraController != null) {
            cameraController.onConfigurationChanged(paramInt);
        }
    }
    //endregion

    private IQYVideoViewPresenter createVideoPresenter(RelativeLayout videoViewContainer,
                                                       PlayerDefaultListener listener) {
        // The factory returns the player id together with the view; playerId must be stored here
        // because the per-player singletons used across this class are looked up by it.
        Pair<Integer, QYVideoView> pair = QYVideoViewFactory.create(activity);
        playerId = pair.first;
        QYVideoView qyVideoView = pair.second;
        qyVideoView.setParentAnchor(videoViewContainer);
        qyVideoView.setPlayerListener(listener);

        IQYVideoViewPresenter videoPresenter = new VideoPlayerPresenter(activity, qyVideoView, playerId);

        // Sets the per-player stats to ignore network status changes.
        CurrentVideoPlayStats.getInstance(playerId).setNeedIgnorNetStatus(true);
        return videoPresenter;
    }

    private void resetVideoView() {
        DebugLog.log(TAG, "reSetVideoView #", "isRecordModel =" + isRecordModel);
        layout.getViewTreeObserver().addOnPreDrawListener(new CloseImgListener(this));
    }

    @Override
    public void onProgressChanged(int progress) {
        if (view != null) {
            if (videoPresenter != null && IMediaRecordDataCenter.getInstance().getmCurrentStatus() != 4) {
                int total = (int) videoPresenter.getDuration();

                // 设置录制进度
                view.updataProgress(progress, total);
            }
        }

    }

    @Override
    public void onStatusChanged(int paramInt) {
        // Only value 5 is handled; which action follows depends on the shared status: 4, 32 or 5
        // lead to onRecordOvertime, 1 to 3 replay the video, and any other status closes the
        // screen.
        switch (paramInt) {
            case 5:
                if (IMediaRecordDataCenter.getInstance().getmCurrentStatus() == 4
                        || IMediaRecordDataCenter.getInstance().getmCurrentStatus() == 32
                        || IMediaRecordDataCenter.getInstance().getmCurrentStatus() == 5) { //录制时间到了会导致停止
                    onRecordOvertime();
                } else if (IMediaRecordDataCenter.getInstance().getmCurrentStatus() == 1
                        || IMediaRecordDataCenter.getInstance().getmCurrentStatus() == 2
                        || IMediaRecordDataCenter.getInstance().getmCurrentStatus() == 3) {
                    replayVideo();
                } else {
                    exitRecording();
                }

                break;

            default:
                break;
        }

    }

    //region ~~~ player
    @Override
    public void onInitVideoScale() {
        // The player checks the network only when some connection is available; with the network
        // off the call is skipped.
        if (NetWorkTypeUtils.getNetworkStatus(CartoonGlobalContext.getAppContext()) != NetworkStatus.OFF) {
            videoPresenter.checkNetWork();
        }
    }
    //endregion

    //region ~~~ downloadtask
    @Override
    public void onDownloadProcessChanged(long progress) {
        if (view != null) {
            // The progress is cut to an int and given a percent sign, for example 42 becomes
            // "42%".
            String obj = String.valueOf(new Long(progress).intValue()) + "%";

            view.onUIStatusChanged(2, obj);
        }
    }

    @Override
    public void onDownloadTaskFinish(TaskBean taskBean) {
        // A null bean means the download failed: the user gets a toast and the original video
        // plays instead of a countdown.
        if (taskBean == null) {
            ToastUtils.makeText(activity, activity.getString(R.string.toast_download_task_failed), Toast.LENGTH_SHORT).show();
            playOriginal();
        } else {
            startCountdown();
        }
    }

    @Override
    public void onError() {
        if (uiHandler != null) {
            // Posted to the handler, so the error is handled on the main thread; once the handler
            // is released the error is ignored.
            uiHandler.post(new GetMsgCodeListener(this));
        }
    }
    //endregion

    @Override
    public void onEvent(int paramInt, Object... paramVarArgs) {
        // Maps view events to actions: 1 starts the download, 2 exits, 3 saves, 4 and 5 show
        // clear-record confirmations, 7 starts the countdown, and 8 and 9 set the like flag that
        // onPause later sends.
        switch (paramInt) {
            case 1:
                loadMp4Download();
                break;
            case 2:
                exitRecording();
                break;
            case 3:
                // While the shared status is 4, a recording shorter than 30 counted seconds is not
                // saved; a tip that closes after 2000 ms is shown instead.
                if (IMediaRecordDataCenter.getInstance().getmCurrentStatus() == 4 && recordSeconds < 30) {
                    new CartoonCommonDialog.Builder(activity)
                            .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                            .setMessage(activity.getString(R.string.tips_message_less_than_30s))
                            .setDissmissDuration(2000)
                            .create().show();
                } else {
                    showSavePopup();
                }
                break;
            case 4:
                new CartoonCommonDialog.Builder(activity)
                        .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                        .setMessage(activity.getString(R.string.tips_message_clear_record_1))
                        .setPositiveButton(CartoonGlobalContext.getAppContext().getString(R.string.common_confirm),
                                new ClearRecordConfirmListener(this))
                        .setNagetiveButton(activity.getString(R.string.common_cancel), null)
                        .create().show();
                break;
            case 5:
                new CartoonCommonDialog.Builder(activity)
                        .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                        .setMessage(activity.getString(R.string.tips_message_clear_record_2))
                        .setPositiveButton(activity.getString(R.string.common_confirm), new ClearRecordSecondListener(this))
                        .setNagetiveButton(activity.getString(R.string.common_cancel), null)
                        .create().show();
                break;
            case 7:
                startCountdown();
                break;
            case 8:
                liked = true;
                break;
            case 9:
                liked = false;
                break;
            default:
                break;
        }
    }

    //region ~~~ 点赞
    private long md5ToLong(String entityId) {
        // Used as the psp_uid value for users who are not logged in; it hex-encodes the MD5 string
        // and parses the first 17 characters as a decimal long.
        return Long.parseLong(toHexString(CartoonUrlParamTools.md5(entityId)).substring(0, 17), 10);
    }

    private String toHexString(String paramString) {
        // Each byte becomes two uppercase hex characters, high nibble first; for example byte 0x3F
        // gives "3F", so the output is twice as long as the byte array.
        char[] arrayOfChar = "0123456789ABCDEF".toCharArray();
        StringBuilder localStringBuilder = new StringBuilder("");
        byte[] arrayOfByte = paramString.getBytes();
        for (int i = 0; i < arrayOfByte.length; i++) {
            localStringBuilder.append(arrayOfChar[(arrayOfByte[i] & 0xF0) >> 4]);
            localStringBuilder.append(arrayOfChar[(arrayOfByte[i] & 0xF)]);
        }
        return localStringBuilder.toString().trim();
    }

    /**
     * Builds the like endpoint URL by hand with method_type, entityId and psp_uid; auto-added
     * parameters are turned off, so only these three are sent.
     */
    private void sendLikeRequest(String methodType, String entityId) {
        CartoonRequestImpl request = new CartoonRequestImpl();

        StringBuffer url = new StringBuffer("http://cartoon.example/")
                .append("views_bus/3.0/cartoon/ct_like");
        request.disableAutoAddParams();
        url.append("?").append("method_type=").append(methodType).append("&entityId=")
                .append(entityId).append("&psp_uid")
                .append("=")
                .append(CartoonPassportUtils.isLoggedIn() ? CartoonPassportUtils.getUserId() : md5ToLong(QyContext.getQiyiId()));
        request.setRequestUrl(url.toString());
        // Only the state query registers a listener for the response; like and disLike are sent
        // without waiting for a reply.
        if (StringUtils.equals("hasLikedAndCount", methodType)) {
            CartoonRequestManager.getInstance().sendRequest(null, request, new WebViewDownloadListener(this));
        } else {
            CartoonRequestManager.getInstance().sendRequest(null, request, null);
        }
    }
    //endregion

    /**
     * 加载MP4格式视频
     */
    private void loadMp4Download() {
        // Needs an activity, at least 200 MiB free and a current karaoke model; the storage check
        // also shows a "storage full" dialog when it fails.
        if (activity != null && hasEnoughStorage() && IMediaRecordDataCenter.getInstance().getmKaraOkInstance() != null) {
            taskBean.getTaskBeanFromInfo(IMediaRecordDataCenter.getInstance().getmKaraOkInstance());

            DebugLog.log(TAG, "doLoadMP4Event #");

            // 获取下载地址然后开始下载
            DownloadHelper.requestDownloadWay2(activity, taskBean.SubalbumId, taskBean.SubtvId, "1", new FaviconCallback(this));
        }
    }

    /**
     * A new DownloadTask is made each time because an AsyncTask instance can be executed only
     * once; a call while a download is running is ignored.
     */
    final void startDownloadTask() {
        if (view != null && (downloadTask == null || downloadTask.getStatus() != AsyncTask.Status.RUNNING)) {
            DebugLog.log(TAG, "doLoadMP4Event #");

            downloadTask = new DownloadTask(activity, this);

            // Puts the view into the download state with empty progress text before the first
            // progress callback arrives.
            view.onUIStatusChanged(2, "");
            downloadTask.execute(taskBean);
        }
    }

    /**
     * 开始倒计时，和对应的UI动画
     */
    private void startCountdown() {
        // With background music, the player is paused, moved to 0 and stopped so the track starts
        // from the beginning when recording starts; the countdown then starts at 3 by sending
        // message 1.
        if (hasEnoughStorage() && uiHandler != null) {
            // 停止播放并重置播放器
            if (IMediaRecordDataCenter.getInstance().isRecordWithBGM()) {
                playerEventLogic.doPauseOrStart(true, RequestParamUtils.createDefault(1));
                videoPresenter.seekTo(0);
                videoPresenter.stopPlayback(false);
            }
            countdown = 3;
            uiHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Shows the current value, schedules the next message 1 after 1000 ms, and then lowers the
     * counter; for example the first tick shows 3 and leaves countdown at 2.
     */
    final void tickCountdown() {
        if (view != null && uiHandler != null) {
            DebugLog.log(TAG, "doCountDownEvent #", "end");

            view.onUIStatusChanged(3, String.valueOf(countdown));
            uiHandler.sendEmptyMessageDelayed(1, 1000L);
            countdown--;

            DebugLog.log(TAG, "doCountDownEvent #", "end");
        }
    }

    ICameraController cameraController;

    /**
     * 开始录制
     */
    final void startRecording() {
        DebugLog.log(TAG, "startMediaRecorder #", "start");
        if (hasEnoughStorage() && uiHandler != null && view != null) {

            view.onUIStatusChanged(4);

            // 播放当前视频
            if (IMediaRecordDataCenter.getInstance().isRecordWithBGM()) {
                // 重置播放源
                PlayData playData = new PlayData.Builder()
                        .playAddr(taskBean.fileDir + "/" + taskBean.videoTitle)
                        .playAddressType(6)
                        .title(StringUtils.isEmpty(taskBean.videoTitle) ? "" : taskBean.videoTitle)
                        .playerStatistics(StatUtility.generatePlayerStatisticsNew(6, "1"))
                        .rcCheckPolicy(2)
                        .isSaveRC(false)
                        .build();
                videoPresenter.playback(playData);
            }
            // Clears any tick left from an earlier run so that two per-second loops never run
            // together.
            uiHandler.removeMessages(16);

            // Set to -1 so that the increment in updateRecordProgress makes the first value shown
            // 0 seconds.
            recordSeconds = -1;
            progressPaused = false;
            updateRecordProgress();

            // 开始录音视频
            File dst = new File(temp_video_src);
            // When the target file is missing, its parent folders are created and the file is
            // created and then deleted, so the folder exists and the path was tried before the
            // camera writes there; an IOException is only printed.
            if (!dst.exists()) {
                File parent = new File(dst.getParent());
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                try {
                    dst.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dst.delete();
            }
            DebugLog.log(TAG, "startMediaRecorder #", "temp_video_src =" + temp_video_src);
            // The camera controller is null when not in record mode or after a release, and then
            // no recording starts.
            if (cameraController != null) {
                cameraController.startRecord(temp_video_src);
            }

            DebugLog.log(TAG, "startMediaRecorder #", "end");
        }

    }

    //region ~~~ release
    /**
     * 结束录制
     */
    final void exitRecording() {
        DebugLog.log(TAG, "doBackPressEvent #", "start");
        playerEventLogic.doPauseOrStart(true, RequestParamUtils.createDefault(1));
        CurrentVideoPlayStats.getInstance(playerId).setCurrentPosition(0);
        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }
        activity.finish();
        DebugLog.log(TAG, "doBackPressEvent #", "start");
    }

    /**
     * Called only from onDestroy; it deletes the temp recording and cancels download and save
     * tasks that are still running, then drops the handler, activity and view so the null-guarded
     * methods stop doing any work.
     */
    private void releaseResources() {
        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }

        deleteTempVideo();

        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel();
            downloadTask = null;
        }

        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel();
            saveTask = null;
        }
        savePopup = null;
        playerListener = null;

        // Pending countdown and tick messages are removed before the handler reference is dropped,
        // so none arrive after destroy.
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(16);
        uiHandler = null;

        activity = null;
        view = null;
    }
    //endregion

    /** 停止录制并弹出录制保存界面 */
    private void showSavePopup() {
        if (cameraController != null && activity != null && hasEnoughStorage()) {

            DebugLog.log(TAG, "doSaveRecordEvent #", "start");
            if (playerEventLogic != null && videoPresenter.getNullablePlayerInfo() != null) {
                playerEventLogic.doPauseOrStart(true, RequestParamUtils.createDefault(1));
            }
            cameraController.stopRecord();

            // 封装录制数据
            KaraOkExtra extra = buildRecordExtra();
            // A second request while the popup is still showing does nothing, so only one popup
            // opens.
            if (savePopup == null || !savePopup.isShowing()) {
                savePopup = new PanelRightSavePopupWindow(activity, new SavePopupCallback(this, extra));
                KaraokeModel curKaraokeModel = IMediaRecordDataCenter.getInstance().getmKaraOkInstance();
                String defaultTitle = activity.getString(R.string.default_upload_name);
                if (curKaraokeModel == null) {
                    savePopup.setTitleTxt(defaultTitle);
                } else {
                    // The title is the default name plus "--" and the karaoke tv name, or only the
                    // default name when there is no current model.
                    savePopup.setTitleTxt(defaultTitle + "--" + curKaraokeModel.mKaraokeTvModel.tv_name);
                }
                // Setting progressPaused makes updateRecordProgress stop counting seconds while
                // the user decides in the popup.
                progressPaused = true;
                cameraController.pause();
                view.pauseOrResumeRecorder(true);

                savePopup.show(activity.getWindow().getDecorView());
                DebugLog.log(TAG, "doSaveRecordEvent #", "end");
            }
        }
    }

    /**
     * 重新播放
     */
    private void replayVideo() {
        // Replays the current video; passing null leaves the choice of request parameters to the
        // player.
        videoPresenter.replay(null);
    }

    /** 播放原音 */
    final void playOriginal() {
        if (taskBean != null && uiHandler != null && view != null) {
            DebugLog.log(TAG, "doPlayOriginEvent #", "start");

            uiHandler.removeMessages(16);
            if (cameraController != null) {
                cameraController.stopRecord();
            }
            deleteTempVideo();

            view.onUIStatusChanged(1);

            PlayData playData = new PlayData.Builder()
                    .albumId(taskBean.albumId)
                    .tvId(taskBean.tvId)
                    .playerStatistics(StatUtility.generatePlayerStatisticsNew(6, "1"))
                    .rcCheckPolicy(2)
                    .isSaveRC(false)
                    .build();
            videoPresenter.playback(playData);

            DebugLog.log(TAG, "doPlayOriginEvent #", "end");
        }
    }

    /** 重新录制音频 */
    final void reloadRecord() {
        DebugLog.log(TAG, "doReloadRecordEvent #", "start");
        // 停止录制
        if (cameraController != null) {
            cameraController.stopRecord();
        }

        // 删除录制文件
        deleteTempVideo();

        // 停止播放当前视频
        videoPresenter.stopPlayback(true);
        // After this the controller is null, so the unregister in onDestroy is skipped for this
        // instance.
        if (listenerController != null) {
            listenerController.unRegisterBroadCastOnActivityDestory();
        }
        listenerController = null;

        // 重新开始倒计时
        if (uiHandler != null) {
            countdown = 3;
            uiHandler.removeMessages(16);
            uiHandler.obtainMessage(1).sendToTarget();
        }
        DebugLog.log(TAG, "doReloadRecordEvent #", "end");
    }

    /** 录制超时 */
    private void onRecordOvertime() {
        if (activity != null && uiHandler != null && view != null) {
            if (cameraController !=  null) {
                ToastUtils.makeText(activity, activity.getString(R.string.toast_record_overtime), Toast.LENGTH_SHORT).show();

                uiHandler.removeMessages(16);
                cameraController.stopRecord();

                view.onUIStatusChanged(5);

                PlayData playData = new PlayData.Builder()
                        .playAddr(temp_video_src)
                        .playAddressType(6)
                        .title("temp_video_name")
                        .playerStatistics(StatUtility.generatePlayerStatisticsNew(6, "1"))
                        .rcCheckPolicy(2)
                        .isSaveRC(false)
                        .build();

                videoPresenter.playback(playData);
                WholeVideoPlayStats.getInstance(playerId).setPlayerStyle(PlayerStyle.SIMPLE);

            } else {
                videoPresenter.replay(null);
            }
        }
    }

    //region ~~~ util method
    /** 删除临时录制文件 */
    final void deleteTempVideo() {
        DebugLog.log(getClass().getName(), "clearRecordCache #");
        File f = new File(temp_video_src);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 封装当前录音extra数据
     * @return KaraOkExtra
     */
    private KaraOkExtra buildRecordExtra() {
        KaraOkExtra info = null;
        if (IMediaRecordDataCenter.getInstance().getmDataCache() == null) {
            DebugLog.e(TAG, "abstractCurKaraOkObj #", "DataCache Empty!");
        } else {
            info = new KaraOkExtra();
            info.fileDir = DownloadHelper.getVideoDownloadPath(CartoonGlobalContext.getAppContext(), "my_song_folder");
            int time = 0;
            // The new id is one more than the largest numeric id already cached; for example ids
            // 0, 4 and 2 give "5", and an empty cache gives "0".
            for (KaraOkExtra item : IMediaRecordDataCenter.getInstance().getmDataCache()) {
                int curId = Integer.valueOf(item._id);
                if (curId >= time) {
                    time = curId + 1;
                }
            }
            info._id = String.valueOf(time);
            info.fileSize = String.valueOf(new File(temp_video_src).length());
            info.date = String.valueOf(System.currentTimeMillis());
            // The duration is the stored play position of this player at the time of the call.
            info.duration = CurrentVideoPlayStats.getInstance(playerId).getCurrentPosition();
        }
        return info;
    }

    /** 保存录制文件 */
    private void saveRecord(KaraOkExtra str) {
        // Only one save runs at a time; the progress dialog starts at 0 and is handed to the task,
        // and its button is wired to the negative-click listener.
        if ((saveTask == null || saveTask.getStatus() != AsyncTask.Status.RUNNING) && str != null) {

            progressDialog = new CartoonCommonDialog.Builder(activity)
                    .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setisHideBtnMark(true)
                    .setMessage(activity.getString(R.string.tips_message_savefile_progress, 0))
                    .setPositiveButton(activity.getString(R.string.common_cancel), new NegativeClickListener(this))
                    .create();
            progressDialog.show();
            saveTask = new SaveRecordTask(activity, progressDialog, new AddRCCallback(this));
            saveTask.execute(str);
        }

    }
    //endregion

    /** 每秒处理的录制时间逻辑 */
    final void updateRecordProgress() {
        if (view != null && uiHandler != null) {
            if (!progressPaused) {
                recordSeconds++;
                if (!IMediaRecordDataCenter.getInstance().isRecordWithBGM()) {
                    // Without background music there is no track length, so total is -1 and
                    // recording is limited to 600 counted seconds; at 601 onRecordOvertime runs,
                    // and for example 5 seconds shows 5000 ms.
                    if (recordSeconds <= 600) {
                        // 设置录制进度
                        view.updataProgress(recordSeconds * 1000, -1);
                        // 开启计时
                        uiHandler.sendEmptyMessageDelayed(16, 1000);
                    } else {
                        onRecordOvertime();
                    }
                } else {
                    // With background music the total is the video duration, and scheduling stops
                    // once the shared status is 5.
                    if (IMediaRecordDataCenter.getInstance().getmCurrentStatus() != 5) {
                        int total = (int) videoPresenter.getDuration();

                        // 设置录制进度
                        view.updataProgress(recordSeconds * 1000, total);

                        // 开启计时
                        uiHandler.sendEmptyMessageDelayed(16, 1000);
                    }
                }
            }
        }
    }

    private boolean hasEnoughStorage() {
        // Requires at least 200 MiB free internal memory (209,715,200 bytes); when less is free, a
        // tip that closes after 2000 ms is shown and false is returned.
        boolean result = StorageCheckor.getAvailableInternalMemorySize() >= 200l * 1024l * 1024l;
        if (!result) {
            new CartoonCommonDialog.Builder(activity)
                    .setDialogStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                    .setMessage(activity.getString(R.string.tips_message_storage_full))
                    .setDissmissDuration(2000)
                    .create().show();
        }
        return result;
    }
}
