/*
 * Runs one video download through an engine task created by HCDNDownloaderCreator, and keeps the
 * shared DownloadObject bean updated from it. The outer executor builds the engine task in
 * onStart, sets its network parameters, wraps it in an HCDNDownloaderRunnable and submits that to
 * the download thread pool; onPause and onAbort cancel the runnable and its Future, while
 * onEndError and onEndSuccess close the statistics. The runnable registers itself as the engine's
 * callback: onPreExecute prepares the folder, pushes parameters and starts the engine, engine
 * callbacks set volatile error and success flags, and onRepeatExecute polls progress and ends the
 * host once a flag is set. Cube error text is held in one static field for all tasks.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.download.DownloadLoadManager;
import com.iqiyi.video.download.adapt.DownloadAdapt;
import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.cable.DownloadServiceCable;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.deliver.DownloadQosHelper;
import com.iqiyi.video.download.deliver.DownloadTimeHelper;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.module.DownloadModulePassport;
import com.iqiyi.video.download.module.DownloadServiceModule;
import com.iqiyi.video.download.monitor.DownloadInfoMonitor;
import com.iqiyi.video.download.monitor.DownloadStatusMonitor;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;
import com.iqiyi.video.download.utils.CubeHelper;
import com.iqiyi.video.download.utils.DashParamHelper;
import com.iqiyi.video.download.utils.DownloadAuthUtils;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.utils.FileHelper;
import com.iqiyi.video.download.utils.VideoDownloadThreadPool;
import com.iqiyi.video.download.video.engine.task.BaseGradualVideoExecutor;
import com.iqiyi.video.download.video.engine.task.runnable.XVideoInfiniteRetryRunnable;
import com.norvabex.cupid.constant.CupidPageType;
import com.norvabex.cupid.constant.CupidPlaybackScene;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;
import com.velreren.hcdndownloader.HCDNDownloaderTask;
import com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugin.exbean.PluginExBean;

import app.network4.NetworkTypeUtils;

import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;

import logging.DebugLog;

/**
 * Executor for one DownloadObject. mRunnable works as the "running" marker: a non-null value makes
 * onStart refuse to start again, and a null value makes onPause and onAbort return false.
 */
public class HCDNDownloadTask extends BaseGradualVideoExecutor<DownloadObject> {
    private static final String TAG = "HCDNDownloadTask";

    private static final int nonVipDsLevel = 3;

