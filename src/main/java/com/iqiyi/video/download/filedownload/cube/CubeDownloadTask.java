/*
 * Runs one file download through an external downloader task inside the executor framework.
 * onStart builds the inner task with createTask, sets its network and user-agent params, then
 * wraps it in an HCDNFileDownloaderRunnable that is submitted to the shared download pool. The
 * runnable starts the inner task in onPreExecute, polls progress in onRepeatExecute, and reports
 * back to this host through endSuccess or endError. The inner task's callbacks only set the
 * isSuccess and isError flags, which the polling reads. A non-null mRunnable marks a download in
 * flight, and pause, abort and both end hooks clear it so that a later onStart can run.
 */
package com.iqiyi.video.download.filedownload.cube;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.task.runnable.XInfiniteRetryRunnable;
import com.iqiyi.video.download.filedownload.DownloadCoreManager;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.pingback.FileDownloadLogCollector;
import com.iqiyi.video.download.thread.DownloadThreadPool;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.filedownload.utils.UserAgentUtils;
import com.iqiyi.video.download.recom.db.task.RecomDBController;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;
import com.velreren.hcdndownloader.HCDNDownloaderTask;
import com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack;

import java.io.File;
import java.util.concurrent.Future;

import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.network4.NetworkTypeUtils;

import passport.util.ExceptionLogger;

import logging.Logger2;

public class CubeDownloadTask extends XBaseTaskExecutor<FileDownloadObject> {
    private static final String FALLBACK_DIR_NAME = "files";
    /**
     * Keys given to the inner task's SetParam. CUBE_KEY_OPEN_CND is only passed to
     * CubeModel.buildJson as the Wi-Fi value and is never used as a key.
     */
    public static final String CUBE_KEY_CDN_PARAM = "cdn_param";
    public static final String CUBE_KEY_WIFI_NAME = "wifi_name";
    public static final String CUBE_KEY_OPEN_P2P = "p2p";
    public static final String CUBE_KEY_OPEN_CND = "";
    public static final String USER_AGENT = "user_agent";
    private static final String TAG = "CubeDownloadTask";
    /**
     * Values accepted by setNetModel. Any other value matches no case, so no params are set and
     * only the log line with tf-status "-1" runs.
     */
    public static final int NET_OFF = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    /**
     * Set by onStart and also handed to the runnable, which keeps its own copy. The runnable's
     * destroyTask nulls only that copy, not this field.
     */
    public volatile HCDNDownloaderTask mInnerTask;
    /**
     * The pool's handle for the submitted runnable. onPause and onAbort cancel it with
     * interruption and then drop it.
     */
    public volatile Future mFuture;
    /**
     * Non-null while a download is in flight, and onStart refuses to start while it is set.
     * Cleared by onPause, onAbort, onEndError and onEndSuccess.
     */
    public volatile HCDNFileDownloaderRunnable mRunnable;
    private Context mContext;
    /**
     * Taken from the file name at construction. If createTask later fills an empty file name, this
     * tag keeps the old value.
     */
    private String mTaskTag;

    /**
     * Static, so it is shared by every task, and the last writer wins. Written by
     * onPreExecuteError with the creator's error info.
     */
    private static volatile String cubeErrorInfo;
    /**
     * Read only when onStart builds a runnable, so replacing it affects only runnables created
     * afterwards.
     */
    public RecomDBController mDbController;

    public RecomDBController getDbController() {
        return mDbController;
    }

    public void setDbController(RecomDBController dbController) {
        mDbController = dbController;
    }


    public CubeDownloadTask(Context context, FileDownloadObject bean, RecomDBController dbController) {
        // The task starts in whatever status the bean already holds.
        this(context, bean, bean.getStatus(), dbController);
    }


    public CubeDownloadTask(Context context, FileDownloadObject bean, int status, RecomDBController dbController) {
        super(bean, status);
        mContext = context;
        mDbController = dbController;
        mTaskTag = bean.getFileName();
    }

