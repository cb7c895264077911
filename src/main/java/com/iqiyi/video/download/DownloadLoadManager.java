/*
 * Runs a process-wide download service through one lazily created shared instance.
 * createDownloadService must run first: it builds the database, the video and file downloaders,
 * the download center and both controllers, and hands them to MessageProcesser and
 * DownloadServiceModule. It then starts loading through CubeLoadManager and registers a broadcast
 * receiver. Most public methods dereference the fields that step sets, so calling them before it
 * can fail with a null dereference. Client messages enter through sendMessage, which handles null
 * and three actions here and forwards all others to MessageProcesser. One receiver dispatches
 * auto-download alarms, screen, volume, foreground and visibility broadcasts.
 * destroyDownlodService tears the service down and may end the process.
 */
package com.iqiyi.video.download;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.iqiyi.video.download.adapt.DownloadAdapt;
import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.autodown.AutoDownloadController;
import com.iqiyi.video.download.autodown.AutoTools;
import com.iqiyi.video.download.callback.CubeCallback;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.constants.DownloadConstants;
import com.iqiyi.video.download.controller.FileDownloadController;
import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.database.DownloadDBFactory;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.deliver.DownloadAliveQosHelper;
import com.iqiyi.video.download.downloader.FileDownloader;
import com.iqiyi.video.download.downloader.IVideoDownloader;
import com.iqiyi.video.download.proxy.QiyiVideoDownloader;
import com.iqiyi.video.download.ipc.MessageProcesser;
import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.module.DownloadServiceModule;
import com.iqiyi.video.download.notification.DownloadNotificationExt;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;
import com.iqiyi.video.download.utils.MemoInfo;
import com.iqiyi.video.download.utils.ReddotHelper;
import com.iqiyi.video.download.video.engine.downloadcenter.IVideoDownloadCenter;
import com.iqiyi.video.download.video.engine.downloadcenter.VideoDownloadCenter;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.hcdndownloader.CheckQSV;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import cupid.platform.IntentExtras;

import java.util.Map;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;

import app.log6.LogRouter;
import logging.Logger2;
import app.config.ConfigReaderImpl;
import app.network4.NetworkTypeUtils;
import app.device5.AppPackages;

/**
 * Holds the downloaders, controllers and receivers for the whole process. The controller, center
 * and processor fields stay null until initDownloadCenter runs.
 */
public class DownloadLoadManager {
    private static final String TAG = "QiyiDownloadCenterService";
    /**
     * Prefix for every log line written by the lock-screen path.
     */
    private static final String LOCKSCREEN_TAG = "LockScreen_";
    /**
     * Volume broadcast action, written out as a literal and used both to build volumeChangedFilter
     * and to match in onReceive.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * Extra key on the re-sent AUDIO_CHANGE_ACTION broadcast; the value is 1 for up and -1 for
     * down.
     */
    private static final String INTENT_VULUME_UP_KEY = "volume_up";
    private static final String AUDIO_CHANGE_ACTION = "qy.audio.change";
    /**
     * Public so senders can use the same action; the receiver reads the "current_play_core" string
     * extra from it.
     */
    public static final String PLAY_CORE_ACTION = "qy.player.core.type";
    
    /**
     * Always the application context, so the long-lived singleton does not keep a shorter-lived
     * caller context alive.
     */
    private Context mContext;
    
    private VideoDownloadController mVideoDownloadController;
    private FileDownloadController mFileDownloadController;
    private IVideoDownloader<DownloadObject> mVideoDownloader;
    private IVideoDownloader<DownloadFileObjForCube> mFileDownloader;
    private IVideoDownloadCenter mDownloadCenter;
    
    private DBRequestController mDbController;
    /**
     * Created eagerly so register and unregister work before initialization; initDownloadCenter
     * passes this same list to MessageProcesser.
     */
    private RemoteCallbackList<IDownloadCallback> mDownloadCallbacks = new RemoteCallbackList<>();
    private MessageProcesser mMessageProcesser;
    /**
     * Created in initDownloadBiz; until then getAutoDownloadCallback returns null and the receiver
     * would pass null on.
     */
    private InnerAutoDownloaCallback innerAutoDownloaCallback;
    