    /**
     * 取设置ds等级
     */
    private static final int dsLevel = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "download_play_ds_level", 0);

    /**
     * Handle returned when onStart submits mRunnable to the download pool. It is cancelled with
     * interruption and then cleared on pause and abort.
     */
    public volatile Future mFuture;
    /**
     * Engine task rebuilt on every onStart. The runnable keeps its own reference, set through
     * setInnerTask, and destroys that reference when it finishes.
     */
    public volatile HCDNDownloaderTask mInnerTask;
    /**
     * Set in onStart and cleared by every end, pause or abort path, so the next onStart can create
     * a new run.
     */
    public volatile HCDNDownloaderRunnable mRunnable;
    public DBRequestController mDbController;
    private Context mContext;

    /**
     * Static, so one value is shared by every task. It is written from onPreExecuteError through
     * setCubeErrorInfo and read back in recordErrorLog. Both accessors synchronize on the class.
     */
    private static volatile String cubeErrorInfo;

    /**
     * When the engine reports this code for a bean marked VIP while the user is not a VIP,
     * onRepeatExecute changes it to the -VIP variant.
     */
    public static final String DA_00000_707 = "DA00000-707";
    public static final String DA_00000_707_VIP = "DA00000-707-VIP";
    /**
     * onRepeatExecute changes this code to CUBE_9609_RETRY when the bean's kvMap holds a
     * retryCount above zero.
     */
    public static final String CUBE_9609 = "-9609";
    public static final String CUBE_9609_RETRY = "-9609-retry";

    /**
     * Starts the executor in the bean's current status.
     */
    public HCDNDownloadTask(Context context, DownloadObject task, DBRequestController dbController) {
        this(context, task, task.getStatus(), dbController);
    }

    public HCDNDownloadTask(Context context, DownloadObject task, int status, DBRequestController dbController) {
        super(task, status);
        mContext = context;
        mDbController = dbController;
    }

    /**
     * 检测路径是否为空
     */
    private void checkFilePath() {
        // A download needs a target folder, so an empty one is rebuilt from albumId_tvId. QoS code
        // 5007 is reported before the retry, then 5008 or 5009 depending on whether the rebuilt
        // path is non-empty. onStart calls this before its mRunnable check, so it runs even when
        // the start is refused.
        if (TextUtils.isEmpty(getBean().downloadFileDir)) {
            DebugLog.log(TAG, "file dir is empty,retry to get download path again");
            DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5007");
            getBean().downloadFileDir = DownloadExternalHelper.getVideoDownloadPath(getBean().albumId + "_" + getBean().tvId);
            if (!TextUtils.isEmpty(getBean().downloadFileDir)) {
                //重试成功
                DebugLog.logParts(TAG, "get second downloadFileDir success = ", getBean().downloadFileDir);
                DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5008");
            } else {
                //重试失败
                DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5009");
            }
        }
    }

    /**
     * Returns null when there is no creator or when the creator returns no task. onPreExecute then
     * sees the null inner task and reports 8007 or 8004.
     */
    protected static HCDNDownloaderTask createTask(Context mContext, DownloadObject task) {
        final HCDNDownloaderCreator _creator = DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator();
        if (_creator == null) {
            DebugLog.log(TAG, "\u521b\u5efa\u65f6\u4f20\u5165\u7684HCDNDownloaderCreator\u4e3anull");
            return null;
        }
        // The engine writes to downloadFileDir/fileName, and the vid is passed as its file_name
        // argument.
        File file = new File(task.downloadFileDir, task.fileName);
        String album_id = task.albumId;
        String tv_qid = task.tvId;
        String file_name = task.vid;
        String file_path = file.getAbsolutePath();
        String user_uuid = DownloadHelper.getCubeUUID(mContext);
        String passport_id = null;
        String passport_cookie = null;
        // Index 0 of the login response is used as the cookie and index 1 as the passport id. A
        // null response leaves both null.
        String[] auth = DownloadExternalHelper.getLoginResponse();
        if (auth != null) {
            passport_cookie = auth[0];
            passport_id = auth[1];
        }
        // The qyp value joins tvId and the client identity with "_", for example tvId 100 gives
        // "100_" followed by the identity string.
        String qyp = tv_qid + "_" + PlatformUtil.getClientIdentity(QyContext.getAppContext());
        boolean isVip = task.isVip();
        DebugLog.logInfo(TAG, "\nalbumid = ", album_id, "\ntvid= ", tv_qid, "\nvid = ", file_name,
                "\nfile_path = ", file.getAbsolutePath(), "\nuser_uuid = ", user_uuid, "\nqypid = ", qyp, "\nisVip=", isVip,
                "\npassport_id = ", passport_id, "\npassort_cookie = ", passport_cookie);
        HCDNDownloaderTask innerTask;
        // Two creation paths: CreateTaskWithAD receives extra playback, definition, network and
        // membership arguments, while CreateTask only receives the identity fields.
        if (DownloadCommon.isCupidInited()) {
            DownloadHelper.setServiceFilter(mContext);
            DownloadHelper.setNewUserType( DownloadExternalHelper.getNewUserType());
            DebugLog.log(TAG, "\u521b\u5efa\u53cc\u79bb\u7ebf\u4efb\u52a1");
            // Page type, playback scene, user_type 0 and the offline and downloading flags are
            // fixed for every download.
            int page_type = CupidPageType.PAGE_TYPE_PLAY.value();
            int playback_scene = CupidPlaybackScene.PLAYBACK_SCENE_NORMAL.value();
            int user_type = 0;
            boolean is_offline_video = true;
            boolean isDownloading = true;
            int res_type = task.res_type;
            int selfDefinition;
            // Maps res_type to the engine's definition number: 128→1, 4→2, 8→3, 16 or 512→4, and
            // anything else→-1. For example res_type 512 gives 4 and res_type 32 gives -1.
            if (res_type == 128) {//1080P
                selfDefinition = 1;
            } else if (res_type == 4) {//标清
                selfDefinition = 2;
            } else if (res_type == 8) {//高清
                selfDefinition = 3;
            } else if ((res_type == 16) || (res_type == 512)) {//超清
                selfDefinition = 4;
            } else {//无此分辨率，只能先取个默认值
                selfDefinition = -1;
            }
            // net_status stays -1 when the network type code is empty or not numeric. The
            // NumberFormatException is only logged.
            int net_status = -1;
            String status = NetworkTypeUtils.getNetworkTypeCode(mContext);
            try {
                if (!TextUtils.isEmpty(status)) {
                    net_status = Integer.parseInt(status);
                }
            } catch (NumberFormatException e) {
                ExceptionHelper.printStackTrace(e);
            }
            int user_vip_type = 0;
            // A logged-out user always gets 0. For a logged-in user, the gold/platinum check gives
            // 2 and wins over the others; any other listed membership gives 1; none gives 0.
            if (DownloadExternalHelper.isLogin()) {
                if (DownloadModulePassport.isHuangjinOrBaijinVip()) {
                    user_vip_type = 2;
                } else if (DownloadExternalHelper.isVip() || AutoDownloadConfig.getInstance().isFunVip() || AutoDownloadConfig.getInstance().getTennisUser()
                        || AutoDownloadConfig.getInstance().isSportsVip()) {
                    user_vip_type = 1;
                }
            }
            // Member status is set on the helper before CreateTaskWithAD, so it is in place when
            // that task is created.
            DownloadHelper.setMemberStatus(passport_id, passport_cookie, user_vip_type);
            DebugLog.logInfo(TAG, "page_type = ", page_type, "\nplayback_scene = ", playback_scene, "\nuser_type = ", user_type,
                    "\nis_offline_video = ", is_offline_video, "\nis_downloading = ", isDownloading,
                    "\ndefinition = ", selfDefinition, "\nnet_status = ", net_status, "\nuser_vip_type = ", user_vip_type);
            innerTask = _creator.CreateTaskWithAD(album_id, tv_qid, file_name,
                    file_path, user_uuid, passport_id, passport_cookie, qyp,
                    isVip, page_type, playback_scene, user_type, is_offline_video, isDownloading, selfDefinition, net_status, user_vip_type);
        } else {
            DebugLog.log(TAG, "\u521b\u5efa\u79bb\u7ebf\u4efb\u52a1");
            innerTask = _creator.CreateTask(album_id, tv_qid, file_name,
                    file_path, user_uuid, passport_id, passport_cookie, qyp, isVip);
        }
        if (innerTask == null) {
            DebugLog.log(TAG, "task\u4e3a\u7a7a\uff01\uff01");
        } else {
            DebugLog.logParts(TAG, "taskid= ", innerTask.jtaskptr, "\nhashcode =", innerTask.hashCode());
        }
        return innerTask;
    }


    /**
     * Shares the class lock with setCubeErrorInfo.
     */
    public synchronized static String getCubeErrorInfo() {
        return cubeErrorInfo;
    }


    /**
     * Gives 5 when the bean has the speed-download benefit and 3 otherwise. Without the benefit,
     * while acceleration is running and not done, it gives the preference dsLevel if it is
     * positive, else 5. Example: no benefit, accelerating, dsLevel 0 → 5; dsLevel 2 → 2. isRefresh
     * first updates the VIP flag in AutoDownloadConfig; both callers here pass false.
     */
    private static int getVipStatus(DownloadObject task, boolean isRefresh) {
        if (isRefresh) {
            boolean vip = DownloadExternalHelper.isVip();
            AutoDownloadConfig.getInstance().setSliverVipOrVip(vip);
        }
        int ds = DownloadAuthUtils.haveSpeedDownloadBenefit(task) ? 5 : 3;
        if (ds == 3 && DownloadCommon.isAccelerating() && !DownloadCommon.isAccelerateDone()) {
            if (dsLevel > 0) {
                return dsLevel;
            } else {
                return 5;
            }
        }
        return ds;
    }


    /**
     * Runs on JobScheduler2 instead of the caller's thread, so the file write does not block the
     * end-of-download path. Only error code 8004 leads to a write.
     */
    private void recordErrorLog(final String errorCode) {

        JobScheduler2.postJob(new Runnable() {

            @Override
            public void run() {
                try {
                    //现在只需要记录cube错误信息就可以了
                    DebugLog.log(TAG, "\u53ea\u8bb0\u5f55cube\u9519\u8bef\u4fe1\u606f");
                    String file = DownloadHelper.getLogDir(mContext) + "cubeError.txt";
                    StringBuilder temp = new StringBuilder();
                    // A time such as 20240101-120000 prefixes each record, giving lines of the
                    // form time-beanId=8004>>cubeErrorInfo.
                    final String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
                    if ("8004".equals(errorCode)) {
                        // The exact text "HCDN&Curl Error" in the shared error info sets a
                        // process-wide flag in DownloadCommon.
                        if (!TextUtils.isEmpty(HCDNDownloadTask.getCubeErrorInfo()) && HCDNDownloadTask.getCubeErrorInfo().equals("HCDN&Curl Error")) {
                            DownloadCommon.setCurlAndHCDNLoadFailed(true);
                        }
                        if (!TextUtils.isEmpty(HCDNDownloadTask.getCubeErrorInfo())) {
                            temp.append(time + "-" + getBean().getId() + "=" + errorCode + ">>" + HCDNDownloadTask.getCubeErrorInfo() + "\n");
                            DebugLog.logParts(TAG, "cube error info = ", temp.toString());
                        }
                        // Called even when the error info is empty, in which case an empty string
                        // is passed.
                        FileHelper.errorCodeToAccessFile(file, temp.toString());
                    }
                } catch (SecurityException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }

        }, "RecordErrorLog");
    }

    public synchronized static void setCubeErrorInfo(String errorInfo) {
        cubeErrorInfo = errorInfo;
    }

    /**
     * Progress comes from the bean, which onRepeatExecuteSafe updates on each poll.
     */
    @Override
    public long getCompleteSize() {
        return getBean().getCompleteSize();
    }

    public DBRequestController getDbController() {
        return mDbController;
    }

    public Future getFuture() {
        return mFuture;
    }

    public HCDNDownloaderTask getInnerTask() {
        return mInnerTask;
    }

    public HCDNDownloaderRunnable getRunnable() {
        return mRunnable;
    }

    @Override
    protected boolean onAbort() {
        // Stops the runnable, ends the status monitor as ABORT, then cancels the Future with
        // interruption. Returns false when nothing is running, so an abort without a start does
        // nothing.
        DebugLog.logParts(TAG, getBean().getFullName(), "onAbort>>");
        if (mRunnable == null) {
            return false;
        }
        // stop() only calls cancel() on the runnable. Clearing the reference afterwards lets a
        // later onStart create a new run.
        mRunnable.stop();
        mRunnable = null;

        DownloadStatusMonitor.getInstance().endMonitor(DownloadStatusMonitor.EndMonitorType.ABORT);

        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
        return true;
    }

    @Override
    protected boolean onEndError(String error, boolean needRetry) {
        DebugLog.logParts(TAG, "onEndError>>", getBean().getFullName());
        // Stored on the bean before the log and statistics steps so they see the final code.
        getBean().errorCode = error;

        // 统计
        DownloadStatusMonitor.getInstance().endMonitor(DownloadStatusMonitor.EndMonitorType.ERROR);
        // recordErrorLog writes only for 8004, and it reads the shared cube error info set by
        // onPreExecuteError.
        recordErrorLog(error);

        // Download logs use status numbers: 0 start, 1 success, 2 pause, -1 error.
        DownloadInfoMonitor.recordDownloadLogSync(mContext, getBean(), -1);
        // Clearing the runnable reference is what allows a later onStart, since onStart refuses
        // while it is set.
        mRunnable = null;
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        DebugLog.logParts(TAG, getBean().getFullName(), "onEndSuccess>>");

        //统计
        DownloadStatusMonitor.getInstance().endMonitor(DownloadStatusMonitor.EndMonitorType.SUCCESS);

        DownloadInfoMonitor.recordDownloadLogSync(mContext, getBean(), 1);
        mRunnable = null;
        return true;
    }

    @Override
    protected boolean onPause() {
        // Returns false when no runnable exists. Otherwise it records the pause, cancels the
        // runnable and the Future, and returns true even if cancelling throws a SecurityException.
        DebugLog.logParts(TAG, getBean().getFullName(), "onPause>>");
        if (mRunnable == null) {
            DebugLog.log(TAG, "onPause>>>mRunnable =null ");
            return false;
        }
        DownloadStatusMonitor.getInstance().endMonitor(DownloadStatusMonitor.EndMonitorType.PAUSE);

        DownloadInfoMonitor.recordDownloadLogSync(mContext, getBean(), 2);
        try {
            mRunnable.cancel();
            mRunnable = null;
            if (mFuture != null) {
                mFuture.cancel(true);
                mFuture = null;
            }
            return true;
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
            return true;
        }
    }

    @Override
    protected boolean onStart() {
        // Sequence: check the folder, refuse if a run exists, build a fresh engine task, apply
        // network parameters, create and submit the runnable, then start the statistics.
        DebugLog.logParts(TAG, getBean().getFullName(), "onStart>>HCDN version = ", DownloadCommon.getCubeVersion());
        checkFilePath();
        if (mRunnable != null) {
            return false;
        }

        // A null result from createTask is not handled here. The runnable is still submitted, and
        // its onPreExecute reports the failure.
        mInnerTask = null;
        mInnerTask = createTask(mContext, getBean());
        // Wi-Fi selects model 1 and any connected non-Wi-Fi network selects model 2. When the
        // network is OFF, setNetModel is not called at all.
        NetworkStatus network = NetworkTypeUtils.getNetworkStatus(mContext);
        if (network == NetworkStatus.WIFI) {
            setNetModel(1);
        } else if (network != NetworkStatus.OFF) {
            setNetModel(2);
        }
        // setInnerTask registers the runnable as the engine callback, so OnError and OnComplete
        // reach its flags.
        mRunnable = new HCDNDownloaderRunnable(mContext, this, mDbController);
        mRunnable.setInnerTask(mInnerTask);

        mFuture = VideoDownloadThreadPool.DOWNLOAD_POOL.submit(mRunnable);

        //统计
        DownloadStatusMonitor.getInstance().startMonitor(getBean());

        DownloadInfoMonitor.recordDownloadLogSync(mContext, getBean(), 0);
        return true;
    }

    public void setDbController(DBRequestController dbController) {
        mDbController = dbController;
    }

    public void setFuture(Future future) {
        mFuture = future;
    }

    public void setInnerTask(HCDNDownloaderTask innerTask) {
        mInnerTask = innerTask;
    }

    /**
     * Model 1 sends an empty cdn_param and tf-status "-1". Model 2 clears wifi_name, builds
     * cdn_param from the direct traffic parameters and sends the traffic tf-status, falling back
     * to "-1" when it is empty. Any other type changes nothing and logs "-1". The service-wide
     * tf-status is set even when no engine task exists.
     */
    public void setNetModel(int type) {
        String tf_status = "-1";
        switch (type) {
            case 1:
                //wifi下载
                if (mInnerTask != null) {
                    mInnerTask.SetParam("cdn_param", CubeHelper.buildJson(""));
                }
                DownloadServiceModule.getInstance().setCubeParam("tf-status", "-1");
                break;
            case 2:
                if (mInnerTask != null) {
                    mInnerTask.SetParam("wifi_name", "");
                }
                String param = DownloadTrafficHelper.getDirectParams();
                if (mInnerTask != null) {
                    mInnerTask.SetParam("cdn_param", CubeHelper.buildJson(param));
                }
                // 免流量下载的时候设置tf-status
                tf_status = DownloadTrafficHelper.getTfStatus();
                if (TextUtils.isEmpty(tf_status)) {
                    DebugLog.logWarn(TAG, "DownloadTrafficHelper.getTfStatus is empty");
                    tf_status = "-1";
                }
                DownloadServiceModule.getInstance().setCubeParam("tf-status", tf_status);
                break;
        }
        DebugLog.logParts(TAG, "setNetModel>>net_type = ", type, "; tf-status:", tf_status);
    }

    public void setRunnable(HCDNDownloaderRunnable runnable) {
        mRunnable = runnable;
    }

    /**
     * Polling body run on the download pool. Engine callbacks set isError, isSuccess and
     * errorCode, and onRepeatExecute reads them on its next pass. A pass returns true once either
     * flag is set.
     */
    protected static class HCDNDownloaderRunnable extends XVideoInfiniteRetryRunnable<DownloadObject>
            implements IHCDNDownloaderTaskCallBack {
        private Context mContext;
        private BaseGradualVideoExecutor<DownloadObject> mHost;
        private HCDNDownloaderTask mInnerTask;
        /**
         * Volatile because engine callbacks and the polling pass may run on different threads.
         */
        private volatile boolean isError;
        private volatile boolean isSuccess;
        private String errorCode;
        private DBRequestController mDbController;
        /**
         * Started in onPreExecute and ended on error, cancel, post-execute or pre-execute failure.
         */
        private DownloadTimeHelper<DownloadObject> mTimer;
        /**
         * Path to the target file, fixed at construction from the bean's folder and file name. A
         * poll treats the download as finished when this file exists and the sizes match.
         */
        private File isQsv;
        /**
         * Starts at 3, so the first poll with status 5 pushes ds_level again through setDsLevel.
         */
        private int lastVipStatus = 3;
        /**
         * Last values sent to the engine; the playing parameters are sent only when the global
         * state differs from these.
         */
        private boolean mIsPlaying = false;
        private boolean mIsVideoPlaying = false;
        /**
         * "1" or "0", filled in by the asynchronous plugin answer in thirdDownloading().
         */
        private String thirdDownloading = "0";
        /**
         * Read from the main process in onPreExecute. While it is true, engine error -9202 is
         * treated as a progress state rather than a failure.
         */
        private boolean checkQsv = false;

        public HCDNDownloaderRunnable(Context context, BaseGradualVideoExecutor<DownloadObject> host, DBRequestController dbController) {
            mContext = context;
            mHost = host;
            mDbController = dbController;
            mTimer = new DownloadTimeHelper<DownloadObject>();
            // getBean() reads from mHost, so mHost must be assigned before this line.
            isQsv = new File(getBean().downloadFileDir, getBean().fileName);
            isSuccess = false;
            isError = false;
        }

        private void checkQsv() {
            if (mInnerTask != null) {
                DebugLog.logParts(TAG, "checkQsv:", String.valueOf(checkQsv));
                // Sent as the text "true" or "false".
                mInnerTask.SetParam("checkqsv", String.valueOf(checkQsv));
            }
        }

        private void checkStarInfo() {
            // This method can only turn supportStar off. It stays on only when the slice file
            // exists and is non-empty and every star id in starInfo has a downloaded image.
            if (!getBean().supportStar) {
                DebugLog.logParts(TAG, "checkStarInfo supportStar:", getBean().supportStar);
                return;
            }
            long start = System.currentTimeMillis();
            String starInfoPath = getBean().getStarSliceFilePath();
            File file = new File(starInfoPath);
            boolean exist = file.exists() && file.length() > 0;
            DebugLog.logParts(TAG, "checkStarInfo starInfoPath:", starInfoPath, " exist:", exist);
            DebugLog.logParts(TAG, "checkStarInfo check star slice file cost:", System.currentTimeMillis() - start);

            // starInfo is replaced by the "##"-joined keys of its JSON object, or by "" when
            // parsing yields nothing.
            String starIdStr = parseStarIds();
            if (!TextUtils.isEmpty(starIdStr)) {
                getBean().starInfo = starIdStr;
                DebugLog.logParts(TAG, "checkStarInfo starIdStr:", starIdStr);
            } else {
                getBean().starInfo = "";
                DebugLog.log(TAG, "checkStarInfo parse star id is null");
            }
            DebugLog.logParts(TAG, "checkStarInfo parse star ids cost:", System.currentTimeMillis() - start);

            // 对应多个starId对应的多张缩略图一张不少的下载出来
            boolean isDownloadAllStars = false;
            if (!TextUtils.isEmpty(getBean().starInfo)) {
                // 已经下载的图片个数
                int downloadedStarNum = getBean().getStarNameAndImg().size();
                // Example: starInfo {"11":…,"22":…} becomes "11##22", which gives 2 ids; with 2
                // entries in getStarNameAndImg, all stars count as downloaded.
                String[] starIds = getBean().starInfo.split("##");
                if (starIds != null) {
                    // starIds数目和缩略图一致，表示全部下载完毕
                    if (starIds.length == downloadedStarNum) {
                        isDownloadAllStars = true;
                        DebugLog.log(TAG, "checkStarInfo download all star num");
                    } else {
                        DebugLog.logParts(TAG, "checkStarInfo downloadedStarNum:", downloadedStarNum, " starIds:", starIds.length);
                    }
                } else {
                    DebugLog.log(TAG, "checkStarInfo split star id is null");
                }
            } else {
                DebugLog.log(TAG, "checkStarInfo parsed starInfo is null");
            }
            DebugLog.logParts(TAG, "checkStarInfo check star num file cost:", System.currentTimeMillis() - start);

            // 多明星：星点所有的明星都下完
            DebugLog.logParts(TAG, "checkStarInfo isDownloadAllStars:", isDownloadAllStars);
            if (exist && isDownloadAllStars) {
                getBean().supportStar = true;
            } else {
                getBean().supportStar = false;
            }

            DebugLog.logParts(TAG, "checkStarInfo supportStar:", getBean().supportStar);
            DebugLog.logParts(TAG, "checkStarInfo check star file cost:", System.currentTimeMillis() - start);
        }

        private boolean cubeKFT2Close() {
            // A preference value of 1 stops setFeature from sending mba_kft2; the default 0 keeps
            // it on.
            return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "download_cube_kft2_close", 0) == 1;
        }

        private void destroyTask() {
            // Stops the engine task, releases it through the creator when one exists, and clears
            // the reference. Because of the null guard, cancel, post-execute and pre-execute-error
            // paths can all call it without a double release.
            if (mInnerTask != null) {
                mInnerTask.Stop(0);
                HCDNDownloaderCreator creator = DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator();
                if (creator != null) {
                    creator.DestroryTask(mInnerTask);
                }
                mInnerTask = null;
            }
        }

        private String parseStarIds() {
            // Joins the JSON object's keys with "##" and removes the trailing two-character
            // separator, for example keys 11 and 22 give "11##22". Invalid JSON is logged and
            // yields "".
            StringBuilder starIds = new StringBuilder(60);
            try {
                JSONObject json = new JSONObject(getBean().starInfo);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    starIds.append(keys.next());
                    starIds.append("##");
                }
                if (starIds.length() >= 2) {
                    starIds.delete(starIds.length() - 2, starIds.length());
                }
            } catch (JSONException e) {
                ExceptionHelper.printStackTrace(e);
            }

            return starIds.toString();
        }

        private void setACP() {
            if (mInnerTask != null) {
                DebugLog.logParts(TAG, "qiyiCom:", DownloadCommon.isQiyiCom());
                if (DownloadCommon.isQiyiCom()) {
                    // The acp parameter is "1" or "0", following DownloadCommon.isQiyiCom().
                    mInnerTask.SetParam("acp", "1");
                } else {
                    mInnerTask.SetParam("acp", "0");
                }
            }
        }

        private void setAudioVid() {
            // audioVid is sent only when the bean has one.
            if (mInnerTask != null && !TextUtils.isEmpty(getBean().audioVid)) {
                DebugLog.logInfo(TAG, "audioVid = ", getBean().audioVid);
                mInnerTask.SetParam("audioVid", getBean().audioVid);
            }
        }

        /**
         * 设置ds_level
         */
        private void setDsLevel() {
            if (mInnerTask != null) {
                // Uses the stored VIP flag without refreshing it; onPreExecute refreshes that flag
                // just before the first call.
                int sLevel = getVipStatus(getBean(), false);
                mInnerTask.SetParam("ds_level", String.valueOf(sLevel));
            }
        }

        private void setDubi() {
            if (mInnerTask != null) {
                DebugLog.logParts(TAG, "isDubi = ", getBean().isDubi);
                // Sends the bean's isDubi as isDolby. OnComplete later overwrites isDubi from the
                // engine's isDownloadDolby answer.
                if (getBean().isDubi) {
                    mInnerTask.SetParam("isDolby", "true");
                } else {
                    mInnerTask.SetParam("isDolby", "false");
                }
            }
        }

        private void setFeature() {
            if (mInnerTask != null) {
                String params;
                // For videoBizType 1 the VPS parameters get DRM fields appended and the DRM
                // feature switched on in the URL. Other types send the plain VPS parameters.
                if (getBean().videoBizType == 1) {//drmq兼容
                    StringBuilder sb = new StringBuilder(DownloadAdapt.get().getCubeVpsParam(getBean()));
                    sb = DashParamHelper.appendDrmParameters(sb, getBean().drmType, getBean().drmVersion, getBean().isDrmqV31);
                    params = DashParamHelper.enableDrmqFeatureInUrl(sb.toString());
                } else {
                    params = DownloadAdapt.get().getCubeVpsParam(getBean());
                }
                mInnerTask.SetParam("vps_param", params);

                // mba_kft2 is skipped when the preference read by cubeKFT2Close() equals 1.
                if (!cubeKFT2Close()) {
                    String value = DashParamHelper.getDynamicFeature2();
                    mInnerTask.SetParam("mba_kft2", value);
                }
            }
        }

        private void setFingerPrint() {
            try {
                // The fingerprint is set process-wide through the static SetCubeParam, and only
                // when a creator exists. An empty fingerprint is still sent. UnsatisfiedLinkError
                // is caught because the call goes to a native method.
                final HCDNDownloaderCreator _creator = DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator();
                if (_creator != null) {
                    String fingerPrint = DownloadExternalHelper.getFingerPrintInDownloader();
                    HCDNDownloaderCreator.SetCubeParam("device_fingerprint", fingerPrint);
                    if (!TextUtils.isEmpty(fingerPrint)) {
                        DebugLog.logParts(TAG, "fingerPrint:", fingerPrint);
                    } else {
                        DebugLog.log(TAG, "fingerPrint:null");
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                ExceptionLogger.printError(e);
            }
        }

        private void setPlaying() {
            // Sends "isplaying" only when the global state differs from the last value sent. Since
            // mIsPlaying starts false, "0" is never sent before a first "1".
            if (mInnerTask != null && mIsPlaying != DownloadCommon.isPlaying()) {
                mIsPlaying = DownloadCommon.isPlaying();
                if (DownloadCommon.isPlaying()) {
                    mInnerTask.SetParam("isplaying", "1");
                } else {
                    mInnerTask.SetParam("isplaying", "0");
                }
            }
        }

        private void setPreDownload() {
            if (mInnerTask != null) {
                DebugLog.logParts(TAG, "scheduleDownload:", String.valueOf(getBean().auto));
                // schedule_download carries the bean's auto value as text.
                mInnerTask.SetParam("schedule_download", String.valueOf(getBean().auto));
            }
        }

        private void setStar() {
            if (mInnerTask != null) {
                DebugLog.logParts(TAG, "supportStar:", getBean().supportStar);
                if (getBean().supportStar) {
                    // svp mirrors the bean's supportStar flag.
                    mInnerTask.SetParam("svp", "1");
                } else {
                    mInnerTask.SetParam("svp", "0");
                }
            }
        }

        private void setThirdDownloading() {
            if (mInnerTask != null) {
                // thirdDownloading() asks the plugin asynchronously, so the value sent here may be
                // the answer from an earlier poll.
                thirdDownloading();
                HCDNDownloaderCreator.SetCubeParam("third_downloading", thirdDownloading);
            }
        }

        private void setUserLevel() {
            if (mInnerTask != null) {
                // user_level is "1" with the speed-download benefit and "0" otherwise, which
                // matches the benefit test in getVipStatus.
                if (DownloadAuthUtils.haveSpeedDownloadBenefit(getBean())) {
                    mInnerTask.SetParam("user_level", "1");
                } else {
                    mInnerTask.SetParam("user_level", "0");
                }
            }
        }

        private void setVideoPlaying() {
            // Process-wide parameter, sent only when the global video-playing state changes. As
            // with setPlaying, the initial false is not sent.
            if (mInnerTask != null && mIsVideoPlaying != DownloadCommon.isVideoPlaying()) {
                mIsVideoPlaying = DownloadCommon.isVideoPlaying();
                if (DownloadCommon.isVideoPlaying()) {
                    HCDNDownloaderCreator.SetCubeParam("video_playing", "1");
                } else {
                    HCDNDownloaderCreator.SetCubeParam("video_playing", "0");
                }
            }
        }

        private void setVipLevels() {
            if (mInnerTask != null) {
                // Sends all VIP types from the passport module as they are.
                String vip_levels = DownloadModulePassport.getAllVipTypes();
                mInnerTask.SetParam("vip_levels", vip_levels);
            }
        }

        private void testError() {
            if (!hasTest && new Random().nextInt(100) >= 90) {
                isError = true;
                errorCode = CUBE_9609;
                hasTest = true;
            }
        }

        private void thirdDownloading() {
            // Asks the plugin module, with the request number and package name shown, whether a
            // download is running there. The reply's "isfwdownloading" flag becomes "1" or "0".
            PluginExBean pluginExBean = new PluginExBean(2575);
            pluginExBean.setPackageName("android.app.fw");

            ModuleManager.getInstance().getPluginModule().sendDataToModule(
                    pluginExBean,
                    new Callback<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            PluginExBean temp = (PluginExBean) response;
                            Bundle bundle = temp.getBundle();
                            if (bundle.getBoolean("isfwdownloading")) {
                                thirdDownloading = "1";
                            } else {
                                thirdDownloading = "0";
                            }
                        }
                    });
        }

        @Override
        public void OnComplete(HCDNDownloaderTask task) {
            DebugLog.logParts(TAG, "HCDNDownloaderTask onComplete()>>>", getBean().getFullName());
            // isSuccess is set first, so a later OnError(-1) is ignored by OnError.
            isSuccess = true;
            if (mInnerTask != null) {
                String isDownloadDolby = mInnerTask.GetParam("isDownloadDolby");
                // Only the exact text "true" counts as a Dolby download; null, empty or any other
                // value gives false.
                boolean isDubi = !TextUtils.isEmpty(isDownloadDolby) && isDownloadDolby.equals("true");
                getBean().isDubi = isDubi;

                // 获取音轨类型
                String audioTypeValue = mInnerTask.GetParam("audio_type");
                DebugLog.logParts(TAG, "cube update isDubi = ", isDubi, " audio_type:", audioTypeValue);
                // 获取对应的音轨是否是高清音轨
                boolean isHighSoundTrack = StringUtils.contains(audioTypeValue, "vivid");
                if (getBean() != null && getBean().kvMap != null) {
                    getBean().kvMap.put("audiovivid", isHighSoundTrack);
                }
            }
        }

        @Override
        public void OnError(HCDNDownloaderTask task, int error) {
            DebugLog.log(TAG, "HCDNDownloaderTask OnError()>>>" + getBean().getFullName() + ",error:" + error);

            // Error -1 that arrives after completion does not count as a failure.
            if (isSuccess && error == -1) {
                DebugLog.log(TAG, "onComplete&&OnError==-1");
                isError = false;
                return;
            }

            // 检测qsv时的9202不作为错误，任务继续轮询
            if (checkQsv && error == -9202) {
                DebugLog.log(TAG, "check qsv error 9202");
                getBean().errorCode = "9202";
                mHost.notifyDoing(-1);
                return;
            }

            errorCode = String.valueOf(error);
            // Engine error -8528 also sends the two traffic broadcasts before the normal error
            // handling continues.
            if (errorCode.equals("-8528")) {
                DebugLog.log(TAG, "catch cube error -528,send broadcast to my main");
                DownloadTrafficHelper.sendCuccBroadcast(mContext);
                DownloadTrafficHelper.sendTrafficExhaustBroadcast(mContext);
            }
            String vpsErrorCode = "";
            String errorShowMsg = "";
            // Engine-side messages replace the numeric code, and the display message is appended
            // after "__". Example: error -100 with CubeErrorMsg "A" and ErrorShowMsg "B" gives
            // "A__B"; with both empty it stays "-100".
            if (mInnerTask != null) {
                try {
                    vpsErrorCode = mInnerTask.GetParam("CubeErrorMsg");
                    errorShowMsg = mInnerTask.GetParam("ErrorShowMsg");
                } catch (UnsatisfiedLinkError e) {
                    ExceptionLogger.printThrowable(e);
                } catch (NullPointerException e) {
                    ExceptionLogger.printThrowable(e);
                }
            }
            if (!TextUtils.isEmpty(vpsErrorCode)) {
                errorCode = vpsErrorCode;
                DebugLog.logParts(TAG, "vpsErrorCode:", errorCode);
            }
            if (!TextUtils.isEmpty(errorShowMsg)) {
                errorCode += "__" + errorShowMsg;
                DebugLog.logParts(TAG, "errorShowMsg:", errorShowMsg);
            }
            DebugLog.logParts(TAG, "errorCode:", errorCode);
            // Set last, so errorCode is final before a concurrent poll can see the flag.
            isError = true;
        }

        @Override
        public void OnProcess(HCDNDownloaderTask task, long total, long pos) {
            DebugLog.logParts(TAG, getBean().getFullName(), ">>>HCDNDownloaderTask OnProcess() total = ", total, ">>>pos = ", pos);
        }

        @Override
        public void OnStartTaskSuccess(HCDNDownloaderTask task) {
            DebugLog.logParts(TAG, getBean().getFullName(), ">>>HCDNDownloaderTask OnStartTaskSuccess()");
        }

        @Override
        public long getRetryInterval(long retryCnt) {
            // A fixed 1000 ms whatever the retry count.
            return 1 * 1000;
        }

        private boolean hasTest = false;

        /**
         * Copies engine progress into the bean on each poll. A total of 0 is ignored so a
         * completed bean keeps its size. A completed value above fileSize, or not above 0, leaves
         * the stored size as it is. Long.parseLong can throw NumberFormatException, which
         * onRepeatExecute catches, and the rest of that pass's updates, including notifyDoing, are
         * then skipped.
         */
        public void onRepeatExecuteSafe(DownloadObject bean) {
            long total = mInnerTask.GetFileSize();
            //避免状态为complete 的时候，total被赋值为0，导致complete字段被赋值为0的问题。
            if (total != 0 && total != bean.fileSize) {
                bean.fileSize = total;
            }
            long completed = mInnerTask.GetDownloadSize();
            if (completed > bean.fileSize) {
                bean.setCompleteSize(bean.getCompleteSize());
            } else if (completed > 0) {
                bean.setCompleteSize(completed);
            }
            // GetSpeed(1) is multiplied by 1024, for example 300 becomes 307200.
            bean.speed = mInnerTask.GetSpeed(1) * 1024;

            String increased_speed = mInnerTask.GetParam("increased_speed");
            if (!StringUtils.isEmpty(increased_speed)) {
                bean.accelerate_speed = Long.parseLong(increased_speed) * 1024;
            }
            // continuous_size is read only when the bean is not a download-while-playing task.
            if (!bean.isDownloadPlay) {
                String continuous_size = mInnerTask.GetParam("continuous_size");
                if (!StringUtils.isEmpty(continuous_size)) {
                    bean.continuous_size = Long.parseLong(continuous_size);
                }
                DebugLog.logParts(TAG, bean.getFullName(), ">>>HCDNDownloader下载中，continuous_size:", continuous_size);
            }
            DebugLog.logParts(TAG, bean.getFullName(), ">>>HCDNDownloader curDownloadSize:", completed, "curTotalSize: ", total, ",",
                    DownloadHelper.calculatePercent(completed, total), "%", "speed: ", bean.speed, "increased_speed: ", bean.accelerate_speed);

            // 会员状态变化时刷新ds_level
            int vipStatus = getVipStatus(getBean(), false);
            // ds_level is pushed again only when the computed status changes, for example from 3
            // to 5 when acceleration starts.
            if (lastVipStatus != vipStatus) {
                DebugLog.logParts(TAG, "lastVipStatus变化了 = ", lastVipStatus, ">>", vipStatus);
                setDsLevel();
                lastVipStatus = vipStatus;
            }
            // The preference defaults to 1, which keeps the third-downloading and video-playing
            // parameters updated on each poll.
            int cubeOpenThirdDownloading = SharedPrefs.getDefaultInt(QyContext.getAppContext(),
                    "download_cube_open_third_downloading", 1);
            if (cubeOpenThirdDownloading == 1) {
                setThirdDownloading();
                setVideoPlaying();
            }
            setPlaying();

            // 检测qsv时，每次轮询清掉9202错误码
            if (checkQsv && "9202".equals(getBean().errorCode)) {
                // Clears the -9202 marker set by OnError so the bean does not keep showing it
                // between polls.
                getBean().errorCode = "";
                DebugLog.log(TAG, "clear check qsv error code:9202");
            }
            // The bean updates above are finished before the host is notified of progress.
            mHost.notifyDoing(-1);

            // qsv文件存在且已下载完成时视为成功
            if (isQsv.exists() && bean.getCompleteSize() >= bean.fileSize && bean.fileSize != 0) {
                // Treated as complete when the target file exists and the completed size has
                // reached a non-zero fileSize, even without an OnComplete callback.
                DebugLog.logParts(TAG, bean.getFullName(), "QSV文件存在");
                isSuccess = true;
            }
        }

        public void setInnerTask(HCDNDownloaderTask innerTask) {
            // Registering here means engine callbacks reach this runnable only after the task is
            // attached.
            mInnerTask = innerTask;

            if (mInnerTask != null) {
                mInnerTask.RegisterTaskCallback(this);
            }
        }

        public void stop() {
            cancel();
        }

        @Override
        public DownloadObject getBean() {
            // Delegates to the host, so the runnable and the executor always work on the same
            // bean.
            return mHost.getBean();
        }

        @Override
        public void onCancelled(DownloadObject bean) {
            DebugLog.logParts(TAG, bean.getFullName(), ">>>onCancelled");
            // The timer is closed and the engine task released both on cancel and on normal
            // completion of the run.
            mTimer.end(bean, mDbController);
            destroyTask();
        }

        @Override
        public void onPostExecute(DownloadObject bean) {
            DebugLog.log(TAG, "onPostExecute");
            mTimer.end(bean, mDbController);
            destroyTask();
        }

        @Override
        public boolean onPreExecute(DownloadObject bean) {
            // A missing engine task fails the start: 8007 when there is no creator, 8004
            // otherwise. downloadBigCoreIfNeed is requested from the main process in both cases.
            if (mInnerTask == null) {
                DebugLog.logParts(TAG, bean.getFullName(), "--任务创建失败");

                final HCDNDownloaderCreator _creator = DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator();
                if (_creator == null) {
                    errorCode = "8007";
                } else {
                    errorCode = "8004";
                }
                DownloadServiceCable.mainProcess().downloadBigCoreIfNeed();
                return false;
            }

            // Fetched before any parameter is sent, because checkQsv() and OnError both depend on
            // it.
            checkQsv = DownloadServiceCable.mainProcess().checkQsv();

            mTimer.start();

            // The folder is recomputed here too, since the bean may have lost it after
            // checkFilePath ran.
            if (TextUtils.isEmpty(bean.downloadFileDir)) {
                bean.downloadFileDir = DownloadExternalHelper.getVideoDownloadPath(bean.albumId + "_" + bean.tvId);
            }
            DebugLog.logParts(TAG, "file save dir:", bean.downloadFileDir);
            File file = new File(bean.downloadFileDir);
            // StorageUtil.checkStorage runs when the folder is missing; a SecurityException from
            // it is logged and the start continues.
            if (!file.exists()) {
                try {
                    StorageUtil.checkStorage(mContext, null);
                    DebugLog.logParts(TAG, file.getAbsolutePath(), ",文件夹不存在，创建文件夹！result:", false);

                } catch (SecurityException e) {
                    ExceptionHelper.printStackTrace(e);
                    DebugLog.logParts(TAG, file.getAbsolutePath(), "创建失败,原因 = ", e.getMessage());
                }
            }
            boolean exist = file.exists();
            boolean canWrite = file.canWrite();
            DebugLog.logParts(TAG, file.getAbsolutePath(), " 文件夹exist:", exist, "  canWrite:", canWrite);
            if (exist && !canWrite) {
                // A folder that exists but cannot be written is deleted so the engine can create
                // it again, as the log text says.
                boolean delete = file.delete();
                DebugLog.logParts(TAG, file.getAbsolutePath(), "文件夹存在但不可写，删除文件夹，由底层库创建。删除结果:", delete);
            }

            // File操作
            try {
                File qsvFile = new File(bean.downloadFileDir, bean.fileName);
                boolean qsvExist = qsvFile.exists();
                boolean qsvCanWrite = qsvFile.canWrite();
                DebugLog.logParts(TAG, qsvFile.getAbsolutePath(), ",文件qsvExist:", qsvExist, ",qsvCanWrite:", qsvCanWrite);
            } catch (SecurityException e) {
                ExceptionHelper.printStackTrace(e);
            }

            // The VIP flag is refreshed so that setDsLevel below works from the current
            // membership.
            AutoDownloadConfig.getInstance().setSliverVipOrVip(DownloadExternalHelper.isVip());

            // All task parameters are sent before Start(). startFinish is reported whatever
            // Start() returns, and a false result sets error 8005.
            setDsLevel();
            setUserLevel();
            setVipLevels();
            setACP();
            setDubi();
            setStar();
            setFingerPrint();
            setFeature();
            setAudioVid();
            setPreDownload();
            checkQsv();
            boolean value = mInnerTask.Start();
            DebugLog.logParts(TAG, bean.getFullName(), ">>>start result = ", value);
            mHost.startFinish();
            DebugLog.logParts(TAG, bean.getFullName(), ">>>startFinish");
            if (!value) {
                errorCode = "8005";
            }
            return value;
        }

        @Override
        public void onPreExecuteError(DownloadObject bean) {
            // When the creator's cube_errorinfo contains "8813", the code becomes 8006. Any
            // non-empty text is stored in the shared field before mHost.endError is called.
            final HCDNDownloaderCreator _creator = DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator();
            if (_creator != null) {
                String error = _creator.GetParam("cube_errorinfo");
                if (!TextUtils.isEmpty(error)) {
                    if (error.contains("8813")) {
                        // 没有读文件权限
                        DebugLog.logParts(TAG, getBean().getFullName(), ">>cube捕获权限不足");
                        errorCode = "8006";
                    }
                    setCubeErrorInfo(error);
                }
            }
            // The host is ended before the timer and the engine task are released.
            mHost.endError(errorCode, true);
            mTimer.end(bean, mDbController);
            destroyTask();
        }

        @Override
        public boolean onRepeatExecute(DownloadObject bean) {
            // Exceptions from the progress update are logged only, so the flag checks below still
            // run on this pass.
            try {
                onRepeatExecuteSafe(bean);
            } catch (SecurityException e) {
                ExceptionLogger.printException(e);
            } catch (NumberFormatException e) {
                ExceptionLogger.printException(e);
            }

            // The error flag is checked before success, so a run with both flags set ends as an
            // error.
            if (isError) {
                if (DA_00000_707.equals(errorCode) && bean.isVip() && !DownloadModulePassport.isVip()) {
                    errorCode = DA_00000_707_VIP;
                }

                // Example: kvMap retryCount "2" parses to 2, which is above 0, so -9609 becomes
                // -9609-retry. A missing or non-numeric entry gives 0 and leaves the code as it
                // is.
                if (CUBE_9609.equals(errorCode)) {
                    HashMap kvMap = bean.kvMap;
                    int nRetry = 0;
                    if (kvMap != null) {
                        nRetry = ValueParser.toInt(kvMap.get("retryCount"), 0);
                    }

                    if (nRetry > 0) {
                        errorCode = CUBE_9609_RETRY;
                    }
                }
                DebugLog.logParts(TAG, "HCDNDownloader下载失败，", bean.getFullName(), ",errorCode:", errorCode);
                mTimer.end(bean, mDbController);
                mHost.endError(errorCode, true);
            } else if (isSuccess) {
                DebugLog.logParts(TAG, "HCDNDownloader下载完成，", bean.getFullName());
                // Star support is checked again just before the host records success.
                checkStarInfo();
                mHost.endSuccess();
            }
            // True ends the repeated execution; false keeps polling.
            return isError || isSuccess;
        }
    }
}
