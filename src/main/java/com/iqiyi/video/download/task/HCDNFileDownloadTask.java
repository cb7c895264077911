/*
 * Runs one file download through a native HCDN downloader task, driven by the gradual executor's
 * start, pause, abort and end hooks. onStart builds the native task from the bean's URL, save
 * folder and file name, puts network parameters on it, and submits an inner runnable to the
 * download pool. The runnable registers itself as the native callback, starts the native task in
 * onPreExecute, then polls sizes and speed in onRepeatExecute. Native callbacks only set volatile
 * success or error flags, and the polling step turns these into endSuccess or endError on the
 * host. A class-wide error info string taken from the creator is kept for the error log written on
 * failure.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.DownloadLoadManager;
import com.iqiyi.video.download.cable.DownloadServiceCable;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.deliver.DownloadTimeHelper;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.module.DownloadServiceModule;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;
import com.iqiyi.video.download.utils.CubeHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.utils.FileHelper;
import com.iqiyi.video.download.utils.VideoDownloadThreadPool;
import com.iqiyi.video.download.video.engine.task.BaseGradualVideoExecutor;
import com.iqiyi.video.download.video.engine.task.runnable.XVideoInfiniteRetryRunnable;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;
import com.velreren.hcdndownloader.HCDNDownloaderTask;
import com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Future;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;

import app.network4.NetworkTypeUtils;

import passport.util.ExceptionLogger;

import logging.Logger2;

/**
 * The DownloadFileObjForCube bean is shared with the inner runnable, whose getBean reads it
 * through the host, so size, speed and error changes made there are visible here.
 */
public class HCDNFileDownloadTask extends BaseGradualVideoExecutor<DownloadFileObjForCube> {

    /**
     * Folder name given to the download path helper whenever the bean has no save folder;
     * checkFilePath, createTask and onPreExecute all use it.
     */
    private static final String FALLBACK_DIR_NAME = "files";
    private static final String TAG = "HCDNFileDownloadTask";
    /**
     * Error info read from the downloader creator in onPreExecuteError, shared by every task of
     * this class and read back when error 8004 is logged.
     */
    private static volatile String cubeErrorInfo;
    /**
     * Handle of the runnable submitted in onStart; it is cancelled with interrupt on pause or
     * abort and then set to null.
     */
    public volatile Future mFuture;
    /**
     * Native task created in onStart; the same object is handed to the runnable, which stops and
     * destroys it in its end hooks.
     */
    public volatile HCDNDownloaderTask mInnerTask;
    /**
     * Non-null while a run is in progress: onStart refuses to start again while it is set, and
     * onPause, onAbort, onEndError and onEndSuccess clear it.
     */
    public volatile HCDNFileDownloaderRunnable mRunnable;
    private Context mContext;
    public DBRequestController mDbController;
    /**
     * Bean id captured at construction, used as a log prefix here and copied by the runnable.
     */
    private String mTaskTag;

    /**
     * Takes the starting status from the bean itself.
     */
    public HCDNFileDownloadTask(Context context, DownloadFileObjForCube obj, DBRequestController dbCtrl) {
        this(context, obj, obj.getStatus(), dbCtrl);
    }

    public HCDNFileDownloadTask(Context context, DownloadFileObjForCube obj, int initialStatus,
                                DBRequestController dbctrl) {
        super(obj, initialStatus);
        this.mContext = context;
        this.mDbController = dbctrl;
        this.mTaskTag = obj.getId();
    }

    /**
     * Fills an empty save folder from the path helper before the task is created; the looked-up
     * value is stored even when it is empty too, so later steps still see an empty folder in that
     * case.
     */
    private void checkFilePath() {
        if (TextUtils.isEmpty(getBean().getSaveDir())) {
            Logger2.logMessage(TAG, "file dir is empty, retry to get download path again");
            String fileDir = DownloadExternalHelper.getVideoDownloadPath(FALLBACK_DIR_NAME);
            getBean().setSaveDir(fileDir);
            if (TextUtils.isEmpty(fileDir)) {
                return;
            }
            Logger2.log(TAG, "get second downloadFileDir success = ", fileDir);
        }
    }