    /**
     * Set only when the CubeLoadManager load succeeds, so it stays null if loading fails or is
     * still running.
     */
    private CheckQSV mCheckQSV;
    private HCDNDownloaderCreator mHCDNDownloaderCreator;
    
    private static DownloadLoadManager downloadLoader;
    /**
     * Created on the first registration and reused after that; unregisterDownloadBizReceiver needs
     * this instance.
     */
    private DownloadBizReceiver mDownloadBizReceiver = null;
    public AudioManager mAudioManager;
    
    /**
     * Guards initDownloader so the controllers are set up once unless a caller forces it.
     */
    boolean isInited;
    
    
    /**
     * Also resolves AudioManager from the application context; getMaxColume relies on it.
     */
    public DownloadLoadManager(Context context) {
        this.isInited = false;
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) (context.getApplicationContext()).getSystemService(Context.AUDIO_SERVICE);
    }
    
    /**
     * Reads an exit mode. 0 asks CubeLoadManager to exit normally. Any other value kills the
     * current process, but only if the kill switch is on; with the switch off, neither happens.
     */
    private void exitCube() {
        int cubeExit = DownloadExternalHelper.getCubeExit(mContext);
        LogRouter.error("ADD_DOWNLOAD", TAG, "download cubeExit:", cubeExit);
        if (cubeExit == 0) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "exit cube normal");
            CubeLoadManager.getInstance(mContext).exitCube();
        } else {
            if (DownloadExternalHelper.getKillProcessSwitch(mContext)) {
                LogRouter.info("ADD_DOWNLOAD", TAG, "kill process");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
    
    /**
     * Synchronized so concurrent first calls cannot create two instances. Only the first caller's
     * context is used; later context arguments are ignored.
     */
    public static synchronized DownloadLoadManager getInstance(Context context) {
        if (downloadLoader == null) {
            downloadLoader = new DownloadLoadManager(context);
        }
        return downloadLoader;
    }
    
    /**
     * Returns the highest volume index for the stream. onVolumeChanged treats landing on this
     * value as an "up" change.
     */
    private int getMaxColume(int streamType) {
        return mAudioManager.getStreamMaxVolume(streamType);
    }
    
    /**
     * The callback is created before the receiver is registered, because auto-download broadcasts
     * pass innerAutoDownloaCallback straight to AutoTools.
     */
    private void initDownloadBiz() {
        innerAutoDownloaCallback = new InnerAutoDownloaCallback();
        registerDownloadBizReceiver();
        // Red-dot sync, the next-request alarm and the low-memory flag run as a JobScheduler2 job
        // instead of inline in the caller.
        JobScheduler2.post(new Runnable() {
            public final void run() {
                ReddotHelper.syncObtainAlbumReddotList(mContext);
                AutoDownloadController.getInstance().setNextRequestAlarm(true);
                DownloadCommon.setLowMemory(MemoInfo.isLowMemory());
            }
        }, "initDownloadBiz");
    }
    
    /**
     * Order matters here. The DB factory is initialised before DBRequestController, both
     * downloaders take that controller, and both downloaders are added before the center is
     * initialised. The controllers wrap the downloaders and are then published to MessageProcesser
     * and DownloadServiceModule.
     */
    private void initDownloadCenter() {
        if (AppPackages.isI18nApp(mContext)) {
            DownloadAliveQosHelper.initGlayUrl();
        }
        DownloadDBFactory.getInstance().initDB();
        mDbController = new DBRequestController();
        mDbController.init();
        mDownloadCenter = new VideoDownloadCenter(mContext);
        // If the preference was never written, the parallel count defaults to 1.
        DownloadCommon.setDownloadParalleNum(
                SharedPrefs.getDefaultInt(mContext, "SP_KEY_DOWNLOAD_PARALLE_NUM", 1));
        
        mVideoDownloader = new QiyiVideoDownloader(mContext, mDbController);
        // One listener instance receives events from both the video and the file downloader.
        QiyiDownloadCenterService.ServiceInnerListener listener = new QiyiDownloadCenterService.ServiceInnerListener();
        mVideoDownloader.registerListener(listener);
        mFileDownloader = new FileDownloader(mContext, mDbController);
        mFileDownloader.registerListener(listener);
        
        // Downloaders are keyed by the class of the object they handle, so the center picks a
        // downloader by the task's type.
        mDownloadCenter.addDownloader(DownloadObject.class, mVideoDownloader);
        mDownloadCenter.addDownloader(DownloadFileObjForCube.class, mFileDownloader);
        // The center's receiver is registered before init. initDownloadController calls init on
        // the center again later.
        mDownloadCenter.registerReceiver();
        mDownloadCenter.init();
        
        mVideoDownloadController = new VideoDownloadController(mVideoDownloader, mContext);
        mFileDownloadController = new FileDownloadController(mContext, mFileDownloader);
        mMessageProcesser = MessageProcesser.getInstance();
        mMessageProcesser.setVideoController(mVideoDownloadController);
        mMessageProcesser.setDownloadCenter(mDownloadCenter);
        mMessageProcesser.setRemoteCallbacks(mDownloadCallbacks);
        DownloadServiceModule.getInstance().setVideoDownloadController(mVideoDownloadController);
        DownloadServiceModule.getInstance().setFileDownloadController(mFileDownloadController);
        StorageUtil.init(mContext);
    }
    
    /**
     * Runs only from initDownloader and needs initDownloadCenter to have run already, since it
     * calls into the center and both controllers.
     */
    private void initDownloadController() {
        LogRouter.info("ADD_DOWNLOAD", TAG, "initDownloadController");
        mDownloadCenter.init();
        mVideoDownloadController.init();
        mFileDownloadController.init();
    }
    
    /**
     * Returns true when the bean was handled here, and sendMessage then forwards nothing. A null
     * bean is also reported as handled, so it never reaches MessageProcesser. Actions 59, 90 and 2
     * match the labels in their log lines.
     */
    private boolean processMessage(DownloadExBean downloadExBean) {
        if (downloadExBean == null) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "QiyiDownloadCenterService>>processMessage");
            return true;
        }
        if (downloadExBean.getAction() == 59) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "QiyiDownloadCenterService>>ACTION_DOWNLOAD_DESTROY");
            exitDownloader();
            return true;
        } else if (downloadExBean.getAction() == 90) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "QiyiDownloadCenterService>>ACTION_DOWNLOAD_COLLECT_DEBUG");
            CubeLoadManager.getInstance(mContext).collectCubeLog(downloadExBean);
            return true;
        } else if (downloadExBean.getAction() == 2) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "QiyiDownloadCenterService>>ACTION_DOWNLOADER_INIT");
            // Passes true so the controllers are initialised again even if isInited is already
            // set.
            initDownloader(true);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Registers one receiver instance under eight filters, and onReceive tells them apart by
     * action. All registrations share one try block, so a SecurityException on any of them skips
     * every registration after it.
     */
    private void registerDownloadBizReceiver() {
        if (mDownloadBizReceiver == null) {
            mDownloadBizReceiver = new DownloadBizReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AUTO_DOWNLOAD_NEXT_REQUEST");
        intentFilter.addAction("AUTO_DOWNLOAD_NEXT_RETRY");
        
        IntentFilter playCoreFilter = new IntentFilter();
        playCoreFilter.addAction(PLAY_CORE_ACTION);
        
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction("android.intent.action.SCREEN_ON");
        screenIntentFilter.addAction("android.intent.action.SCREEN_OFF");
        
        IntentFilter videoTransferFilter = new IntentFilter();
        videoTransferFilter.addAction("org.velreren.videotransfer.download.broadcast");
        
        IntentFilter unicomFlowFilter = new IntentFilter();
        unicomFlowFilter.addAction("action_liantong_flow_pesudocode_changed");
        
        IntentFilter passDataToDownloaderFilter = new IntentFilter();
        passDataToDownloaderFilter.addAction("org.velreren.video.download.passdata.todownloader");

        IntentFilter volumeChangedFilter = new IntentFilter();
        volumeChangedFilter.addAction(VOLUME_CHANGED_ACTION);
        
        IntentFilter backGroundFilter = new IntentFilter();
        backGroundFilter.addAction("org.velreren.video.action.ENTER_BACKGROUND");
        backGroundFilter.addAction("org.velreren.video.action.ENTER_FOREGROUND");
        
        try {
            // The overload that takes a flags argument exists from API 33; older versions use the
            // two-argument form, which has no such flag.
            if (Build.VERSION.SDK_INT >= 33) {
                // 4 is Context.RECEIVER_NOT_EXPORTED
                mContext.registerReceiver(mDownloadBizReceiver, intentFilter, 4);
                mContext.registerReceiver(mDownloadBizReceiver, playCoreFilter, 4);
                mContext.registerReceiver(mDownloadBizReceiver, screenIntentFilter, 4);
                mContext.registerReceiver(mDownloadBizReceiver, videoTransferFilter, 4);
                mContext.registerReceiver(mDownloadBizReceiver, unicomFlowFilter, 4);
                mContext.registerReceiver(mDownloadBizReceiver, passDataToDownloaderFilter, 4);
                mContext.registerReceiver(mDownloadBizReceiver, volumeChangedFilter, 4);
                mContext.registerReceiver(mDownloadBizReceiver, backGroundFilter, 4);
            } else {
                mContext.registerReceiver(mDownloadBizReceiver, intentFilter);
                mContext.registerReceiver(mDownloadBizReceiver, playCoreFilter);
                mContext.registerReceiver(mDownloadBizReceiver, screenIntentFilter);
                mContext.registerReceiver(mDownloadBizReceiver, videoTransferFilter);
                mContext.registerReceiver(mDownloadBizReceiver, unicomFlowFilter);
                mContext.registerReceiver(mDownloadBizReceiver, passDataToDownloaderFilter);
                mContext.registerReceiver(mDownloadBizReceiver, volumeChangedFilter);
                mContext.registerReceiver(mDownloadBizReceiver, backGroundFilter);
            }
        } catch (SecurityException e) {
            ExceptionLogger.printStackTrace(e);
        }
    }
    
    /**
     * Starts the lock-screen activity only below API 29 and with a non-null context. The cloud
     * value must be exactly 1, the user switch must be on, the app must not be in restricted mode
     * or be the mobile TV app, and the host process must report ready. For example, cloud 1,
     * switch true and a Boolean.TRUE result on SCREEN_OFF start it with NEW_TASK and CLEAR_TASK.
     */
    private void startLockScreenActivity(Context context, String action) {
        boolean isLockScreenReady = false;
        if (context != null && Build.VERSION.SDK_INT < 29) {
            int lockScreenProjectionCloud = ConfigReaderImpl.create()
                    .getInt("SP_KEY_LOCK_SCREEN_PROJECTION", 0);
            boolean userSwitcher = ConfigReaderImpl.create()
                    .getBoolean("lock_screen_projection_switcher", false);
            Logger2.log(LOCKSCREEN_TAG,
                    "lockScreenProjectionCloud:" + lockScreenProjectionCloud + ";userSwitcher:" + userSwitcher);
            if (LocaleInfo.isRestrictedMode() || AppPackages.isMobileTvApp(QyContext.getAppContext())
                    || lockScreenProjectionCloud != 1 || !userSwitcher) {
                return;
            }
            try {
                ICommunication module = ModuleManager.getInstance().getClientModule();
                if (module != null) {
                    // Asks the host process whether the lock screen is ready. A null or
                    // non-Boolean result leaves isReady false, which ends the method.
                    Object result = module.getDataFromHostProcessModule(
                            new ClientExBean(1047));
                    boolean isReady = false;
                    Logger2.logValues(LOCKSCREEN_TAG, "ACTION_IS_LOCKSCREEN_READY:", result);
                    if (result instanceof Boolean) {
                        isReady = (Boolean) result;
                    }
                    isLockScreenReady = isReady;
                } else {
                    Logger2.logEvent(LOCKSCREEN_TAG, "ClientExBean=null");
                }
                if (!isLockScreenReady) {
                    Logger2.logValues(LOCKSCREEN_TAG, "isLockScreenReady:", isLockScreenReady);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.velreren.video.lockscreen");
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    Logger2.log(LOCKSCREEN_TAG, "start Activity screen off");
                    // NEW_TASK is required because the activity is started from a non-activity
                    // context; on screen off the target task is also cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    Logger2.log(LOCKSCREEN_TAG, "start Activity screen on");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ExceptionLogger.printStackTrace(e);
            }
        }
    }
    
    /**
     * Builds the center, starts the CubeLoadManager load and registers the receiver, in that
     * order. Both timing logs measure from the same start time, so the second includes the first.
     */
    public void createDownloadService() {
        long t = System.currentTimeMillis();
        initDownloadCenter();
        isInited = false; // the new center's controllers are set up by the next initDownloader
        LogRouter.error("ADD_DOWNLOAD", TAG, "initDownloadCenter cost time:", System.currentTimeMillis() - t);
        // Starts after the controllers exist, so a load that completes quickly finds them non-null
        // in loadSuccess.
        initCubeAndCupid();
        initDownloadBiz();
        LogRouter.error("ADD_DOWNLOAD", TAG, "initDownloadBiz cost time:", System.currentTimeMillis() - t);
    }
    
    /**
     * Stops downloads before unregistering receivers and saves red dots before exitCube. exitCube
     * runs last because it may kill the process, and nothing after it would run.
     */
    public void destroyDownlodService() {
        exitDownloader();
        mDownloadCenter.unregisterReceiver();
        unregisterDownloadBizReceiver();
        ReddotHelper.saveAlbumReddotList(mContext);
        exitCube();
    }
    
    /**
     * Stops the file controller, then the video controller, then exits the center and clears
     * notifications. The ACTION_DOWNLOAD_DESTROY message also reaches this method. isInited is
     * left unchanged, so initDownloader(false) afterwards does nothing, while action 2 passes
     * true.
     */
    public void exitDownloader() {
        LogRouter.info("ADD_DOWNLOAD", TAG, "exitDownload");
        mFileDownloadController.stopAndClear();
        mVideoDownloadController.stopAndClear();
        mDownloadCenter.exit();
        DownloadNotificationExt.getInstance(mContext).clearAndClose();
    }
    
    public InnerAutoDownloaCallback getAutoDownloadCallback() {
        return innerAutoDownloaCallback;
    }
    
    public CheckQSV getCheckQSV() {
        return mCheckQSV;
    }
    
    public HCDNDownloaderCreator getHCDNDownloaderCreator() {
        return mHCDNDownloaderCreator;
    }
    
    /**
     * Goes straight to MessageProcesser, skipping the local actions in processMessage. Returns
     * null before initDownloadCenter has set the processor.
     */
    public DownloadExBean getMessage(DownloadExBean downloadExBean) {
        if (mMessageProcesser != null) {
            return mMessageProcesser.processMessage(downloadExBean);
        }
        return null;
    }
    
    public void handleAutoNextRequest() {
        // Passes -1 where the AUTO_DOWNLOAD_NEXT_REQUEST broadcast path passes 0.
        AutoTools.handleAutoNextRequest(mContext, innerAutoDownloaCallback, -1);
    }
    
    /**
     * Dispatches on DOWNLOAD_PARAM_TYPE: 1 sets download-view visibility, 2 sets download-center
     * visibility, 3 sets my-main visibility. A missing extra reads as -1 and is logged as illegal.
     * For example, type 2 with KEY_DOWNLOAD_CENTER_VISIBLE true sets the flag and tries to resume
     * downloading, which succeeds only on Wi-Fi.
     */
    public void handleParamsFromOtherProcess(Intent intent) {
        if (intent == null) {
            return;
        }
        int paramType = IntentExtras.getIntExtraSafe(intent, "DOWNLOAD_PARAM_TYPE", -1);
        Logger2.logValues("DownloadParamReceiver", "paramType:", paramType);
        if (paramType != 3) {
            if (paramType != 2) {
                if (paramType != 1) {
                    Logger2.logValues("DownloadParamReceiver", "illegal paramType:", paramType);
                    return;
                }
                boolean downloadViewVisible = IntentExtras.getBooleanExtraSafe(intent, "KEY_DOWNLOAD_VIEW_VISIBLE", false);
                DownloadConstants.setDownloadViewVisible(downloadViewVisible);
                if (downloadViewVisible) {
                    startLastDownloadingTask();
                }
                Logger2.logValues("DownloadParamReceiver", "DownloadCommon.downloadViewVisible:",
                        DownloadConstants.isDownloadViewVisible());
                return;
            }
            boolean downloadCenterVisible = IntentExtras.getBooleanExtraSafe(intent, "KEY_DOWNLOAD_CENTER_VISIBLE", false);
            DownloadConstants.setDownloadCenterVisible(downloadCenterVisible);
            if (downloadCenterVisible) {
                startLastDownloadingTask();
            }
            Logger2.logValues("DownloadParamReceiver", "DownloadCommon.downloadCenterVisible:",
                    DownloadConstants.isDownloadCenterVisible());
            return;
        }
        // Type 3 only records the flag; unlike types 1 and 2, it never resumes a task.
        boolean myMainViewVisible = IntentExtras.getBooleanExtraSafe(intent, "KEY_MYMAIN_VIEW_VISIBLE", false);
        DownloadConstants.setMyMainViewVisible(myMainViewVisible);
        Logger2.logValues("DownloadParamReceiver", "DownloadCommon.myMainViewVisible:",
                DownloadConstants.isMyMainViewVisible());
    }
    
    /**
     * loadFail has an empty body, so after a failed load getHCDNDownloaderCreator and getCheckQSV
     * keep returning null.
     */
    public void initCubeAndCupid() {
        Logger2.logInfo("QiyiDownloadCenterService", "initCube");
        CubeLoadManager.getInstance(mContext).initCube(new CubeCallback() {
            public void loadFail() {
            }
            
            public void loadSuccess(HCDNDownloaderCreator hcdnDownloaderCreator) {
                mHCDNDownloaderCreator = hcdnDownloaderCreator;
                mCheckQSV = new CheckQSV();
                // Video tasks start automatically only once the controller reports it has loaded.
                // The file controller is started whenever it exists.
                if (mVideoDownloadController != null && mVideoDownloadController.isLoaded()) {
                    mVideoDownloadController.autoStartDownloadTask(null);
                    mVideoDownloadController.showOfflineOrContinueDialog();
                    Logger2.logInfo("QiyiDownloadCenterService", "loadSuccess auto start download");
                } else {
                    Logger2.logInfo("QiyiDownloadCenterService", "loadSuccess not auto start download");
                }
                if (mFileDownloadController != null) {
                    mFileDownloadController.autoStartDownloadTask(null);
                }
            }
        });
    }
    
    /**
     * Runs once unless forceInit is true. isInited is set before the controllers are initialised,
     * and the follow-up work runs as a JobScheduler2 job.
     */
    public void initDownloader(boolean forceInit) {
        LogRouter.error("ADD_DOWNLOAD", TAG, "forceInit:", forceInit);
        if (!this.isInited || forceInit) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "initDownloader");
            this.isInited = true;
            initDownloadController();
            JobScheduler2.post(new Runnable() {
                public final void run() {
                    // The job syncs play records, requests the next auto download, rearms the
                    // alarm and sends the auto-download pingback.
                    DownloadExternalHelper.synPlayRc(mVideoDownloadController);
                    handleAutoNextRequest();
                    AutoDownloadController.getInstance().setNextRequestAlarm(true);
                    AutoTools.deliverAutoDownloadPingback(mContext);
                }
            }, "initDownloader");
            return;
        }
        LogRouter.info("ADD_DOWNLOAD", TAG, "initDownloader has inited");
    }
    
    /**
     * Needs initDownloadCenter to have run, since it dereferences the video controller.
     */
    public void onTaskRemoved() {
        mVideoDownloadController.onTaskRemoved();
    }
    
    public void registerCallback(IDownloadCallback callback) {
        if (mDownloadCallbacks != null) {
            mDownloadCallbacks.register(callback);
        }
    }
    
    /**
     * Forwards to MessageProcesser only when processMessage did not handle the bean here and the
     * processor already exists.
     */
    public void sendMessage(DownloadExBean downloadExBean) {
        if (!processMessage(downloadExBean) && mMessageProcesser != null) {
            mMessageProcesser.processMessage(downloadExBean);
        }
    }
    
    /**
     * Returns true only when the video controller has queued downloads and the network is Wi-Fi.
     * Any other network, or an empty list, starts nothing.
     */
    public boolean startLastDownloadingTask() {
        if (mVideoDownloadController != null && mVideoDownloadController.hasDownloadList()) {
            if (NetworkTypeUtils.getNetworkStatus(mContext) == NetworkStatus.WIFI) {
                mVideoDownloadController.startDownloadTask();
                return true;
            }
        }
        return false;
    }
    
    public void unregisterCallback(IDownloadCallback callback) {
        // A null callback is ignored instead of being passed to RemoteCallbackList.
        if (mDownloadCallbacks != null && callback != null) {
            mDownloadCallbacks.unregister(callback);
        }
    }
    
    /**
     * The platform throws IllegalArgumentException if this receiver is not currently registered,
     * for example on a second call.
     */
    public void unregisterDownloadBizReceiver() {
        if (mDownloadBizReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mDownloadBizReceiver);
        }
    }
    
    /**
     * AutoTools calls this to queue an auto-selected episode. If the video controller is null, the
     * call is dropped entirely.
     */
    public class InnerAutoDownloaCallback implements AutoDownloadController.IAutoDownloadCallBack {
        private InnerAutoDownloaCallback() {
        }
        
        @Override
        public void autoAddDownloadTask(String albumId,
                String tvId, Map map, String name, int isVip,
                String albumName, int total, int videoOrder, int videoPlayOrder) {
            if (mVideoDownloadController != null) {
                // The rate is read when the callback fires, not when the delayed task runs, so a
                // rate change during the delay does not affect this task.
                int currentDownloadRate = AutoDownloadConfig.getInstance().getCurrentDownloadRate();
                LogRouter.error("ADD_DOWNLOAD", TAG, "当前自动下载码率:", currentDownloadRate);
                AutoTools.saveLogToSDCard("当前自动下载码率：" + currentDownloadRate);
                // This is a no-op when the controllers are already set up; otherwise it
                // initialises them before the delayed add.
                initDownloader(false);
                // Waits one second before adding the task. The "videoImg" entry is cast to String,
                // so it must be a String or absent.
                JobScheduler2.postDelayed(() -> mVideoDownloadController.addDownloadTask(albumId,
                                tvId, (String) map.get("videoImg"),
                                name, "", isVip, albumName, total, videoOrder,
                                currentDownloadRate, "", "", 0, "", 
                                "", videoPlayOrder, map), 1000L, "autoAddDownloadTask");
            }
        }
    }
    
    /**
     * Handles every action registered in registerDownloadBizReceiver. It is only registered after
     * initDownloadCenter, so the controller fields it uses are already set.
     */
    private class DownloadBizReceiver extends BroadcastReceiver {
        private DownloadBizReceiver() {
        }
        
        /**
         * A missing or empty play-core extra is ignored, and the config is written only when the
         * value differs.
         */
        private void onPlayCoreAction(Intent intent) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "downloadBizReceiver type:PLAY_CORE_ACTION");
            String stringExtra = intent.getStringExtra("current_play_core");
            if (!TextUtils.isEmpty(stringExtra)) {
                LogRouter.error("ADD_DOWNLOAD", TAG, "playCore:", stringExtra);
                if (!AutoDownloadConfig.getInstance().getPlayCore().equals(stringExtra)) {
                    AutoDownloadConfig.getInstance().setPlayCore(stringExtra);
                }
            }
        }
        
        /**
         * A pending toast type of 1 shows the success toast. The type is reset to 0 on every
         * screen-on, so each pending toast is shown at most once.
         */
        private void onScreenOnAction(Context context) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "downloadBizReceiver type:ACTION_SCREEN_ON");
            if( AutoDownloadConfig.getInstance().getToastType() == 1) {
                DownloadAdapt.get().onAutoSuccessToast(mContext);
            }
            AutoDownloadConfig.getInstance().setToastType(0);
            Logger2.logEvent(LOCKSCREEN_TAG, "---SCREEN_ON");
            startLockScreenActivity(context, "android.intent.action.SCREEN_ON");
        }
        
        /**
         * Calls DownloadTrafficHelper.getDirectParams each time this broadcast arrives.
         */
        private void onUnicomUserIdChange(Intent intent) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "downloadBizReceiver type:ACTION_UNICOM_USER_ID_CHANGE");
            IntentExtras.getBundleString(intent.getExtras(), "key_wo_flow_userid");
            DownloadTrafficHelper.getDirectParams();
        }

        /**
         * Only the ring (2) and music (3) streams are handled. With max 15, prev 15 and value 15,
         * only "up" is sent; with prev 3 and value 0, only "down" is sent. The same Intent is
         * reused, so when both tests hold, two broadcasts go out and the second carries -1.
         */
        private void onVolumeChanged(Intent intent) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "downloadBizReceiver type:VOLUME_CHANGED_ACTION");
            try {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == 2 || streamType == 3) {
                    int streamValue = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    int prevStreamValue = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
                    Intent volumeChangeIntent = new Intent(AUDIO_CHANGE_ACTION);
                    if (streamValue > prevStreamValue || streamValue == getMaxColume(streamType)) {
                        LogRouter.info("ADD_DOWNLOAD", TAG, "audiomanager: UP");
                        volumeChangeIntent.putExtra(INTENT_VULUME_UP_KEY, 1);
                        if (mContext != null) {
                            mContext.sendBroadcast(volumeChangeIntent);
                        }
                    }
                    if (streamValue < prevStreamValue || streamValue == 0) {
                        LogRouter.info("ADD_DOWNLOAD", TAG, "audiomanager: DOWN");
                        volumeChangeIntent.putExtra(INTENT_VULUME_UP_KEY, -1);
                        if (mContext != null) {
                            mContext.sendBroadcast(volumeChangeIntent);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                ExceptionLogger.printStackTrace(e);
            }

        }

        public void onReceive(Context context, Intent intent) {
            // A null action becomes an empty string, so the equals checks below cannot throw, and
            // an unmatched action does nothing.
            String action = StringUtils.orDefault(intent.getAction(), "");
            LogRouter.error("ADD_DOWNLOAD", TAG, "downloadBizReceiver type:", action);
            if (action.equals("AUTO_DOWNLOAD_NEXT_REQUEST")) {
                LogRouter.info("ADD_DOWNLOAD", TAG, "downloadBizReceiver type:AUTO_DOWNLOAD_NEXT_REQUEST");
                AutoTools.handleAutoNextRequest(mContext, innerAutoDownloaCallback, 0);
                return;
            }
            if (action.equals("AUTO_DOWNLOAD_NEXT_RETRY")) {
                AutoTools.handleAutoNextRetry(mContext, innerAutoDownloaCallback);
                return;
            }
            if (action.equals(PLAY_CORE_ACTION)) {
                onPlayCoreAction(intent);
                return;
            }
            if (action.equals("android.intent.action.SCREEN_ON")) {
                onScreenOnAction(context);
                return;
            }
            if (action.equals("android.intent.action.SCREEN_OFF")) {
                Logger2.logEvent(LOCKSCREEN_TAG, "---SCREEN_OFF");
                startLockScreenActivity(context, "android.intent.action.SCREEN_OFF");
                return;
            }
            if (action.equals("org.velreren.videotransfer.download.broadcast")) {
                LogRouter.info("ADD_DOWNLOAD", TAG, "downloadBizReceiver type:ACTION_TRANSFER");
                // Reloads the video task list from the database after a transfer broadcast.
                mVideoDownloadController.forceLoadFromDB();
                return;
            }
            if (action.equals("action_liantong_flow_pesudocode_changed")) {
                onUnicomUserIdChange(intent);
                return;
            }
            if (action.equals("org.velreren.video.download.passdata.todownloader")) {
                LogRouter.info("ADD_DOWNLOAD", TAG, "downloadBizReceiver type:ACTION_PASS_DATA_TO_DOWNLOADER");
                handleParamsFromOtherProcess(intent);
                return;
            }
            if (action.equals(VOLUME_CHANGED_ACTION)) {
                onVolumeChanged(intent);
                return;
            }
			// Records background state on the controller and passes "1" or "0" as the "background"
			// parameter through DownloadServiceModule.
			if("org.velreren.video.action.ENTER_BACKGROUND".equals(action)) {
	        	mVideoDownloadController.setAppInBackground(true);
	            DownloadServiceModule.getInstance().setCubeParam("background", "1");
	            return;
	        }
			if("org.velreren.video.action.ENTER_FOREGROUND".equals(action)) {
	        	mVideoDownloadController.setAppInBackground(false);
	            DownloadServiceModule.getInstance().setCubeParam("background", "0");
	            return;
	        }
        }
    }
    
}