    @Override
    public long getCompleteSize() {
        return getBean().getCompleteSize();
    }

    @Override
    protected boolean onPause() {
        Logger2.log(TAG, mTaskTag, " -- onPause>>");
        if (mRunnable == null) {
            return false;
        }
        FileDownloadLogCollector.log(getBean(), "onPause");
        try {
            // The runnable is cancelled first, and only then is the pool future cancelled with
            // interruption.
            mRunnable.cancel();
            mRunnable = null;
            if (mFuture != null) {
                mFuture.cancel(true);
                mFuture = null;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected boolean onAbort() {
        Logger2.log(TAG, mTaskTag, " -- onAbort>>");
        if (mRunnable == null) {
            return false;
        }
        FileDownloadLogCollector.log(getBean(), "onAbort");
        mRunnable.stop();
        mRunnable = null;
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
        return true;

    }

    @Override
    protected boolean onEndError(String errorCode, boolean notify) {
        Logger2.log(TAG, mTaskTag, " -- onEndError>>", errorCode);
        FileDownloadLogCollector.log(getBean(), "onEndError");
        getBean().setErrorCode(errorCode);
        mRunnable = null;
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        Logger2.log(TAG, mTaskTag, " onEndSuccess");
        FileDownloadLogCollector.log(getBean(), "onEndSuccess");
        mRunnable = null;
        return true;
    }

    /**
     * 设置CUBE下载中网络状态
     * @param netType   0:不联网，1:wifi，2:3g/xg
     */
    public void setNetModel(int netType){
        // Stays "-1" for NET_OFF and NET_WIFI. It changes only on the mobile path, when the data
        // source returns a non-empty value.
        String tfStatus = "-1";
        switch (netType){
            case NET_OFF:
                break;
            case NET_WIFI:
                if(mInnerTask!=null) {
                    // On Wi-Fi, the CDN param is built from the Wi-Fi constant and the current
                    // Wi-Fi name is attached.
                    mInnerTask.SetParam(CUBE_KEY_CDN_PARAM, CubeModel.buildJson(CUBE_KEY_OPEN_CND));
                    mInnerTask.SetParam(CUBE_KEY_WIFI_NAME, CubeModel.getWifiName(mContext));
                }
                // CubeModel.setCubeParam is static and runs even when there is no inner task, so
                // tf-status is set for the whole model.
                CubeModel.setCubeParam("tf-status",tfStatus);
                break;
            case NET_MOBILE:
                if(mInnerTask!=null) {
                    // On mobile, the Wi-Fi name is cleared and the CDN param is built from
                    // CubeModel's direct param instead.
                    mInnerTask.SetParam(CUBE_KEY_WIFI_NAME,"");
                }
                String mBusinessSide = CubeModel.getDirectParam();
                if(mInnerTask!=null) {
                    mInnerTask.SetParam(CUBE_KEY_CDN_PARAM, CubeModel.buildJson(mBusinessSide));
                }
                // 如果取不到tf-status，按-1处理
                if (FileDownloadAgent.getFileDownloadGetData() != null) {
                    tfStatus = FileDownloadAgent.getFileDownloadGetData().getTfStatus();
                    Logger2.logTrace(TAG, "getTfStatus:" + tfStatus);
                }
                // Covers both a data source that returns null or empty and one that has no
                // tf-status. Either way tf-status falls back to "-1".
                if(TextUtils.isEmpty(tfStatus)){
                    Logger2.logTrace(TAG, "getTfStatus is empty");
                    tfStatus = "-1";
                }
                CubeModel.setCubeParam("tf-status",tfStatus);
                break;
        }
        Logger2.log(TAG,"setNetModel>>net_type = ",netType, "; tf-status:", tfStatus);
    }

    public void setUserAgent() {
        String userAgent = getBean().getUserAgent();
        // The bean's own user agent wins. Only when it is empty is the A/B-test agent used, and
        // the runnable's own setUserAgent never applies that fallback.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = UserAgentUtils.getUserAgentInfoAbTest(mContext);
        }
        if (mInnerTask != null) {
            mInnerTask.SetParam(USER_AGENT, userAgent);
        }
    }


    @Override
    protected boolean onStart() {
        Logger2.log(TAG, mTaskTag, " -- onStart>>HCDN version = ", CubeModel.getCubeVersion());
        Logger2.logMessage("CubeModel","cube bizType:"+getBean().getBizType()+">>"+getBean().getId());
        // Refuses a second start while a runnable still exists, and returns false.
        if (mRunnable != null) {
            return false;
        }
        mInnerTask = null;
        // May return null. The runnable then fails in onPreExecute with an error code chosen by
        // whether the creator exists.
        mInnerTask = createTask(mContext, getBean());

        //创建hcdn task后设置对应的网络状态
        if (NetworkTypeUtils.isWifiNetwork(mContext)) {
            //Wifi
            setNetModel(NET_WIFI);
        } else if (NetworkTypeUtils.isMobileNetwork(mContext)) {
            setNetModel(NET_MOBILE);
        }
        setUserAgent();

        FileDownloadLogCollector.log(getBean(), "onStart");

        // The runnable reads the bean's download path in its constructor, so any file name filled
        // in by createTask must already be in place.
        mRunnable = new HCDNFileDownloaderRunnable(mContext, this, mDbController);
        // This registers the runnable as the inner task's callback. It must happen before submit
        // so that callbacks reach the flags that the polling reads.
        mRunnable.setInnerTask(mInnerTask);
        mFuture = DownloadThreadPool.DOWNLOAD_POOL.submit(mRunnable);
        return true;
    }

    public Future getFuture() {
        return mFuture;
    }

    public void setFuture(Future future) {
        mFuture = future;
    }

    public HCDNDownloaderTask getInnerTask() {
        return mInnerTask;
    }

    /**
     * Replacing the task here does not update the copy held by an existing runnable.
     */
    public void setInnerTask(HCDNDownloaderTask hcdnDownloaderTask) {
        mInnerTask = hcdnDownloaderTask;
    }

    public HCDNFileDownloaderRunnable getRunnable() {
        return mRunnable;
    }

    public void setRunnable(HCDNFileDownloaderRunnable runnable) {
        mRunnable = runnable;
    }

    /**
     * Implements the retry-runnable hooks and the inner task's callbacks. The callbacks set
     * volatile flags, onRepeatExecute returns true once either flag is set, and onPostExecute
     * turns the flags into endError or endSuccess on the host. Error wins over success.
     */
    protected static class HCDNFileDownloaderRunnable extends XInfiniteRetryRunnable<FileDownloadObject> implements IHCDNDownloaderTaskCallBack {
        private XBaseTaskExecutor<FileDownloadObject> mHost;
        private HCDNDownloaderTask mInnerTask;
        /**
         * Both qsvFile and mCompleteFile point at the final download path. qsvFile is used by the
         * polling success check, and mCompleteFile by checkFile and unzip.
         */
        private File qsvFile;
        /**
         * These are volatile so that writes made in the inner task's callbacks are seen by the
         * polling code.
         */
        private volatile boolean isSuccess;
        private volatile boolean isError;
        //本地文件已存在且校验通过
        private volatile boolean isPreSuccess;
        private Context mContext;
        private File mCompleteFile;
        /**
         * The temporary ".ctp" file next to the target. It is deleted on a forced download and
         * passed to verifyFile.
         */
        private File mDownloadingFile;
        /**
         * Filled by onPreExecute's failure paths, onPreExecuteError and OnError, and handed to the
         * host's endError.
         */
        private String errorCode;
        private RecomDBController mDbController;
        private String taskTag;

        public HCDNFileDownloaderRunnable(Context context, CubeDownloadTask host, RecomDBController dbController) {
            mContext = context;
            // mHost must be assigned before the lines below, because getBean() delegates to the
            // host.
            mHost = host;
            mDbController = dbController;
            qsvFile = new File(getBean().getDownloadPath());
            isSuccess = false;
            isError = false;
            taskTag = host.mTaskTag;
            mCompleteFile = new File(getBean().getDownloadPath());
            mDownloadingFile = new File(getBean().getDownloadPath() + ".ctp");
        }

        @Override
        public FileDownloadObject getBean() {
            return mHost.getBean();
        }

        public void stop() {
            cancel();
        }

        @Override
        public void onCancelled(FileDownloadObject bean) {
            Logger2.log(TAG, taskTag, " onCancelled");
            if (isPreSuccess) {
                mHost.setStatus(1);
                mHost.endSuccess();
            }
            destroyTask();
        }

        @Override
        public long getRetryInterval(long times) {
            // Waits a fixed 1000 ms between retries, whatever the retry count.
            return 1000;
        }

        @Override
        public void onPostExecute(FileDownloadObject bean) {
            Logger2.log(TAG, taskTag, " onPostExecute");
            // Status 1 is set before either end call. If neither flag is set, nothing is reported
            // and the task is only destroyed.
            mHost.setStatus(1);
            if (isError) {
                mHost.endError(errorCode, true);
            } else if (isSuccess) {
                mHost.endSuccess();
            }
            destroyTask();
        }

        @Override
        public boolean onPreExecute(FileDownloadObject bean) {

            if (mInnerTask == null) {
                Logger2.log(TAG, taskTag, " --任务创建失败");
                DownloadCoreManager downloadCoreManager = DownloadCoreManager.getInstance(mContext);
                HCDNDownloaderCreator creator = downloadCoreManager.getHCDNDownloadCreator();
                // 8007 when there is no creator at all, and 8004 when a creator exists but
                // returned no task. onPreExecuteError may still replace the code.
                if (creator == null) {
                    errorCode = "8007";
                } else {
                    errorCode = "8004";
                }
                return false;
            }

            Logger2.log(TAG, "file save dir:", bean.getSaveDir());
            File saveFile = new File(bean.getSaveDir());
            if (!saveFile.exists()) {
                try {
                    // If the save directory is missing, storage is reinitialised. A
                    // SecurityException is logged and setup continues.
                    StorageUtil.initStorage(mContext, null);
                    Logger2.log(TAG, saveFile.getAbsolutePath(), ",文件夹不存在，创建文件夹！result:", Boolean.FALSE);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Logger2.log(TAG, saveFile.getAbsolutePath(), "创建失败,原因 = ", e.getMessage());
                }
            }
            boolean exist = saveFile.exists();
            boolean canWrite = saveFile.canWrite();
            Logger2.log(TAG, saveFile.getAbsolutePath(), " 文件夹exist:", exist, "  canWrite:", canWrite);

            // An existing but unwritable directory is deleted so that the download library can
            // create it again.
            if (exist && !canWrite) {
                boolean deleteResult = saveFile.delete();
                Logger2.log(TAG, saveFile.getAbsolutePath(), "文件夹存在但不可写，删除文件夹，由底层库创建。删除结果:", deleteResult);
            }

            try {
                // f2 is used only to log whether the target exists and is writable.
                File f2 = new File(getBean().getDownloadPath());
                exist = f2.exists();
                canWrite = f2.canWrite();
                Logger2.log(TAG, f2.getAbsolutePath(), ",文件Exist:", exist, ",CanWrite:", canWrite);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // On a forced download the complete file is deleted first. The temp file is deleted
            // only when no complete file exists, because of the else-if.
            if(getBean().forceDownload()) {
                if (mCompleteFile.exists()) {
                    boolean delete = mCompleteFile.delete();
                    DlLog.log(TAG, formatId(bean), "force download, delete complete file:", delete);
                } else if (mDownloadingFile.exists()) {
                    boolean delete = mDownloadingFile.delete();
                    DlLog.log(TAG, formatId(bean), "force download, delete temp file:", delete);
                }
            }
            // check file
            if (checkFile(bean, mCompleteFile, mDownloadingFile)) {
                //本地文件存在且验证通过，回调成功
                isPreSuccess = true;
                // Cancelling here, instead of returning success directly, routes completion
                // through onCancelled, which checks isPreSuccess.
                cancel();
                Logger2.log(TAG, taskTag, " check complete file exist = true");
                return false;
            }

            // All params are set before Start. This setUserAgent only applies a non-empty bean
            // agent, so an agent set by the host stays in place otherwise.
            setBizSide();
            setDirectTraffic();
            setUserAgent();
            boolean result = mInnerTask.Start();
            Logger2.log(TAG, taskTag, " >>> start result = ", result);
            Logger2.log(TAG, taskTag, " >>> startFinish");

            // A failed Start records 8005 and status 1 before returning false.
            if (!result) {
                errorCode = "8005";
                mHost.setStatus(1);
            }
            return result;
        }

        @Override
        public void onPreExecuteError(FileDownloadObject bean) {
            DownloadCoreManager downloadCoreManager = DownloadCoreManager.getInstance(mContext);
            HCDNDownloaderCreator creator = downloadCoreManager.getHCDNDownloadCreator();
            if (creator != null) {
                String cubeError = creator.GetParam("cube_errorinfo");
                if (!TextUtils.isEmpty(cubeError)) {
                    // 检测异常原因
                    if (cubeError.contains("8813")) {
                        Logger2.log(TAG, taskTag, ">>cube捕获权限不足");
                        errorCode = "8006";

                    }
                    setCubeErrorInfo(cubeError);
                }
            }
            mHost.endError(errorCode, true);
            destroyTask();
        }

        protected String formatId(FileDownloadObject bean) {
            // A null bean yields an empty tag, so logging never fails on it.
            if(bean != null) {
                return FileDownloadHelper.getFormatTag(bean.getFileName());
            }
            return "";
        }

        /**
         * The qsvFile parameter shadows the field. A file that fails verification is deleted and
         * false is returned, so the download runs fresh. Without verification, a 5 MB file sets
         * both completeSize and totalSize to 5 MB and counts as done.
         */
        private boolean checkFile(FileDownloadObject bean, File qsvFile, File ctpFile) {
            DlLog.log(TAG, formatId(getBean()), ">>check file before start task");
            if (qsvFile.exists()) {
                if(bean.getDownloadConfig().needVerify) {
                    DlLog.log(TAG, formatId(getBean()), ">>needVerify = ", bean.getDownloadConfig().needVerify);
                    // Only a result of exactly 1 counts as verified.
                    if (FileDownloadHelper.verifyFile(bean, qsvFile, ctpFile) == 1) {
                        DlLog.log(TAG, formatId(getBean()), ">>verify success");
                        return true;
                    } else {
                        DlLog.log(TAG, formatId(getBean()), ">>verify failed ,delete file = ", qsvFile.getAbsolutePath());
                        boolean result = qsvFile.delete();
                        DlLog.log(TAG, formatId(getBean()), ">>delete:", result);
                    }
                } else {
                    bean.completeSize = qsvFile.length();
                    bean.totalSize = qsvFile.length();
                    return true;
                }
            }
            return false;
        }

        public void setInnerTask(HCDNDownloaderTask task) {
            mInnerTask = task;
            if (mInnerTask != null) {
                // Passing null leaves no callback registered.
                mInnerTask.RegisterTaskCallback(this);
            }
        }

        protected void statisticDownloadTime(FileDownloadObject bean) {
            // Adds this session to the stored time. For example, start 10000 ms, now 25000 ms and
            // a previous 3000 ms give 18000 ms.
            long startTime = bean.getDownloadStartTime();
            long endTime = System.currentTimeMillis();
            long lastTime = bean.getDownloadTime();
            bean.setDownloadTime(endTime - startTime + lastTime);
            bean.setDownloadStartTime(startTime);
            long downloadTime = bean.getDownloadTime();
            long avgspeed = bean.getAvgSpeed();
            DlLog.log(TAG, formatId(bean), " downloadStartTime:", startTime);
            DlLog.log(TAG, formatId(bean), " downloadEndTime:", endTime);
            DlLog.log(TAG, formatId(bean), " lastDownloadTime:", lastTime);
            DlLog.log(TAG, formatId(bean), " avg speed:", avgspeed, " KB/s");
            DlLog.log(TAG, formatId(bean), " download time:", downloadTime / 1000, " s");
            DlLog.log(TAG, formatId(bean), " download complete");
        }

        @Override
        public boolean onRepeatExecute(FileDownloadObject bean) {
            // The start time is reset on every poll.
            long startTime = System.currentTimeMillis();
            bean.setDownloadStartTime(startTime);
            // Only SecurityException and NumberFormatException are caught. The flags are still
            // checked afterwards, so a flag set by a callback is not lost.
            try {
                onRepeatExecuteSafe(bean);
            } catch (SecurityException e) {
                ExceptionLogger.logWarning(e);
            } catch (NumberFormatException e1) {
                ExceptionLogger.logWarning(e1);
            }
            if (isError) {
                Logger2.log(TAG, taskTag, "download error，",
                        ",errorCode:", errorCode);
            } else if (isSuccess) {
                Logger2.log(TAG, taskTag, " download success");

                // Unzip runs on the poll that first sees success, before onPostExecute. Its result
                // is only logged and does not change the outcome.
                boolean unzipResult = FileDownloadHelper.unzipFile(getBean(), mCompleteFile);
                if(unzipResult == false) {
                    DlLog.log(TAG, taskTag, " unzip failed");
                } else {
                    DlLog.log(TAG, taskTag, " unzip success");
                }
            }

            // Returning true ends the repeating; the flags may have been set by callbacks or by
            // the size check.
            return isError || isSuccess;
        }

        public void onRepeatExecuteSafe(FileDownloadObject bean) {
            long prevTotalSize = bean.getFileSize();
            long totalSize = 0;
            totalSize = mInnerTask.GetFileSize();
            // A reported size of zero, or one equal to the stored size, leaves the bean unchanged.
            if (totalSize != 0 && totalSize != prevTotalSize) {
                bean.setFileSize(totalSize);
            }
            long completeSize = mInnerTask.GetDownloadSize();
            // Together these branches update completeSize whenever the reported value is positive,
            // so with a non-negative file size a zero report keeps the earlier value.
            if (completeSize > bean.getFileSize()) {
                bean.setCompleteSize(completeSize);
            } else if (completeSize > 0) {
                bean.setCompleteSize(completeSize);
            }
            // The rate from GetSpeed(1) is multiplied by 1024 before it is stored.
            bean.setSpeed(mInnerTask.GetSpeed(1) * 1024);
            // The percent uses the raw reported total, which can be zero even when the bean keeps
            // an older size.
            Logger2.log(TAG, taskTag, " >>>downloading，进度:", CubeModel.calculatePercent(completeSize, totalSize), "%，速度:", StringUtils.formatSize(bean.getSpeed()) + "/s");
            mHost.notifyDoing(bean.getCompleteSize());
            if (qsvFile.exists()) {
                // Success needs the final file to exist and the progress to reach a non-zero size.
                // For example, 100 of 100 succeeds, while 100 with a size of 0 keeps polling.
                if (bean.getCompleteSize() >= bean.getFileSize() && bean.getFileSize() != 0) {
                    Logger2.log(TAG, taskTag, " check qsv exist");
                    isSuccess = true;
                }
            }
        }

        private void setBizSide() {
            if(mInnerTask != null) {
                // The business side is "downloader_" followed by the bean's biz type.
                String taskBizSide = "downloader_" + getBean().getBizType();
                Logger2.log(TAG, "SetParam: bussiness_side:  ", taskBizSide);
                mInnerTask.SetParam("bussiness_side", taskBizSide);
                int priority = getBean().getPrority();
                String taksPriority;
                // Priority 0 maps to low and 10 to high. Any other value, such as 5, maps to
                // normal.
                switch (priority) {
                    case 0:
                        taksPriority = "low";
                        break;
                    case 10:
                        taksPriority = "high";
                        break;
                    default:
                        taksPriority = "normal";
                        break;
                }

                // set download priority
                mInnerTask.SetParam("download_priority", taksPriority);
            }
        }

        private void setDirectTraffic() {
            // Set direct traffic only when network is mobile
            if(mInnerTask != null && NetworkTypeUtils.isMobileNetwork(mContext)) {
                String directTraffic = CubeModel.getDirectParam();
                if(!TextUtils.isEmpty(directTraffic)) {
                    Logger2.log(TAG, "SetParam: direct_traffic: ", directTraffic);

                    mInnerTask.SetParam("direct_traffic", directTraffic);
                }
            }
        }

        private void setUserAgent() {
            if(mInnerTask != null) {
                String ua = getBean().getUserAgent();
                if(!TextUtils.isEmpty(ua) ) {
                    Logger2.log(TAG, "SetParam: user_agent: ", ua);
                    mInnerTask.SetParam(USER_AGENT, ua);
                }
            }
        }

        /**
         * Stops the task, then destroys it through the creator when one exists. Nulling the field
         * makes later calls from onCancelled, onPostExecute or onPreExecuteError do nothing.
         */
        private void destroyTask() {
            if (mInnerTask != null) {
                mInnerTask.Stop(0);
                HCDNDownloaderCreator hcdnDownloadCreator = DownloadCoreManager.getInstance(mContext).getHCDNDownloadCreator();
                if (hcdnDownloadCreator != null) {
                    hcdnDownloadCreator.DestroryTask(mInnerTask);
                }
                mInnerTask = null;
            }
        }

        @Override
        public void OnStartTaskSuccess(HCDNDownloaderTask task) {
            // Only logs; start success is taken from Start()'s return value in onPreExecute.
            Logger2.log(TAG, taskTag, " >>>cube callback OnStartTaskSuccess()");

        }

        @Override
        public void OnProcess(HCDNDownloaderTask task, long totalSize, long completeSize) {
            // Only logs. Progress that the host sees comes from polling in onRepeatExecuteSafe.
            Logger2.log(TAG, taskTag, " >>>cube callback OnProcess() >>> completeSize = ", StringUtils.formatSize(completeSize) + " totalSize = ", StringUtils.formatSize(totalSize));
        }

        @Override
        public void OnComplete(HCDNDownloaderTask task) {
            Logger2.log(TAG, taskTag, " cube callback onComplete");
            // The next poll sees this flag and returns true, and onPostExecute then calls
            // endSuccess.
            isSuccess = true;
        }

        @Override
        public void OnError(HCDNDownloaderTask task, int error) {
            Logger2.logMessage(TAG, taskTag + " cube callback OnError() >>> ,error:" + error);
            //已经成功，且为-1，则忽略。否则做error处理。
            if (isSuccess && error == -1) {
                Logger2.logMessage(TAG, "onComplete&&OnError==-1");
                isError = false;
            } else {
                if (error == -9202) {
                    Logger2.logMessage(TAG, "check qsv error 9202");
                    getBean().setErrorCode("9202");
                    mHost.notifyDoing(-1);
                } else {
                    // The numeric code is replaced by CubeErrorMsg when that is non-empty, then
                    // "__" and ErrorShowMsg are appended. For example, -100 with an empty
                    // CubeErrorMsg and ErrorShowMsg "A" gives "-100__A".
                    errorCode = String.valueOf(error);
                    if (errorCode.equals("-8528")) {
                        Logger2.logMessage(TAG, "catch cube error -528,send broadcast to my main");
                    }
                    // 缓存异常错误信息
                    String cubeErrorMsg = "";
                    String vpsErrorCode = "";
                    if (mInnerTask != null) {
                        try {
                            cubeErrorMsg = mInnerTask.GetParam("CubeErrorMsg");
                            vpsErrorCode = mInnerTask.GetParam("ErrorShowMsg");
                        } catch (UnsatisfiedLinkError | NullPointerException ex) {
                            ExceptionLogger.logError(ex);
                        }
                    }
                    if (!TextUtils.isEmpty(cubeErrorMsg)) {
                        errorCode = cubeErrorMsg;
                        Logger2.log(TAG, "vpsErrorCode:", cubeErrorMsg);
                    }
                    if (!TextUtils.isEmpty(vpsErrorCode)) {
                        errorCode = errorCode + "__" + vpsErrorCode;
                        Logger2.log(TAG, "errorShowMsg:", vpsErrorCode);
                    }
                    Logger2.log(TAG, "errorCode:", errorCode);
                    isError = true;
                }
            }
        }
    }

    /**
     * Returns null when there is no creator or when the creator returns no task. The fid comes
     * from the bean, or else from the URL's last segment.
     */
    protected static HCDNDownloaderTask createTask(Context context, FileDownloadObject bean) {
        HCDNDownloaderTask hcdnTask;
        DownloadCoreManager downloadCoreManager = DownloadCoreManager.getInstance(context);
        HCDNDownloaderCreator creator = downloadCoreManager.getHCDNDownloadCreator();
        if (creator == null) {
            Logger2.logMessage(TAG, "创建时传入的HCDNDownloaderCreator为null");
            return null;
        }
        String url = bean.getDownloadUrl();
        String fid = bean.cubeFid();
        if (TextUtils.isEmpty(fid)) {
            fid = getFileNameFromUrl(url);
        }
        Logger2.log(TAG, "fid:", fid);
        // An empty file name is filled from the URL segment, or from the fid when that segment is
        // empty.
        if (TextUtils.isEmpty(bean.getFileName())) {
            String fileName = getFileNameFromUrl(url);
            bean.setFileName(TextUtils.isEmpty(fileName) ? fid : fileName);
        }
        String savePath = new File(bean.getDownloadPath()).getAbsolutePath();
        String uuid = CubeModel.getCubeUUID(context);
        // For example, a fid "b.apk" gives the qypid "b.apk_" followed by the legacy platform id.
        String qypid = fid + "_" + PlatformUtil.getLegacyPlatformId(QyContext.getAppContext());
        Logger2.logMessage(TAG, "创建非QSV离线任务");
        Logger2.logDetail(TAG,
                "\nfid = ", fid,
                "\nfilePath = ", savePath,
                "\nuserUuid = ", uuid,
                "\nqypid = ", qypid);
        //cube create task
        hcdnTask = creator.CreateTaskByUrl(url, String.valueOf(bean.getFileSize()), savePath, uuid, qypid, fid);
        if (hcdnTask == null) {
            Logger2.logMessage(TAG, "task为空！！");
        } else {
            Logger2.log(TAG, "taskid= ", hcdnTask.jtaskptr, " hashcode =", hcdnTask.hashCode());
        }
        return hcdnTask;
    }

    private static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf(47);
        if (index <= 0 || index == url.length() - 1) {
            //如果url以"/"结尾则返回"";
            return "";
        }
        return url.substring(index + 1);
    }

    /**
     * Synchronized static accessors over the field shared by all tasks; the value is whatever the
     * last failing start stored.
     */
    public static synchronized String getCubeErrorInfo() {
        return cubeErrorInfo;
    }

    public static synchronized void setCubeErrorInfo(String error) {
        cubeErrorInfo = error;
    }

}