    /**
     * Returns null when no creator is loaded or when the creator returns no task; onPreExecute
     * later maps the null task to an error code. A missing folder or file name is filled into the
     * bean first, so the bean holds the same path that is passed to the native side.
     */
    protected static HCDNDownloaderTask createTask(Context context, DownloadFileObjForCube obj) {
        HCDNDownloaderTask hCDNDownloaderTask;
        String qypId;
        HCDNDownloaderCreator hcdnDownloaderCreator = DownloadLoadManager.getInstance(context).getHCDNDownloaderCreator();
        if (hcdnDownloaderCreator == null) {
            Logger2.logMessage(TAG, "创建时传入的HCDNDownloaderCreator为null");
            return null;
        } else {
            if (TextUtils.isEmpty(obj.getSaveDir())) {
                obj.setSaveDir(DownloadExternalHelper.getVideoDownloadPath(FALLBACK_DIR_NAME));
            }
            String url = obj.getDownloadUrl();
            String fid = obj.getId();
            // The name falls back from the URL's last path segment to the bean id: a URL ending in
            // /a/b.mp4 gives b.mp4, while one ending in a slash gives the id.
            if (TextUtils.isEmpty(obj.getFileName())) {
                String name = getFileNameFromUrl(url);
                if (TextUtils.isEmpty(name)) {
                    name = fid;
                }
                obj.setFileName(name);
            }
            String filePath = new File(obj.getSaveDir(), obj.getFileName()).getAbsolutePath();
            String userUuid = DownloadHelper.getCubeUUID(context);
            // The extra id passed along is the bean id joined by an underscore to the platform id.
            qypId = fid + "_" + PlatformUtil.getLegacyPlatformId(QyContext.getAppContext());
            Logger2.logMessage(TAG, "创建非QSV离线任务");
            Logger2.logInfo(TAG, "\nurl = ", url, "\nfid = ", fid, "\nfilePath = ", filePath, "\nuserUuid = ", userUuid,"\nqypid = ", qypId );
            // The expected size is sent as decimal text, so a size of 1048576 becomes "1048576".
            hCDNDownloaderTask = hcdnDownloaderCreator.CreateTaskByUrl(url, String.valueOf(obj.getFileSize()), filePath, userUuid,
                    qypId, fid);
            if (hCDNDownloaderTask == null) {
                Logger2.logMessage(TAG, "task为空！！");
                return hCDNDownloaderTask;
            }
            // Each extra key and value from the bean is copied onto the native task as a
            // parameter; a null map adds nothing.
            HashMap<String, String> kvMap = obj.getKvMapForCube();
            if (kvMap != null) {
                for (String str : kvMap.keySet()) {
                    hCDNDownloaderTask.SetParam(str, kvMap.get(str));
                }
            }
            Logger2.log(TAG, "taskid= ", hCDNDownloaderTask.jtaskptr,"\nhashcode =", hCDNDownloaderTask.hashCode());
        }
        return hCDNDownloaderTask;
    }

    /**
     * Reads the shared info under the class lock; it stays null until onPreExecuteError stores a
     * non-empty creator value.
     */
    public static synchronized String getCubeErrorInfo() {
        String str;
        synchronized (HCDNFileDownloadTask.class) {
            str = cubeErrorInfo;
        }
        return str;
    }

    private static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int lastSlash = url.lastIndexOf(47);
        // Only a slash that is neither first nor last leaves a usable file name
        if (lastSlash > 0 && lastSlash != url.length() - 1) {
            return url.substring(lastSlash + 1);
        }
        return "";
    }

    /**
     * Posts the write to the job scheduler so the calling thread does no file work. Only error
     * code 8004 leads to a write; any other code ends the job without output.
     */
    private void recordErrorLog(final String error) {
        JobScheduler2.postTask(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String logFile;
                try {
                    Logger2.logMessage(HCDNFileDownloadTask.TAG, "只记录cube错误信息");
                    String logFileDir = DownloadHelper.getLogDir(HCDNFileDownloadTask.this.mContext);
                    // No separator is added between folder and file name, so the path is correct
                    // only when the folder string already ends in one.
                    logFile = logFileDir + "cubeError.txt";
                    StringBuilder sb = new StringBuilder();
                    String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
                    if ("8004".equals(error)) {
                        // The double negation reads as "not empty and equal": the load-failure
                        // flag is set only when the stored info is exactly "HCDN&Curl Error".
                        if (!(TextUtils.isEmpty(HCDNFileDownloadTask.getCubeErrorInfo()) || !HCDNFileDownloadTask.getCubeErrorInfo().equals("HCDN&Curl Error"))) {
                            DownloadCommon.setCurlAndHCDNLoadFailed(true);
                        }
                        // With no stored info the builder stays empty, and that empty string is
                        // still handed to the file writer.
                        if (!TextUtils.isEmpty(HCDNFileDownloadTask.getCubeErrorInfo())) {
                            sb.append(timeStamp + "-" + HCDNFileDownloadTask.this.getBean().getId() + "=" + error + ">>" + HCDNFileDownloadTask.getCubeErrorInfo() + "\n");
                            Logger2.log(HCDNFileDownloadTask.TAG, "cube error info = ", sb.toString());
                        }
                        FileHelper.errorCodeToAccessFile(logFile, sb.toString());
                    }
                } catch (SecurityException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }, "RecordErrorLog");
    }

    public static synchronized void setCubeErrorInfo(String errorInfo) {
        synchronized (HCDNFileDownloadTask.class) {
            cubeErrorInfo = errorInfo;
        }
    }

    @Override
    public long getCompleteSize() {
        return getBean().getCompleteSize();
    }

    public DBRequestController getDbController() {
        return this.mDbController;
    }

    public Future getFuture() {
        return this.mFuture;
    }

    public HCDNDownloaderTask getInnerTask() {
        return this.mInnerTask;
    }

    public HCDNFileDownloaderRunnable getRunnable() {
        return this.mRunnable;
    }

    /**
     * Returns false when no run is active. Otherwise the runnable is stopped before its future is
     * cancelled with interrupt, and true is returned even when there is no future.
     */
    @Override
    protected boolean onAbort() {
        Logger2.log(TAG, this.mTaskTag, " -- onAbort>>");
        if (this.mRunnable == null) {
            return false;
        }
        this.mRunnable.stop();
        this.mRunnable = null;
        if (this.mFuture == null) {
            return true;
        }
        this.mFuture.cancel(true);
        this.mFuture = null;
        return true;
    }

    @Override
    protected boolean onEndError(final String errorCode, boolean notifyError) {
        Logger2.log(TAG, this.mTaskTag, " -- onEndError>>");
        getBean().setErrorCode(errorCode);
        recordErrorLog(errorCode);
        this.mRunnable = null;
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        Logger2.log(TAG, this.mTaskTag, " -- onEndSuccess>>");
        this.mRunnable = null;
        return true;
    }

    @Override
    protected boolean onPause() {
        Logger2.log(TAG, this.mTaskTag, " -- onPause>>");
        if (this.mRunnable == null) {
            Logger2.logMessage(TAG, "onPause >>> mRunnable =null ");
            return false;
        }
        try {
            this.mRunnable.cancel();
            this.mRunnable = null;
            if (this.mFuture != null) {
                this.mFuture.cancel(true);
                this.mFuture = null;
            }
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return true;
    }

    @Override
    protected boolean onStart() {
        Logger2.log(TAG, this.mTaskTag, " -- onStart>>HCDN version = ", DownloadCommon.getCubeVersion());
        checkFilePath();
        // An existing runnable means a run is already in progress; the path check above has still
        // run first.
        if (this.mRunnable != null) {
            return false;
        }
        this.mInnerTask = null;
        // A null task is still handed to the runnable, and its onPreExecute turns that into error
        // 8007 or 8004.
        HCDNDownloaderTask task = createTask(this.mContext, getBean());
        this.mInnerTask = task;
        NetworkStatus network = NetworkTypeUtils.getNetworkStatus(this.mContext);
        // Wi-Fi selects mode 1 and any other connected network selects mode 2; with the network
        // off no mode is set.
        if (NetworkStatus.WIFI == network) {
            setNetModel(1);
        } else if (NetworkStatus.OFF != network) {
            setNetModel(2);
        }
        HCDNFileDownloaderRunnable runnable = new HCDNFileDownloaderRunnable(this.mContext, this, this.mDbController);
        this.mRunnable = runnable;
        runnable.setInnerTask(task);
        this.mFuture = VideoDownloadThreadPool.DOWNLOAD_POOL.submit(this.mRunnable);
        return true;
    }

    public void setDbController(DBRequestController dbController) {
        this.mDbController = dbController;
    }

    public void setFuture(Future future) {
        this.mFuture = future;
    }

    public void setInnerTask(HCDNDownloaderTask innerTask) {
        this.mInnerTask = innerTask;
    }

    /**
     * Mode 1 sets cdn_param to the JSON built from an empty string and sets the shared tf-status
     * to "-1". Mode 2 blanks wifi_name, builds cdn_param from the direct traffic parameters and
     * sends the helper's tf status, falling back to "-1" when that is empty. Any other value
     * changes nothing but is still logged. Task parameters are skipped when no native task exists,
     * but the shared tf-status is still set.
     */
    public void setNetModel(int net_type) {
        String tf_status = "-1";
        if (net_type != 1) {
            if (net_type == 2) {
                HCDNDownloaderTask task2 = this.mInnerTask;
                if (task2 != null) {
                    task2.SetParam("wifi_name", "");
                }
                String net_name = DownloadTrafficHelper.getDirectParams();
                HCDNDownloaderTask task3 = this.mInnerTask;
                if (task3 != null) {
                    task3.SetParam("cdn_param", CubeHelper.buildJson(net_name));
                }
                String tf = DownloadTrafficHelper.getTfStatus();
                if (TextUtils.isEmpty(tf)) {
                    Logger2.logWarning(TAG, "DownloadTrafficHelper.getTfStatus is empty");
                } else {
                    tf_status = tf;
                }
                DownloadServiceModule.getInstance().setCubeParam("tf-status", tf_status);
            }
        } else {
            HCDNDownloaderTask task4 = this.mInnerTask;
            if (task4 != null) {
                task4.SetParam("cdn_param", CubeHelper.buildJson(""));
            }
            DownloadServiceModule.getInstance().setCubeParam("tf-status", tf_status);
        }
        Logger2.log(TAG, "setNetModel>>net_type = ", Integer.valueOf(net_type), "; tf-status:", tf_status);
    }

    public void setRunnable(HCDNFileDownloaderRunnable runnable) {
        this.mRunnable = runnable;
    }

    /**
     * Drives one native task on a pool thread: onPreExecute configures and starts it,
     * onRepeatExecute polls it, and the end hooks stop and destroy it. It also receives the native
     * callbacks, whose flags are volatile so the polling code sees them.
     */
    protected static class HCDNFileDownloaderRunnable extends XVideoInfiniteRetryRunnable<DownloadFileObjForCube> implements
            IHCDNDownloaderTaskCallBack {
        /**
         * Code reported to the host on failure. It is set on a creation failure, a start failure,
         * the native error callback, or creator error info.
         */
        private String errorCode;
        private HCDNDownloaderTask mInnerTask;
        private Context mContext;
        private BaseGradualVideoExecutor<DownloadFileObjForCube> mHost;
        private DBRequestController mDbController;
        private DownloadTimeHelper<DownloadFileObjForCube> mTimer;
        /**
         * Target file path fixed at construction from the bean's folder and name; polling checks
         * that this file exists before declaring completion.
         */
        private File isQsv;
        /**
         * isSuccess is set by OnComplete or by polling and isError by OnError; onRepeatExecute
         * checks the error first.
         */
        private volatile boolean isSuccess;
        private volatile boolean isError;
        private String taskTag;

        public HCDNFileDownloaderRunnable(Context cc, HCDNFileDownloadTask host, DBRequestController dbctrl) {
            this.mContext = cc;
            this.mHost = host;
            this.mDbController = dbctrl;
            this.mTimer = new DownloadTimeHelper<>();
            this.isQsv = new File(getBean().getSaveDir(), getBean().getFileName());
            this.isSuccess = false;
            this.isError = false;
            this.taskTag = host.mTaskTag;
        }

        /**
         * Stops the native task, hands it back to the creator and forgets it, so a second call
         * does nothing; if the creator is gone, only the stop happens.
         */
        private void destroyTask() {
            HCDNDownloaderTask hCDNDownloaderTask = this.mInnerTask;
            if (hCDNDownloaderTask != null) {
                hCDNDownloaderTask.Stop(0);
                HCDNDownloaderCreator hcdnDownloaderCreator = DownloadLoadManager.getInstance(this.mContext).getHCDNDownloaderCreator();
                if (hcdnDownloaderCreator != null) {
                    hcdnDownloaderCreator.DestroryTask(this.mInnerTask);
                }
                this.mInnerTask = null;
            }
        }

        /**
         * Sets acp to "1" when the DownloadCommon flag checked here is true and to "0" otherwise.
         */
        private void setACP() {
            if (this.mInnerTask != null) {
                Logger2.log(HCDNFileDownloadTask.TAG, "qiyiCom:", Boolean.valueOf(DownloadCommon.isQiyiCom()));
                if (DownloadCommon.isQiyiCom()) {
                    this.mInnerTask.SetParam("acp", "1");
                } else {
                    this.mInnerTask.SetParam("acp", "0");
                }
            }
        }

        private void setBizSide() {
            if (this.mInnerTask != null) {
                Logger2.log(HCDNFileDownloadTask.TAG, "SetParam: bussiness_side:  ", getBean().getBiz());
                this.mInnerTask.SetParam("bussiness_side", getBean().getBiz());
            }
        }

        /**
         * direct_traffic is set only on a mobile network and only with non-empty direct traffic
         * parameters, so Wi-Fi runs leave it unset.
         */
        private void setDirectTraffic() {
            String directTraffic;
            if (this.mInnerTask != null && NetworkTypeUtils.isMobileNetwork(this.mContext) && !TextUtils.isEmpty(directTraffic = DownloadTrafficHelper.getDirectParams())) {
                Logger2.log(HCDNFileDownloadTask.TAG, "SetParam: direct_traffic: ", directTraffic);
                this.mInnerTask.SetParam("direct_traffic", directTraffic);
            }
        }

        /**
         * The fingerprint goes to the creator-wide parameters through a static call rather than to
         * this task, and it is set even when empty. An UnsatisfiedLinkError from the native side
         * is logged, not thrown.
         */
        private void setFingerPrint() {
            try {
                if (DownloadLoadManager.getInstance(this.mContext).getHCDNDownloaderCreator() != null) {
                    String fp = DownloadExternalHelper.getFingerPrintInDownloader();
                    HCDNDownloaderCreator.SetCubeParam("device_fingerprint", fp);
                    if (!TextUtils.isEmpty(fp)) {
                        Logger2.log(HCDNFileDownloadTask.TAG, "fingerPrint:", fp);
                    } else {
                        Logger2.logMessage(HCDNFileDownloadTask.TAG, "fingerPrint:null");
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                ExceptionLogger.printError(e);
            }
        }

        /**
         * user_agent is set only when the bean supplies a non-empty value.
         */
        private void setUserAgent() {
            if (this.mInnerTask != null) {
                String ua = getBean().getUserAgent();
                if (!TextUtils.isEmpty(ua)) {
                    Logger2.log("HCDNFileDownloadTask", "SetParam: user_agent: ", ua);
                    this.mInnerTask.SetParam("user_agent", ua);
                }
            }
        }

        private void testError() {
            int roll;
            roll = new Random().nextInt(100);
            if (roll >= 80) {
                this.isError = true;
                this.errorCode = "-8361";
            }
        }

        @Override // com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack
        public void OnComplete(HCDNDownloaderTask t) {
            Logger2.log(HCDNFileDownloadTask.TAG, "HCDNDownloaderTask onComplete() >>> ", this.taskTag);
            this.isSuccess = true;
        }
        @Override // com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack
        public void OnError(HCDNDownloaderTask t, int error) {
            Logger2.logMessage(HCDNFileDownloadTask.TAG, "HCDNDownloaderTask OnError() >>> " + this.taskTag +",error:" +error);
            if (this.isSuccess && error == -1){
                Logger2.logMessage(HCDNFileDownloadTask.TAG, "onComplete&&OnError==-1");
                this.isError = false;
                return;
            }
            if (error == -9202) {
                Logger2.logMessage(HCDNFileDownloadTask.TAG, "check qsv error 9202");
                getBean().setErrorCode("9202");
                this.mHost.notifyDoing(-1);
                return;
            }
            this.errorCode = String.valueOf(error);
            // The broadcasts depend on the raw numeric text, before any rewrite from the task's
            // messages.
            if (this.errorCode.equals("-8528")) {
                Logger2.logMessage(HCDNFileDownloadTask.TAG, "catch cube error -528,send broadcast to my main");
                DownloadTrafficHelper.sendCuccBroadcast(this.mContext);
                DownloadTrafficHelper.sendTrafficExhaustBroadcast(this.mContext);
            }
            String vpsErrorCode = "";
            String vpsErrorCodeDes = "";
            if (this.mInnerTask != null) {
                try {
                    vpsErrorCode = this.mInnerTask.GetParam("CubeErrorMsg");
                    vpsErrorCodeDes = this.mInnerTask.GetParam("ErrorShowMsg");
                } catch (UnsatisfiedLinkError | NullPointerException e) {
                    ExceptionLogger.printThrowable(e);
                }
            }
            if (!TextUtils.isEmpty(vpsErrorCode)) {
                this.errorCode = vpsErrorCode;
                Logger2.log(HCDNFileDownloadTask.TAG, "vpsErrorCode:", vpsErrorCode);
            }
            if (!TextUtils.isEmpty(vpsErrorCodeDes)) {
                this.errorCode += "__" + vpsErrorCodeDes;
                Logger2.log(HCDNFileDownloadTask.TAG, "errorShowMsg:", vpsErrorCodeDes);
            }
            Logger2.log(HCDNFileDownloadTask.TAG, "errorCode:", this.errorCode);
            this.isError = true;
        }

        @Override // com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack
        public void OnProcess(HCDNDownloaderTask t, long total, long pos) {
            Logger2.log(HCDNFileDownloadTask.TAG, this.taskTag, " >>> HCDNDownloaderTask OnProcess() total = ", Long.valueOf(total), " >>> pos = ", Long.valueOf(pos));
        }

        @Override // com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack
        public void OnStartTaskSuccess(HCDNDownloaderTask t) {
            Logger2.log(HCDNFileDownloadTask.TAG, this.taskTag, " >>> HCDNDownloaderTask OnStartTaskSuccess()");
        }

        @Override
        public long getRetryInterval(long retryCount) {
            return 1000;
        }

        /**
         * Copies native progress onto the bean and notifies the host with the completed size. It
         * then marks success when the target file exists and the completed size has reached a
         * non-zero total.
         */
        public void onRepeatExecuteSafe(DownloadFileObjForCube obj) {
            long total = this.mInnerTask.GetFileSize();
            // A reported total of 0 keeps the bean's existing size.
            if (!(total == 0 || total == obj.getFileSize())) {
                obj.setFileSize(total);
            }
            long complete = this.mInnerTask.GetDownloadSize();
            // A count is stored when it is above either the bean size or 0, so with a non-negative
            // size a count of 0 keeps the previous completed size.
            if (complete > obj.getFileSize()) {
                obj.setCompleteSize(complete);
            } else if (complete > 0) {
                obj.setCompleteSize(complete);
            }
            // The native speed is multiplied by 1024 before it is stored, so 300 becomes 307200.
            obj.setSpeed(1024 * this.mInnerTask.GetSpeed(1));
            String addSpeed = "0";

            Logger2.log(HCDNFileDownloadTask.TAG, this.taskTag, " >>> HCDNDownloader下载中，已下载大小:", complete, "总大小:", total, ",", DownloadHelper.calculatePercent(complete, total), "%", "速度：", Long.valueOf(obj.getSpeed()), "加速度", addSpeed);
            this.mHost.notifyDoing(obj.getCompleteSize());
            // With a size of 5000, a completed size of 5000 and the file present, isSuccess is
            // set; a size of 0 never counts as done.
            if (this.isQsv.exists() && obj.getCompleteSize() >= obj.getFileSize() && obj.getFileSize() != 0) {
                Logger2.log(HCDNFileDownloadTask.TAG, this.taskTag, "文件存在");
                this.isSuccess = true;
            }
        }

        /**
         * Registering here is what routes native callbacks to this runnable; a null task is stored
         * without registration.
         */
        public void setInnerTask(HCDNDownloaderTask innerTask) {
            this.mInnerTask = innerTask;
            if (this.mInnerTask != null) {
                this.mInnerTask.RegisterTaskCallback(this);
            }
        }

        public void stop() {
            // stop is only another name for cancel; onAbort uses stop while onPause calls cancel
            // directly.
            cancel();
        }

        @Override
        public DownloadFileObjForCube getBean() {
            return this.mHost.getBean();
        }

        @Override
        public void onCancelled(DownloadFileObjForCube arg) {
            Logger2.log(HCDNFileDownloadTask.TAG, this.taskTag, " >>> onCancelled");
            this.mTimer.end(arg, this.mDbController);
            destroyTask();
        }

        @Override
        public void onPostExecute(DownloadFileObjForCube arg) {
            Logger2.logMessage(HCDNFileDownloadTask.TAG, "onPostExecute");
            this.mTimer.end(arg, this.mDbController);
            destroyTask();
        }

        @Override
        public boolean onPreExecute(DownloadFileObjForCube arg) {
            if (this.mInnerTask == null) {
                Logger2.log(HCDNFileDownloadTask.TAG, this.taskTag, " --任务创建失败");
                if (DownloadLoadManager.getInstance(this.mContext).getHCDNDownloaderCreator() == null) {
                    this.errorCode = "8007";
                } else {
                    this.errorCode = "8004";
                }
                // A missing task also calls downloadBigCoreIfNeed on the main process before
                // giving up.
                DownloadServiceCable.mainProcess().downloadBigCoreIfNeed();
                return false;
            }
            // The timer starts only once a native task exists, so the early failure path never
            // starts it.
            this.mTimer.start();
            // The path helper gets the fixed "files" name here, as in the rest of the class.
            if (TextUtils.isEmpty(arg.getSaveDir())) {
                arg.setSaveDir(DownloadExternalHelper.getVideoDownloadPath(HCDNFileDownloadTask.FALLBACK_DIR_NAME));
            }
            Logger2.log(HCDNFileDownloadTask.TAG, "file save dir:",  arg.getSaveDir());
            File destFile = new File(arg.getSaveDir());
            // For a missing folder only the storage check runs; nothing here creates the folder,
            // and the log always reports false.
            if (!destFile.exists()) {
                try {
                    StorageUtil.checkStorage(this.mContext, null);
                    Logger2.log(HCDNFileDownloadTask.TAG, destFile.getAbsolutePath(), ",文件夹不存在，创建文件夹！result:", Boolean.FALSE);
                } catch (SecurityException e) {
                    ExceptionHelper.printStackTrace(e);
                    Logger2.log(HCDNFileDownloadTask.TAG, destFile.getAbsolutePath(), "创建失败,原因 = ", e.getMessage());
                }
            }
            boolean exist = destFile.exists();
            boolean canWrite = destFile.canWrite();
            Logger2.log(HCDNFileDownloadTask.TAG, destFile.getAbsolutePath(), " 文件夹exist:", exist, "  canWrite:", canWrite);
            // A folder that exists but is not writable is deleted so the native library can create it again
            if (exist && !canWrite) {
                boolean delete = destFile.delete();
                Logger2.log(HCDNFileDownloadTask.TAG, destFile.getAbsolutePath(), "文件夹存在但不可写，删除文件夹，由底层库创建。删除结果:", delete);
            }
            // This file check only logs; its result does not affect the start.
            try {
                File qsvFile = new File(arg.getSaveDir(), arg.getFileName());
                exist = qsvFile.exists();
                canWrite = qsvFile.canWrite();
                Logger2.log(HCDNFileDownloadTask.TAG, qsvFile.getAbsolutePath(), ",文件Exist:", exist, ",CanWrite:", canWrite);
            } catch (SecurityException e) {
                ExceptionHelper.printStackTrace(e);
            }

            // All task parameters are set before Start so they are in place when the native task
            // begins.
            setBizSide();
            setDirectTraffic();
            setUserAgent();
            setACP();
            setFingerPrint();
            boolean result = this.mInnerTask.Start();
            Logger2.log(HCDNFileDownloadTask.TAG, this.taskTag, " >>> start result = ", result);
            // startFinish is reported to the host whether or not Start succeeded.
            this.mHost.startFinish();
            Logger2.log(HCDNFileDownloadTask.TAG, this.taskTag, " >>> startFinish");
            if (!result) {
                this.errorCode = "8005";
            }
            return result;
        }

        @Override
        public void onPreExecuteError(DownloadFileObjForCube arg) {
            HCDNDownloaderCreator hcdnDownloaderCreator = DownloadLoadManager.getInstance(this.mContext).getHCDNDownloaderCreator();
            if (hcdnDownloaderCreator != null) {
                String error_info = hcdnDownloaderCreator.GetParam("cube_errorinfo");
                if (!TextUtils.isEmpty(error_info)) {
                    if (error_info.contains("8813")) {
                        Logger2.log(HCDNFileDownloadTask.TAG,this.taskTag, ">>cube捕获权限不足");
                        this.errorCode = "8006";
                    }
                    HCDNFileDownloadTask.setCubeErrorInfo(error_info);
                }
            }
            this.mHost.endError(this.errorCode, true);
            this.mTimer.end(arg, this.mDbController);
            destroyTask();
        }

        @Override
        public boolean onRepeatExecute(DownloadFileObjForCube arg) {
            try {
                onRepeatExecuteSafe(arg);
            } catch (SecurityException e) {
                ExceptionLogger.printException(e);
            } catch (NumberFormatException e2) {
                ExceptionLogger.printException(e2);
            }
            if (this.isError) {
                Logger2.log(HCDNFileDownloadTask.TAG, "HCDNDownloader下载失败，", this.taskTag, ",errorCode:", this.errorCode);
                this.mTimer.end(arg, this.mDbController);
                this.mHost.endError(this.errorCode, true);
            } else if (this.isSuccess) {
                Logger2.log(HCDNFileDownloadTask.TAG, "HCDNDownloader下载完成，", this.taskTag);
                this.mHost.endSuccess();
            }

            return this.isError || this.isSuccess;
        }

    }
}
