/*
 * Downloads an F4V video that is split into sections, each saved as its own file. The task
 * executor submits one F4vMainRunnable to the download pool. That runnable makes sure the section
 * JSON is on disk and parsed into the bean, then submits one SectionRunnable per section to a
 * separate F4V pool and keeps polling their state to update progress and speed and to decide
 * success, failure or a pause. Each SectionRunnable authenticates for a real address, resumes at a
 * 2 MiB block boundary and streams data; non-header blocks are checked against CRC values that a
 * CRCRunnable fetches, and waiting section threads are woken once it is done. Cancelling the task
 * cancels the main runnable, which switches off every section and its CRC job.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.constants.DownloadConstants;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.deliver.DownloadTimeHelper;
import com.iqiyi.video.download.engine.switcher.BoolSwitcher;
import com.iqiyi.video.download.engine.switcher.ISwitcher;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.task.runnable.XInfiniteRetryRunnable;
import com.iqiyi.video.download.filedownload.http.FileDownloadProxy;
import com.iqiyi.video.download.thread.DownloadThreadPool;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.flv.crc.CRCUtils;
import com.iqiyi.video.download.flv.crc.CRCVerfiyConfig;
import com.iqiyi.video.download.flv.crc.F4vCRc;
import com.iqiyi.video.download.key.QiyiKeyManager;
import com.iqiyi.video.download.key.QiyiVipInfo;
import com.iqiyi.video.download.monitor.DownloadInfoMonitor;
import com.iqiyi.video.download.monitor.DownloadStatusMonitor;
import com.iqiyi.video.download.utils.DownloadDeliverHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;
import logging.Logger2;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;

import tv.pps.jnimodule.localserver.F4vJsonUtil;
import tv.pps.jnimodule.localserver.F4vSection;
import tv.pps.jnimodule.localserver.F4vSectionContent;

/**
 * Executor for one DownloadObject that holds at most one F4vMainRunnable at a time and reports
 * each lifecycle step to the status monitor and, with the codes 0, 2, 1 and -1, to the info log.
 */
public class F4vDownloadTask extends XBaseTaskExecutor<DownloadObject> {

    private static final String TAG = "F4vDownloadTask";
    /**
     * Sent as the cid value both to the VIP info lookup and in the query of the VIP request
     * address.
     */
    private static final String CID = "YOUR_CID";
    /**
     * 2,097,152 bytes (2 MiB): the read buffer size, the unit that each CRC value covers, the
     * alignment for resuming, and the free space asked for by isFull.
     */
    private static final int BUFFER_SIZE = 2097152;
    /**
     * Progress and speed are pushed to the host only after at least 10,240 more bytes and at least
     * 2,000 ms since the last push; both limits must be met.
     */
    private static final int DOWNLOAD_INTERVAL_SIZE = 10240;
    private static final int DOWNLOAD_INTERVAL_TIME = 2000;

    /**
     * Static, so these counts are shared by every call of retryDownloadJsonFile in the process,
     * whichever task makes it.
     */
    private static int finiteRetry;
    private static int infiniteRetry;

    private Context mContext;
    /**
     * Non-null while a run is active; onStart uses it to refuse a second start, and exitRunnable
     * or onEndSuccess clear it.
     */
    private F4vMainRunnable mRunnable;
    private DBRequestController mDbController;
    private Future mFuture;

    /**
     * Takes the initial status from the bean itself.
     */
    public F4vDownloadTask(Context context, DownloadObject bean, DBRequestController dbController) {
        this(context, bean, bean.getStatus(), dbController);
    }

    public F4vDownloadTask(
            Context context,
            DownloadObject bean,
            int status,
            DBRequestController controller
    ) {
        super(bean, status);
        // Stores the application context, so the long-lived task and its worker threads do not
        // keep the context that was passed in.
        mContext = context.getApplicationContext();
        mDbController = controller;
    }

    /**
     * Clears any error code left by an earlier run, starts the main runnable on the download pool
     * and starts monitoring. Returns false without doing anything when a runnable already exists.
     */
    @Override
    public boolean onStart() {
        Logger2.log(TAG, getBean().getFullName(), "onStart");
        getBean().errorCode = "";

        if (mRunnable != null) {
            return false;
        }
        mRunnable = new F4vMainRunnable(mContext, getBean(), this, mDbController);
        mFuture = DownloadThreadPool.DOWNLOAD_POOL.submit(mRunnable);
        DownloadStatusMonitor.getInstance().startMonitor(getBean());
        DownloadInfoMonitor.recordDownloadLogAsyn(mContext, getBean(), 0);
        return true;
    }

    /**
     * Ends monitoring as a pause, logs it and cancels the runnable, which also switches off every
     * section thread.
     */
    @Override
    public boolean onPause() {
        Logger2.log(TAG, getBean().getFullName(), "onPause");
        DownloadStatusMonitor.getInstance().endMonitor(DownloadStatusMonitor.EndMonitorType.PAUSE);
        DownloadInfoMonitor.recordDownloadLogAsyn(mContext, getBean(), 2);
        exitRunnable();
        return true;
    }

    @Override
    public boolean onAbort() {
        Logger2.log(TAG, getBean().getFullName(), "onAbort");
        DownloadStatusMonitor.getInstance().endMonitor(DownloadStatusMonitor.EndMonitorType.ABORT);
        exitRunnable();
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        Logger2.log(TAG, getBean().getFullName(), "onEndSuccess");
        DownloadStatusMonitor.getInstance().endMonitor(DownloadStatusMonitor.EndMonitorType.SUCCESS);
        DownloadInfoMonitor.recordDownloadLogAsyn(mContext, getBean(), 1);
        // onPostExecute has already cancelled the sections before endSuccess is called, so only
        // the reference is dropped here, which lets a later onStart create a new runnable.
        mRunnable = null;
        return true;
    }

    @Override
    protected boolean onEndError(String errorCode, boolean isImmediate) {
        Logger2.log(TAG, getBean().getFullName(), "onEndError = ", errorCode);
        // Keeps the code on the bean so it is still available after the runnable is gone.
        getBean().errorCode = errorCode;
        DownloadStatusMonitor.getInstance().endMonitor(DownloadStatusMonitor.EndMonitorType.ERROR);
        DownloadInfoMonitor.recordDownloadLogAsyn(mContext, getBean(), -1);
        exitRunnable();
        return true;
    }

    /**
     * Safe to call twice: the second call finds mRunnable null and does nothing.
     */
    private void exitRunnable() {
        if (mRunnable != null) {
            mRunnable.cancel();
            mRunnable = null;
        }
    }

    @Override
    public long getCompleteSize() {
        return getBean().getCompleteSize();
    }

    //下载json文件，失败时按界面是否可见进行无限或有限重试
    protected static boolean retryDownloadJsonFile(DownloadObject bean, ISwitcher switcher) {
        // Deletes any existing JSON file and downloads it again until it succeeds or the switcher
        // turns off. While the download view is visible it retries with no limit, using a sleep
        // time from the infinite retry counter; otherwise it gets a limited number of tries
        // through getSleepTimeForfiniteRetry with a limit of 3. Returns true only when the
        // switcher is still on and the file exists.
        Logger2.logMessage(TAG, "retryDownloadJsonFile");
        // The same path that onPreExecute checks for an existing JSON file.
        File jsonFile = new File(bean.downloadFileDir, bean.fileName);
        File parentFile = jsonFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Removes the old file, so the exists() check at the end can only see a file written by
        // this call.
        if (jsonFile.exists()) {
            boolean deleted = jsonFile.delete();
            Logger2.log(TAG, jsonFile.getAbsolutePath(), " create file:", deleted);
        }
        String jsonUrl = bean.f4vJsonUrl;
        Random random = new Random();
        while (switcher.isOn()) {
            // byte2File returning -1 counts as a failed write. The loop also ends when the
            // switcher turns off during the request, and the check after the loop tells the two
            // cases apart.
            if (FileDownloadHelper.byte2File(new FileDownloadProxy<>(QyContext.getAppContext()).getByteStream(jsonUrl),
                    jsonFile.getAbsolutePath()) != -1 || !switcher.isOn()) {
                Logger2.log(TAG, bean.getName(), ">>>下载json文件成功");
                break;
            }
            if (DownloadConstants.isDownloadViewVisible()) {
                // Resets the finite counter, so each time the view is hidden a new finite budget
                // starts.
                finiteRetry = 0;
                int sleepTime = DownloadHelper.getSleepTimeForInfiniteRetry(random, infiniteRetry);
                infiniteRetry++;
                Logger2.log(TAG, "无限重试>>下载json:", infiniteRetry, ">>sleep>>", sleepTime);
                DownloadHelper.sleep(switcher.isOn(), sleepTime);
                continue;
            }
            // A return of -1 means the finite budget is used up; the counter is reset and the
            // method gives up with false.
            int sleepTime = DownloadHelper.getSleepTimeForfiniteRetry(random, finiteRetry, 3);
            finiteRetry++;
            if (sleepTime == -1) {
                finiteRetry = 0;
                Logger2.logMessage(TAG, "有限重试>>>下载json失败，有限重试结束");
                return false;
            }
            Logger2.log(TAG, "有限重试>>>下载json:", finiteRetry, ">>sleep>>", sleepTime);
            DownloadHelper.sleep(switcher.isOn(), sleepTime);
        }
        // A stop by the switcher returns false even if the file was written.
        if (!switcher.isOn()) {
            return false;
        }
        return jsonFile.exists();
    }

    /**
     * Drives one F4V download through the XInfiniteRetryRunnable callbacks. onPreExecute prepares
     * the sections and starts them, and onRepeatExecute is polled and returns true only once the
     * download has ended, either with every section finished or with one section failed. It
     * implements ISwitcher so the static JSON retry loop stops as soon as this runnable stops
     * running.
     */
    protected static class F4vMainRunnable extends XInfiniteRetryRunnable<DownloadObject> implements ISwitcher {
        /**
         * Passed to every SectionRunnable as its retry maximum.
         */
        private static final int F4V_MAX_REQUEST_COUNT = 3;
        private XBaseTaskExecutor<DownloadObject> mHost;
        private Context mContext;
        private DownloadObject mBean;
        private DBRequestController mDbController;
        /**
         * sectionTasks and sectionFutures are built in onPreExecute with matching indexes, and
         * cancelAllTask relies on that pairing. Both stay null if the runnable is cancelled before
         * sections are created.
         */
        private SectionRunnable[] sectionTasks;
        private Future[] sectionFutures;
        /**
         * Static, so one pool is shared by all main runnables. It is loaded in the static block
         * and loaded again in onPreExecute if it is still null.
         */
        private static ExecutorService mThreadPool;
        /**
         * Makes sure createPfvs is called at most once while progress is being reported; the call
         * on completion does not check it.
         */
        private boolean hasCreatePFVSFile = false;

        static {
            createThreadPool();
        }

        /**
         * Baseline for the speed calculation. Both values start at 0, so the first push measures
         * from zero.
         */
        private long lastCompleteSize = 0;
        private long lastUpdateTime = 0;
        /**
         * Set only by onRepeatExecute and read by onPostExecute to choose between endSuccess and
         * endError.
         */
        private boolean isDownloadSuccess = false;
        /**
         * Error code reported by onPreExecuteError or onPostExecute. It is set here or copied from
         * the section that failed.
         */
        private String errorCode;
        /**
         * Measures download time. A start time of 0 is used below to mean the timer is stopped,
         * and end() stores the time through the bean and the database controller.
         */
        private DownloadTimeHelper mTimer = new DownloadTimeHelper();

        public F4vMainRunnable(
                Context context,
                DownloadObject bean,
                XBaseTaskExecutor<DownloadObject> host,
                DBRequestController dbController
        ) {
            mContext = context;
            mBean = bean;
            mHost = host;
            mDbController = dbController;
        }

        @Override
        public DownloadObject getBean() {
            return mBean;
        }

        /**
         * Cancels the base runnable first, so isOn() turns false for any JSON retry loop, then
         * stops every section.
         */
        @Override
        public void cancel() {
            super.cancel();
            cancelAllTask();
            Logger2.logMessage(TAG, "cancel");
        }

        /**
         * Switches off each unfinished section so its loop and CRC job stop, then interrupts every
         * submitted future with cancel(true). The second loop only reads sectionTasks[i] for
         * logging.
         */
        private void cancelAllTask() {
            Logger2.logMessage(TAG, "cancelAllTask");
            if (sectionTasks != null) {
                for (SectionRunnable sectionTask : sectionTasks) {
                    if (sectionTask != null && !sectionTask.isFinish()) {
                        sectionTask.cancel();
                    }
                }
            }
            if (sectionFutures != null) {
                for (int i = 0; i < sectionFutures.length; i++) {
                    Future future = sectionFutures[i];
                    if (future != null) {
                        boolean result = future.cancel(true);
                        if (sectionTasks[i] != null && sectionTasks[i].mSection != null) {
                            Logger2.log(TAG, "取消task,fid=", sectionTasks[i].mSection.getFileId(),
                                    ",result=", result);
                        }
                    }
                }
            }
        }

        /**
         * Returns false with errorCode set when the JSON address is empty ("4001"), the storage is
         * full ("0003") or a test write fails ("0002"). It also returns false without a code when
         * the runnable stops, or after pausing the host when the JSON download runs out of
         * retries. Otherwise it makes sure the sections are parsed, then creates and submits one
         * SectionRunnable per section and returns true.
         */
        @Override
        public boolean onPreExecute(DownloadObject bean) {
            Logger2.log(TAG, bean.getFullName(), "onPreExecute");
            mTimer.start();
            // return false:
            // 1.判空错误，url为空
            // 2.判容量错误，sd卡没有足够的容量
            // 3.IO错误
            if (TextUtils.isEmpty(bean.f4vJsonUrl)) {
                Logger2.log(TAG, bean.getFullName(), "下载json地址为空");
                errorCode = "4001";
                return false;
            }

            {
                Logger2.logMessage(TAG, "检测容量是否已满");
                // Asks for room for at least one 2 MiB block in the download directory.
                boolean full = DownloadHelper.isFull(bean.downloadFileDir, BUFFER_SIZE);
                if (full) {
                    Logger2.logMessage(TAG, "存储已满，无法下载");
                    errorCode = "0003";
                    return false;
                }
            }

            {
                Logger2.logMessage(TAG, "检测IO是否异常");
                boolean worked = DownloadHelper.isIOWorks(bean.downloadFileDir);
                if (!worked) {
                    Logger2.logMessage(TAG, "检测结果:IO异常");
                    errorCode = "0002";
                    return false;
                }
            }

            // bean中的f4vSections不为空，说明json已经解析过了
            F4vSectionContent f4vSectionContent = (F4vSectionContent) bean.f4vSections;
            if (f4vSectionContent == null
                    || f4vSectionContent.getF4vSections() == null
                    || f4vSectionContent.getF4vSections().length == 0) {
                //判断json文件是否存在,如果不存在则重新下载
                File jsonFile = new File(bean.downloadFileDir, bean.fileName);
                Logger2.log(TAG, "jsonFile:", jsonFile.getAbsolutePath());
                if (!jsonFile.exists()) {
                    Logger2.log(TAG, bean.getFullName(), "json文件不存在");
                    // A false result means either a stop or used-up retries; the isRunning() check
                    // tells them apart, so only used-up retries pause the host.
                    boolean downloadResult = retryDownloadJsonFile(bean, this);
                    if (!isRunning()) {
                        return false;
                    }
                    if (!downloadResult) {
                        // The host is paused rather than ended with an error, and no error code is
                        // set on this path.
                        mHost.pause();
                        Logger2.logMessage(TAG, "第一次下载json重试超出最大次数");
                        return false;
                    }
                }

                //解析json中,解析完成后回填到bean中来
                boolean initResult = F4vJsonUtil.initQiyiVideo(bean);
                if (!initResult) {

                    Logger2.log(TAG, bean.getFullName(), "json解析失败，重新下载一遍json再解析一次！");

                    boolean deleteJson = jsonFile.delete();
                    Logger2.log(TAG, "删除老的json文件！结果:", deleteJson);
                    boolean downloadResult = retryDownloadJsonFile(bean, this);
                    if (!isRunning()) {
                        return false;
                    }
                    if (!downloadResult) {
                        mHost.pause();
                        Logger2.logMessage(TAG, "第二次下载json重试超出最大次数");
                        return false;
                    }

                    //解析json中
                    initResult = F4vJsonUtil.initQiyiVideo(bean);
                    if (!initResult) {
                        Logger2.log(TAG, bean.getFullName(), "  json解析第二次失败...");
                        errorCode = "4015";
                        return false;
                    } else {
                        Logger2.log(TAG, bean.getFullName(), " json解析第二次成功！");
                    }
                }
                // Tells the host the bean changed, here because the parsed sections have just been
                // stored on it.
                mHost.notifyDoing(-1L);
            }
            if (!isRunning()) {
                return false;
            }

            //获取vid和设备id
            String vid = F4vJsonUtil.getVid(bean.f4vJsonUrl);
            String uuid = StringUtils.normalize(QyContext.getDeviceId(mContext));
            F4vSection[] f4vSections = ((F4vSectionContent) bean.f4vSections).getF4vSections();

            //创建Task
            sectionTasks = new SectionRunnable[f4vSections.length];
            // The SectionRunnable at index i handles the section at index i, with a retry maximum
            // of 3.
            for (int i = 0; i < f4vSections.length; i++) {
                SectionRunnable sectionTask = new SectionRunnable(mContext, f4vSections[i],
                        F4V_MAX_REQUEST_COUNT, bean, vid, uuid);
                sectionTasks[i] = sectionTask;
            }

            if (mThreadPool == null) {
                createThreadPool();
            }

            //执行Task
            sectionFutures = new Future[f4vSections.length];
            // Sections run on the shared F4V pool, not on the download pool that runs this
            // runnable.
            for (int i = 0; i < sectionTasks.length; i++) {
                sectionFutures[i] = mThreadPool.submit(sectionTasks[i]);
            }
            return true;
        }

        /**
         * Takes the shared F4V pool. If that throws, it shuts down any pool it still holds and
         * leaves the field null, so the check in onPreExecute tries again.
         */
        private static void createThreadPool() {
            try {
                mThreadPool = DownloadThreadPool.F4V_POOL;
            } catch (Exception e) {
                try {
                    // 手动释放资源
                    if (mThreadPool != null) {
                        mThreadPool.shutdownNow();
                        mThreadPool = null;
                    }
                } catch (Exception e2) {
                    ExceptionHelper.printStackTrace(e2);
                }
            }
        }


        /**
         * Stops the timer and ends the host immediately with whatever errorCode onPreExecute left,
         * which may be null when it returned early without setting one.
         */
        @Override
        public void onPreExecuteError(DownloadObject bean) {
            Logger2.logMessage(TAG, "onPreExecuteError");
            mTimer.end(bean, mDbController);
            mHost.endError(errorCode, true);
        }

        /**
         * Polled while the download runs. It sums section progress, updates speed and the timer,
         * and checks for a failed section or sections that gave up. Returns false while any
         * section is unfinished, and true once a section has failed or every section has finished,
         * with isDownloadSuccess set to match.
         */
        @Override
        public boolean onRepeatExecute(DownloadObject bean) {
            Logger2.log(TAG, bean.getFullName(), "onRepeatExecute");
            long curTime = System.currentTimeMillis();
            long curCompleteSize = 0;

            //汇总所有子任务的下载进度
            for (SectionRunnable sectionTask : sectionTasks) {
                // downSize counts bytes as they are read, before a block is verified and written,
                // so the sum can run ahead of what is on disk.
                curCompleteSize += sectionTask.getDownSize();
            }
            // Keeps reported progress from going backwards. For example, a section that restarts
            // drops its downSize back to a block boundary, and the earlier, larger total is kept.
            if (curCompleteSize <= bean.getCompleteSize()) {
                curCompleteSize = bean.getCompleteSize();
            }
            // When the sum goes past the total size, the actual file lengths are used instead.
            // This value can be lower than the earlier progress.
            if (curCompleteSize > bean.fileSize) {
                Logger2.log(TAG, "已经下载数据大于总大小 curCompleteSize", curCompleteSize, "; totalSize:", bean.fileSize);
                curCompleteSize = 0;
                for (SectionRunnable sectionTask : sectionTasks) {
                    File file = new File(sectionTask.getFilePath());
                    curCompleteSize += file.length();
                }
            }
            bean.setCompleteSize(curCompleteSize);  //更新bean文件的下载进度
            Logger2.log(TAG, bean.getFullName(), "downloading:", curCompleteSize + ", ", DownloadHelper.calculatePercent(curCompleteSize, bean.fileSize), "%");

            //计算下载速度
            if (curCompleteSize - lastCompleteSize >= DOWNLOAD_INTERVAL_SIZE
                    && curTime - lastUpdateTime >= DOWNLOAD_INTERVAL_TIME) {

                // Bytes are scaled to seconds before the division. For example, 15,000 bytes in
                // 2,000 ms gives 7500.
                bean.speed = (curCompleteSize - lastCompleteSize) * 1000 / (curTime - lastUpdateTime);

                // The baseline moves only when a push happens, so the next speed covers the whole
                // gap since then.
                lastCompleteSize = curCompleteSize;
                lastUpdateTime = curTime;

                // 判断是否生成pfvs文件
                if (!bean.isDownloadPlay // 用户没有点播放 且
                        && DownloadHelper.testCanDownloadPlay(bean)// 表示目前判断下载肯定能播放  且
                        && !hasCreatePFVSFile) {   // 之前没有生成过pfvs文件
                    // 则生成pfvs文件

                    hasCreatePFVSFile = true;
                    // A pfvs file is made once during the download, when playback is not already
                    // underway and testCanDownloadPlay says the data so far can be played.
                    F4vJsonUtil.createPfvs(bean);
                }

                // Pushed only inside the throttled block, so the host hears about progress at most
                // about every 2 seconds.
                mHost.notifyDoing(-1L);
            }

            //循环监测子任务完成情况
            int totalTask = 0;
            int retryFinishedTask = 0;
            int retryTask = 0;
            int unFinishedTask = 0;
            for (SectionRunnable sectionTask : sectionTasks) {
                totalTask++;
                //有分片下载失败的，直接判定整个视频下载失败.
                if (sectionTask.isFinish() && !sectionTask.isSuccess()) {
                    // One section that finished without success fails the whole download.
                    // Returning true with isDownloadSuccess false makes onPostExecute end the host
                    // with that section's code.
                    errorCode = sectionTask.getErrorCode();
                    isDownloadSuccess = false;
                    return true;
                }

                // A section that used up its finite retries returns from run() without setting
                // finish, so it also counts as unfinished below.
                if (sectionTask.isRetryFinish()) {
                    retryFinishedTask++;
                }

                if (sectionTask.isRetrying) {
                    retryTask++;
                }

                if(!sectionTask.isFinish()) {
                    unFinishedTask ++;
                }
            }

            Logger2.log(TAG, "sectionTask有限重试失败个数:", retryFinishedTask);
            Logger2.log(TAG, "sectionTask任务个数:", totalTask);

            // 如果所有分片都有限重试结束, 那么暂停这个task
            if (totalTask == retryFinishedTask) {
                // Reached only when every section gave up on its finite retries; sections that
                // succeeded never set retryFinish. The host is paused, not ended with an error.
                Logger2.logMessage(TAG, "暂停所有分段下载");
                mHost.pause();
            }

            Logger2.log(TAG, "unfinishedTask:", unFinishedTask);
            Logger2.log(TAG, "retrySection:", retryTask);

            // The timer is stopped and speed set to 0 when every unfinished section is retrying,
            // or when exactly two are. For example, with 5 unfinished: 5 or 2 retrying stops it,
            // and 1 retrying keeps it running. With 0 unfinished and 0 retrying the values are
            // equal, so the timer also stops just before completion.
            if(unFinishedTask == retryTask || retryTask == 2) {
                // The start time is reset to 0 after end(), so the same span is not recorded twice
                // and start() runs again once downloading resumes.
                if(mTimer.mStartTime != 0) {
                    mTimer.end(bean, mDbController);
                    mTimer.mStartTime = 0;
                    bean.speed = 0;
                    mHost.notifyDoing(-1L);
                }
            } else {
                if(mTimer.mStartTime == 0) {
                    mTimer.start();
                }
            }

            // Any unfinished section keeps the polling going.
            for (SectionRunnable sectionTask : sectionTasks) {
                if (!sectionTask.isFinish()) {
                    return false;
                }
            }

            //本地文件大小可能与理论文件大小不太一致，需要重新设置一下CompleteSize
            if (!checkDownloadCompletion(bean, sectionTasks)) {
                // The check only decides which message is logged; the complete size is set to the
                // full file size either way.
                Logger2.logMessage(TAG, "本地文件与理论文件大小不一致");
            } else {
                Logger2.logMessage(TAG, "本地文件与理论文件大小一致");
            }
            bean.setCompleteSize(bean.fileSize);

            mHost.notifyDoing(-1L);
            isDownloadSuccess = true;
            if (isDownloadSuccess) {
                // Makes the pfvs file again now that every section is on disk, even if one was
                // made during the download.
                F4vJsonUtil.createPfvs(bean);
            }
            return true;
        }

        /**
         * Adds up the on-disk lengths of all section files and reports whether they reach the
         * expected total size. The parameter hides the field of the same name.
         */
        public boolean checkDownloadCompletion(DownloadObject mBean, SectionRunnable[] sectionTasks) {
            Logger2.log(TAG, "checkDownloadCompletion>>",mBean.getName(), ">>下载成功,检查本地文件大小...");
            long physicalSize = 0;
            for (SectionRunnable sectionTask : sectionTasks) {
                File section = new File(sectionTask.getFilePath());
                Logger2.log(TAG, "file = ", section.getAbsolutePath(), section.length());
                physicalSize += section.length();
            }
            Logger2.log(TAG, mBean.getName(), ">>theoretical size = ", mBean.fileSize);
            Logger2.log(TAG, mBean.getName(), "physical size = ", physicalSize);
            return physicalSize >= mBean.fileSize;
        }

        /**
         * Stops any leftover section threads and the timer, then ends the host with success, or
         * with an immediate error carrying errorCode.
         */
        @Override
        public void onPostExecute(DownloadObject bean) {
            Logger2.log(TAG, getBean().getFullName(), "onPostExecute");
            cancelAllTask();
            mTimer.end(bean, mDbController);
            if (isDownloadSuccess) {
                Logger2.log(TAG, bean.getFullName(), "f4v下载结束，成功");
                mHost.endSuccess();
            } else {
                Logger2.log(TAG, bean.getFullName(), "f4v下载失败了，errorCode:", errorCode);
                mTimer.end(bean, mDbController);
                mHost.endError(errorCode, true);
            }
        }

        /**
         * Only stops the timer; the task is told by the code that cancelled the runnable.
         */
        @Override
        public void onCancelled(DownloadObject bean) {
            Logger2.log(TAG, getBean().getFullName(), " onCancelled");
            mTimer.end(bean, mDbController);
        }

        /**
         * Lets retryDownloadJsonFile stop as soon as this runnable stops running.
         */
        @Override
        public boolean isOn() {
            return isRunning();
        }

        /**
         * The same 2,000 ms interval is used whatever the retry count.
         */
        @Override
        public long getRetryInterval(long retryCount) {
            return 2000;
        }

    }

    /**
     * Downloads one section into its own file on a pool thread. run() calls downloadSection again
     * and again and chooses a retry policy from the status string it returns. success, finish,
     * downSize and the retry flags are read by the main runnable's polling thread, and mSwitcher
     * is the only way to stop the section.
     */
    protected static class SectionRunnable implements Runnable {

        /**
         * The string downloadSection returns for failures that are not network problems. run()
         * retries it up to three times.
         */
        private static final String STATUS_FAILED = "false";
        /**
         * infiniteRetry and finiteRetry count network retries while the view is visible or hidden;
         * normalRetry counts retries of other failures.
         */
        private int infiniteRetry;
        private int finiteRetry;
        private int normalRetry;
        /**
         * Turned off by cancel(), or by the CRC callback when data already on disk fails
         * verification.
         */
        private BoolSwitcher mSwitcher;                 //控制类

        private Context mContext;
        /**
         * The main runnable reads this directly for logging when it cancels.
         */
        F4vSection mSection;
        private int mRetryMax;                          //最大重试次数

        /**
         * success is always written before finish, and both are volatile, so a poller that sees
         * finish true also sees the final success value.
         */
        volatile boolean success;
        private volatile boolean finish;
        /**
         * Volatile, so the polling thread sees the count as this thread updates it.
         */
        private volatile long downSize;                 //已经下载了多少Byte
        private boolean isRetrying;
        /**
         * Index of the 2 MiB block now in the buffer, which is also the index into the CRC value
         * list.
         */
        private int startSection = 0;
        /**
         * A field, not a local, so the wait of up to 30 seconds for the CRC happens at most once
         * for the whole life of the section, across every downloadSection call.
         */
        private boolean isNeedWait = true;
        private Future mCRCFuture;
        CRCRunnable mCRCRunnable;
        /**
         * Written by the CRC callback on another thread, hence volatile. While it is null, blocks
         * are written without any check.
         */
        volatile F4vCRc mF4vCrc;
        /**
         * Set to false when the local CRC file cannot be parsed, so the section does not wait for
         * a CRC that will never arrive.
         */
        volatile boolean isGetCrcSuccess = true;  // 获取CRC文件成功
        /**
         * Counts CRC mismatches in a row. It is reset on a match and kept across downloadSection
         * calls; the third mismatch ends the section.
         */
        private int verifyFailTimes = 0; //校验失败次数
        private int downVideoDataFailTimes = 0; //下载视频数据失败次数
        /**
         * The IDC servers that have failed, joined with a URL-encoded "|" and sent back as z by
         * requestRealUrl.
         */
        private StringBuilder downVideoDataFailIdc = new StringBuilder(); //下载视频数据失败 idc
        private boolean retryFinish = false; //标记该子线程是否有限重试失败了
        String errorCode;
        private DownloadObject mBean;
        private String mVid;
        private String mDeviceId;
        /**
         * Taken from the z field of the last authentication reply and added to the failed list
         * when a data request or a CRC check fails.
         */
        private String idcServer;            //记录下载失败的服务器，重试时回传给服务端
        private FileDownloadProxy<DownloadObject> adapter = null;

        public SectionRunnable(Context context, F4vSection section, int retryMax,
                               DownloadObject bean, String vid, String deviceId) {
            mContext = context;
            mSection = section;
            mRetryMax = retryMax;
            mSwitcher = new BoolSwitcher(true);
            success = false;
            finish = false;
            // Starts at the on-disk length, so progress for a resumed section counts bytes that
            // are already saved.
            downSize = new File(mSection.getSavePath()).length();
            mBean = bean;
            mVid = vid;
            mDeviceId = deviceId;
            adapter = new FileDownloadProxy<>(mContext);
        }

        /**
         * True when finite network retries ran out. run() then returns without setting finish or
         * success.
         */
        public boolean isRetryFinish() {
            return retryFinish;
        }

        public void setRetryFinish(boolean retryFinish) {
            this.retryFinish = retryFinish;
        }

        public String getFilePath() {
            return mSection.getSavePath();
        }

        /**
         * Stops the CRC job and interrupts its future, wakes any thread waiting on this section's
         * CRC so it does not sit out the 30-second wait, then turns the switch off so the download
         * loop and run() stop.
         */
        public void cancel() {
            if (mCRCRunnable != null) {
                mCRCRunnable.cancel();
            }
            if (mCRCFuture != null) {
                mCRCFuture.cancel(true);
            }
            CRCUtils.notifyAllF4vCRC(mSection);
            mSwitcher.turnOff();
        }

        public long getDownSize() {
            return downSize;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isFinish() {
            return finish;
        }

        public boolean isRetrying() {
            return isRetrying;
        }

        /**
         * Swaps the host part of the section address and looks up the key for the file id. A
         * missing key gives "4020", and a missing key or an address without "videos/" returns
         * "-5", which run() treats as a network retry. With key K, "a/videos/x.f4v" becomes
         * "a/K/videos/x.f4v" before the real address is requested.
         */
        private String authNormal(F4vSection section, byte[] buffer) {
            Logger2.log(TAG, "非VIP鉴权", section.getFileId());
            // 非VIP下载地址
            String downloadLink = section.getUrl().replace("sf.video.example", "pdata.video.example");
            String key = QiyiKeyManager.getInstance().getKey(section.getFileId());
            if (key == null) {
                errorCode = "4020";
                return "-5";
            } else {
                StringBuilder sb = new StringBuilder(downloadLink);
                String videos = "videos/";
                int index = downloadLink.indexOf(videos);
                if (index != -1) {
                    sb.insert(index, key + "/");
                    downloadLink = sb.toString();
                } else {
                    return "-5";
                }
            }
            return requestRealUrl(downloadLink, section.getFileId(), buffer);
        }

        /**
         * Fetches VIP info for the album, cid, vid and device id; a null result returns "-5" so
         * run() retries it as a network failure. The address has the same host swap and gets cid,
         * vid, t and QY00001 query values added from that info.
         */
        private String authVip(F4vSection section, byte[] buffer) {
            Logger2.log(TAG, "VIP鉴权！！！", section.getFileId());
            //进行VIP鉴权
            String aid = mBean.albumId;
            String cid = CID;
            String vid = mVid;
            String uuid = mDeviceId;
            Logger2.log(TAG, "调用getVipInfoFromLibKey().aid=", aid,",cid=", cid, ",vid=", vid,",uuid=", uuid);
            QiyiVipInfo info = QiyiKeyManager.getInstance().getVipInfo(mContext, aid, cid, vid, uuid);
            if (info == null) {
                Logger2.logMessage(TAG, "调用getVipInfoFromLibKey().返回为null");
                return "-5";
            } else {
                Logger2.logMessage(TAG, "调用getVipInfoFromLibKey().返回成功!");
            }

            String baseUrl = section.getUrl();
            Logger2.log(TAG, "baseUrl:", baseUrl);
            String downloadLink = baseUrl.replace("sf.video.example", "pdata.video.example");
            Logger2.log(TAG, "VIP鉴权前的url:", downloadLink);
            String realUrl = downloadLink
                    + "?cid=" + cid
                    + "&vid=" + vid
                    + "&t=" + info.getT()
                    + "&QY00001=" + info.getU();
            Logger2.log(TAG, "VIP鉴权后拼接的url:", realUrl);

            return requestRealUrl(realUrl, section.getFileId(), buffer);
        }

        /**
         * Asks the scheduling server for the real download address and returns its l field. It
         * also stores the z field as idcServer. An empty reply gives "4021" and returns "-5". A
         * reply that is not JSON, or lacks l or z, gives "4025", and that case, like
         * OutOfMemoryError and IOException, returns null, which downloadSection turns into "4026".
         */
        private String requestRealUrl(String realUrl, String fileId, byte[] buffer) {
            // 请求去调度地址后返回当前调度的IDC，放入下次请求启明星的URL中，方便快速找到服务器位置
            Logger2.log(TAG, fileId, ",鉴权获取l字段,请求地址:", realUrl);
            // After a CRC mismatch or a failed data request, the IDCs that already failed are
            // passed back as z, along with a rising retry count. The parameters start with '&'
            // when realUrl already holds a query, and with '?' otherwise.
            if (downVideoDataFailIdc.length() > 0
                    || (!TextUtils.isEmpty(errorCode) && (errorCode.equals("9004041") || errorCode.equals("4037")))) {
                Logger2.log(TAG, mSection.getFileId(), ":requestRealUrl 由于405或者crc校验失败重试", downVideoDataFailTimes, "次");
                if (downVideoDataFailIdc.length() > 0) {
                    StringBuilder sb = new StringBuilder(realUrl);
                    // For example, with failed list "A" and an address that already has a query,
                    // the first call appends "&z=A&retry=1". Each later call with a non-empty list
                    // raises retry by one.
                    sb.append(realUrl.indexOf('?') >= 0 ? "&z=" : "?z=")
                            .append(downVideoDataFailIdc.toString())
                            .append("&retry=" + (++downVideoDataFailTimes));
                    realUrl = sb.toString();
                    Logger2.log(TAG, "启明星调度地址为：", realUrl);
                }
            }

            try {
                // The reply body is read fully into memory and decoded as UTF-8 before it is
                // parsed as JSON.
                String returnCode =  new String(adapter.getByteStream(realUrl), "UTF-8");
                Logger2.log(TAG, fileId, ",鉴权获取l字段，服务器返回内容:", returnCode);
                if (!TextUtils.isEmpty(returnCode)) {
                    try {
                        JSONObject object = new JSONObject(returnCode);
                        String l = object.getString("l");
                        this.idcServer = object.getString("z");
                        Logger2.log(TAG, fileId, ",鉴权获取l字段,提取的实际下载地址为:", l);
                        Logger2.log(TAG, "idcServer:", idcServer);
                        return l;
                    } catch (JSONException e) {
                        ExceptionHelper.printStackTrace(e);
                        errorCode = "4025";
                    }
                } else {
                    errorCode = "4021";
                    return "-5";
                }

            }catch (OutOfMemoryError e) {
                Logger2.log(TAG, fileId, "，鉴权获取l字段的请求失败,内存溢出!");
                ExceptionHelper.printStackTrace(e);
            } catch (IOException e) {
                Logger2.log(TAG, fileId, "，鉴权获取l字段的请求失败,IOException!");
                ExceptionHelper.printStackTrace(e);
            }
            return null;
        }

        /**
         * 下载分段
         *
         * @return "-5"：网络异常，需要重试；"false"：其他异常；"true"：不再重试
         */
        private String downloadSection(F4vSection section, File file, byte[] buffer) {
            // VIP authentication is used only for VIP beans, and only for sections that are not
            // MP4 headers and whose save path does not end in "001.f4v"; every other case uses the
            // normal key path.
            String url = null;

            //拿到真实地址
            if (mBean.isVip() && mSection.getIsMp4Header() == 0 && !mSection.getSavePath().endsWith("001.f4v")) {
                url = authVip(section, buffer);
            } else {
                url = authNormal(section, buffer);
            }

            //检测
            if (url != null && "-5".equals(url)) {
                // "-5" is passed up for a network retry; null becomes "4026" and the "false"
                // status.
                Logger2.log(TAG, section.getFileId(), "鉴权获取l字段失败,网络异常");
                return "-5";
            } else if (url == null) {
                Logger2.log(TAG, section.getFileId(), "鉴权获取l字段失败");
                errorCode = "4026";
                return STATUS_FAILED;
            }

            //下载crc校验文件
            File crcFile = CRCUtils.getF4vCRCFile(mSection);
            File propertyFile = CRCUtils.getF4vPropertyFile(mSection);
            if (crcFile != null && crcFile.exists()) { //本地已经有这个crc文件，那就自然不用自己下载了
                try {
                    mF4vCrc = CRCUtils.getF4vCRC(crcFile);
                    Logger2.log(TAG, mSection.getFileId(), ":本地已经存在该crcFile");
                } catch (IOException e) {
                    errorCode = "9004039";
                    DownloadDeliverHelper.deliverQosDownload(mContext, errorCode);
                    mF4vCrc = null;
                    isGetCrcSuccess = false;
                    Logger2.log(TAG, "解析本地f4vCRC文件出错-->", e.getMessage());
                }
            } else if (crcFile != null) { //本地没有crc文件，启动任务下载
                String crcUrl = getF4vCRCFileDownloadURL(url);
                // The CRC job is given 3 as its retry maximum and a callback that fills or clears
                // mF4vCrc from the CRC thread.
                mCRCRunnable = new CRCRunnable(mContext, mBean, mSection, 3, crcUrl, new IDownloadCRCAndVerifyCallBack() {

                    @Override
                    public void onSuccess(F4vCRc result) {
                        mF4vCrc = result;
                    }

                    // onFail(null) only clears the CRC, so the download goes on without checks. A
                    // non-null result means data already on disk failed verification: the section
                    // is switched off with "9004041", so run() leaves its loop with finish set and
                    // success false, and the main runnable fails the whole download.
                    @Override
                    public void onFail(F4vCRc result) {
                        mF4vCrc = null;
                        if (result != null) {
                            //之前下载的数据校验失败，终止该分段的下载
                            infiniteRetry = finiteRetry = 0;
                            errorCode = "9004041";
                            success = false;
                            mSwitcher.turnOff();
                        }
                    }
                });
                mCRCFuture = DownloadThreadPool.DOWNLOAD_POOL.submit(mCRCRunnable);
            }

            // Creates the empty property file where CRCVerfiyConfig records the last verified
            // block index for this file id.
            if (propertyFile != null && !propertyFile.exists()) {
                try {
                    if (propertyFile.createNewFile()) {
                        Logger2.log(TAG, mSection.getFileId(), propertyFile.getAbsolutePath(), "创建成功");
                    }
                } catch (IOException e) {
                    Logger2.log(TAG, mSection.getFileId(), e.getMessage());
                }
            }

            long startLoc = file.length();
            Logger2.log(TAG, section.getFileId(), ",断点续传的位置：", startLoc, ",分段大小：", section.getFileSize(), ",url:", url);

            Logger2.log(TAG, section.getFileId(), "调整前startLoc:", startLoc);
            // Resume from the last whole 2 MiB block, so each block is CRC-checked as a unit. For
            // example, a partial file of 5,000,000 bytes gives startLoc 4,194,304, downSize
            // 4,194,304 and startSection 2. The bytes past that boundary are truncated below
            // before the output appends.
            startLoc = (startLoc / BUFFER_SIZE) * BUFFER_SIZE;
            downSize = startLoc;
            Logger2.log(TAG, section.getFileId(), "调整后startLoc:", startLoc);
            startSection = (int) (startLoc / BUFFER_SIZE);

            InputStream input = null;
            FileOutputStream output = null;
            int readLen = 0;

            BufferedInputStream bufferedInputStream = null;

            DownloadHelper.addDx(mContext, url);

            try {
                // Requests from startLoc to the end of the file. An exception here gives the
                // "false" status with no new error code.
                input = adapter.getInputStream(url, startLoc, -1);
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
                return STATUS_FAILED;
            }

            try {
                if (!mSwitcher.isOn()) {
                    Logger2.log(TAG, section.getFileId(), " Is Cancelled2");
                    return STATUS_FAILED;
                }

                // 请求失败，记录失败的idc
                if (input == null) {
                    // A null stream is taken as a failed data request: "4037" is set and the
                    // current IDC is added to the failed list, so the next authentication passes
                    // it as z.
                    errorCode = "4037";
                    if (!TextUtils.isEmpty(idcServer)) {
                        if (downVideoDataFailIdc.length() == 0) {
                            downVideoDataFailIdc.append(idcServer);
                        } else {
                            try {
                                downVideoDataFailIdc.append(URLEncoder.encode("|", "utf-8"))
                                        .append(idcServer);
                            } catch (UnsupportedEncodingException e) {
                                if (Logger2.isDebug()) ExceptionHelper.printStackTrace(e);
                            }
                        }
                    }
                    return STATUS_FAILED;
                }
                if (input == null) {
                    Logger2.log(TAG, section.getFileId(), "返回状态码错误，重新请求");
                    errorCode = "4036";
                    return STATUS_FAILED;
                }
                // Clears the flag once connected, so the main runnable no longer counts this
                // section as retrying.
                isRetrying = false;    // 通信成功
                Logger2.log(TAG, section.getFileId(), ",通信成功，开始写文件");

                bufferedInputStream = new BufferedInputStream(input);
                // The file is cut back to startLoc, so the output appends exactly where the
                // request starts.
                output = new FileOutputStream(file, true);
                output.getChannel().truncate(startLoc);

                // Number of bytes filled in the current block. A block is handled only when the
                // buffer is full (2 MiB) or when the stream ends.
                int offset = 0;
                while (true) {
                    if (!mSwitcher.isOn()) {
                        Logger2.log(TAG, section.getFileId(), " Is Cancelled3");
                        return STATUS_FAILED;
                    }
                    // Reads only into the space left in the buffer, so one block never spans two
                    // buffers.
                    readLen = bufferedInputStream.read(buffer, offset, BUFFER_SIZE - offset);
                    // End of stream: the last partial block, if there is one, gets the same
                    // handling as a full block, except that startSection is not advanced.
                    if (readLen == -1) {
                        if (!mSwitcher.isOn()) {
                            Logger2.log(TAG, section.getFileId(), " Is Cancelled4");
                            return STATUS_FAILED;
                        }
                        //写入最后不足一个缓冲区的数据
                        if (offset > 0) {
                            // Sections flagged as MP4 headers are written without a CRC check.
                            if (mSection.getIsMp4Header() != 0) {
                                output.write(buffer, 0, offset);
                            } else {
                                // The first time no CRC is available, the thread waits up to 30
                                // seconds to be woken by the CRC job, unless the local CRC file
                                // already failed to parse.
                                if (isNeedWait && mF4vCrc == null) {
                                    isNeedWait = false;//防止重复等待
                                    Logger2.log(TAG, mSection.getFileId(), "Wait>>>>>>>>最多等待30秒后启动下载....");
                                    if (isGetCrcSuccess) {
                                        CRCUtils.waitForF4vCRC(section, 30 * 1000);//本线程会暂停，等待crc任务下载文件成功后通知本线程后继续下载
                                    } else {
                                        Logger2.log(TAG, mSection.getFileId(), "Wait>>>>>>>由于没有正确拿到crc文件，所以不用等待30秒....");
                                    }
                                    Logger2.log(TAG, mSection.getFileId(), "Wait>>>>>>>>已经被通知可以继续下载了....");
                                }
                                // A mismatch is counted only when a CRC is available: either the
                                // list has no value for startSection or the stored value differs
                                // from the CRC of the offset bytes read.
                                if (mF4vCrc != null
                                        && (mF4vCrc == null || mF4vCrc.getSections() <= startSection
                                        || mF4vCrc.getCrc_values().get(startSection) != CRCUtils
                                        .getCRCValue(buffer, 0, offset))) {
                                    verifyFailTimes++;
                                    errorCode = "9004041";
                                    // The third mismatch in a row ends the section for good:
                                    // "true" stops run() with success false, so the main runnable
                                    // fails the download with "9004041". Earlier mismatches add
                                    // the IDC to the failed list and return "false", so the next
                                    // try re-authenticates and resumes at this block, which was
                                    // never written.
                                    if (verifyFailTimes == 3) {
                                        //重复校验3次失败才算真的失败
                                        Logger2.log(TAG, mSection.getFileId(), startSection, "/",
                                                mF4vCrc.getSections(), "校验失败！");
                                        success = false;
                                        mBean.errorCode = "";
                                        return "true";
                                    }
                                    if (!TextUtils.isEmpty(idcServer)) {
                                        if (downVideoDataFailIdc.length() == 0) {
                                            downVideoDataFailIdc.append(idcServer);
                                        } else {
                                            downVideoDataFailIdc.append(URLEncoder.encode("|", "utf-8"))
                                                    .append(idcServer);
                                        }
                                    }
                                    Logger2.log(TAG, mSection.getFileId(), startSection, "/",
                                            mF4vCrc.getSections(), "校验失败！第", verifyFailTimes, "失败");
                                    return STATUS_FAILED;
                                } else if (mF4vCrc == null) {
                                    Logger2.log(TAG, mSection.getFileId(), ":校验文件没有获取到，没有进行校验！");
                                } else {
                                    verifyFailTimes = 0;
                                    // Records this block index as the latest verified one, which
                                    // the CRC job's pre-check starts from on a later run.
                                    CRCVerfiyConfig
                                            .getInstance()
                                            .putIntValues(CRCUtils.getF4vPropertyFile(mSection),
                                                    mSection.getFileId(), startSection);
                                    Logger2.log(TAG, mSection.getFileId(), startSection, "/",
                                            mF4vCrc.getSections(), "校验成功！");
                                }
                                output.write(buffer, 0, offset);
                            }
                        }
                        output.flush();
                        // Success only when the file reaches the section's declared size. A
                        // shorter file returns "false", so run() tries again from the new length.
                        if (file.length() >= section.getFileSize()) {
                            success = true;
                            return "true";
                        }
                        return STATUS_FAILED;
                    }
                    //只读取长度部分
                    downSize += readLen;
                    offset += readLen;

                    //回环控制
                    if (offset >= BUFFER_SIZE) {

                        // A full 2 MiB block gets the same header and CRC handling as the partial
                        // block above.
                        if (!mSwitcher.isOn()) {
                            Logger2.log(TAG, section.getFileId(), " Is Cancelled5");
                            return STATUS_FAILED;
                        }

                        if (mSection.getIsMp4Header() != 0) {
                            output.write(buffer, 0, BUFFER_SIZE);
                        } else {
                            if (isNeedWait && mF4vCrc == null) {
                                isNeedWait = false;//防止重复等待
                                Logger2.log(TAG, mSection.getFileId(), "Wait>>>>>>>>最多等待30秒后启动下载....");
                                if (isGetCrcSuccess) {
                                    CRCUtils.waitForF4vCRC(section, 30 * 1000);//本线程会暂停，等待crc任务下载文件成功后通知本线程后继续下载
                                } else {
                                    Logger2.log(TAG, mSection.getFileId(), "Wait>>>>>>>由于没有正确拿到crc文件，所以不用等待30秒....");
                                }
                                Logger2.log(TAG, mSection.getFileId(), "Wait>>>>>>>>已经被通知可以继续下载了....");
                            }
                            if (mF4vCrc != null
                                    && (mF4vCrc == null || mF4vCrc.getSections() <= startSection
                                    || mF4vCrc.getCrc_values().get(startSection) != CRCUtils
                                    .getCRCValue(buffer))) {
                                verifyFailTimes++;
                                errorCode = "9004041";
                                if (verifyFailTimes == 3) {
                                    //重复校验3次失败才算真的失败
                                    Logger2.log(TAG, mSection.getFileId(), startSection, "/",
                                            mF4vCrc.getSections(), "校验失败！");
                                    success = false;
                                    mBean.errorCode = "";
                                    // On the third full-block mismatch, the bean also gets segidx
                                    // for this section, taken from its save path.
                                    mBean.segidx = DownloadHelper.getSegidxForF4v(mSection.getSavePath());
                                    return "true";
                                } else {
                                    if (!TextUtils.isEmpty(idcServer)) {
                                        if (downVideoDataFailIdc.length() == 0) {
                                            downVideoDataFailIdc.append(idcServer);
                                        } else {
                                            downVideoDataFailIdc.append(URLEncoder.encode("|", "utf-8"))
                                                    .append(idcServer);
                                        }
                                    }
                                    Logger2.log(TAG, mSection.getFileId(), startSection, "/",
                                            mF4vCrc.getSections(), "校验失败！第", verifyFailTimes, "失败");
                                    return STATUS_FAILED;
                                }
                            }else if(mF4vCrc == null){
                                Logger2.log(TAG,mSection.getFileId(),":校验文件没有获取到，没有进行校验！");
                            } else {
                                // A match resets the mismatch count and saves the block index,
                                // just as for the last partial block.
                                verifyFailTimes = 0;
                                CRCVerfiyConfig
                                        .getInstance()
                                        .putIntValues(CRCUtils.getF4vPropertyFile(mSection),
                                                mSection.getFileId(),startSection);
                                Logger2.log(TAG, mSection.getFileId(), startSection, "/",
                                        mF4vCrc.getSections(), "校验成功！");
                            }
                            // Advanced only after a non-header block is handled, so startSection
                            // stays equal to the number of whole blocks in the file.
                            startSection++;
                            output.write(buffer, 0, BUFFER_SIZE);
                        }

                        offset = 0;    //重置偏移量
                    }
                }
            } catch (IOException e) {
                // An IOException with the disk full gives "0003" and "true", which ends the
                // section as failed because retrying cannot help. Any other IOException gives "-5"
                // for a network retry.
                ExceptionHelper.printStackTrace(e);
                Logger2.log(TAG, section.getFileId(), "IOException:", e.getMessage());
                //磁盘已满，不继续下载==>进行重试无用
                Logger2.logMessage(TAG, "检测容量是否已满？");

                boolean full = DownloadHelper.isFull(mBean.downloadFileDir, BUFFER_SIZE);
                if (full) {
                    Logger2.logMessage(TAG, "存储已满，无法继续下载..");
                    errorCode = "0003";
                    success = false;
                    return "true";
                }
                return "-5";
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
                return "false";
            } finally {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (Exception e) {
                        ExceptionHelper.printStackTrace(e);
                    }
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        ExceptionHelper.printStackTrace(e);
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        ExceptionHelper.printStackTrace(e);
                    }
                }
            }
        }

        /**
         * Builds the CRC address from the real address. For example, "x.f4v?k=1" becomes
         * "x.f4vcrc?k=1" and ".pfvmeta?" becomes ".pfvmetacrc?". Any other address, or an empty
         * one, gives null.
         */
        private String getF4vCRCFileDownloadURL(String f4vDownloadUrl) {
            if (!TextUtils.isEmpty(f4vDownloadUrl)) {
                if (f4vDownloadUrl.contains(".f4v?")) {                             //m4v
                    return f4vDownloadUrl.replace(".f4v?", ".f4vcrc?");
                } else if (f4vDownloadUrl.contains(".pfvmeta?")) {
                    return f4vDownloadUrl.replace(".pfvmeta?", ".pfvmetacrc?");
                }
            }
            return null;
        }

        @Override
        public void run() {
            // A section whose file already reaches a positive declared size is marked as a success
            // and finished without any request.
            File file = new File(mSection.getSavePath());
            if (file.exists()
                    && mSection.getFileSize() > 0
                    && file.length() >= mSection.getFileSize()) {
                Logger2.log(TAG, ">>>>>>>>>>>>", mSection.getFileId(), "分段已下载完成！存储路径：",
                        mSection.getSavePath());
                success = true;
                finish = true;
                return;
            }
            Logger2.log(TAG, ">>>>>>>>>>>>", mSection.getFileId(), "开始下载分段,存储路径：", mSection.getSavePath());
            // One 2 MiB buffer per section thread, reused by every try.
            byte[] buffer = new byte[BUFFER_SIZE];
            int sleepTime = -1;
            Random random = new Random();
            while (mSwitcher.isOn()) {
                // "-5" leads to network retries. "false" leads to up to three more tries for other
                // failures. "true", or any status once the switch is off, ends the loop.
                String status = downloadSection(mSection, file, buffer);
                //status:  -5->网络异常，false->其他异常，true->不需要重试
                if (status != null && status.equals("-5") && mSwitcher.isOn()) {
                    //如果网络异常,开启重试
                    isRetrying = true;
                    // While the download view is visible, retries have no limit and the finite
                    // counter is reset. While it is hidden, the budget with a limit of 3 applies,
                    // and using it up sets retryFinish and returns before finish is set.
                    if (DownloadConstants.isDownloadViewVisible()) {
                        finiteRetry = 0;
                        sleepTime = DownloadHelper.getSleepTimeForInfiniteRetry(random, infiniteRetry);
                        infiniteRetry++;
                        Logger2.log(TAG, mBean.getFullName(), mSection.getFileId(), "无限重试>>>下载分段失败，infiniteRetry:", infiniteRetry, ">>>sleepTime>>>", sleepTime);
                        DownloadHelper.sleep(mSwitcher.isOn(), sleepTime);
                    } else {
                        sleepTime = DownloadHelper.getSleepTimeForfiniteRetry(random, finiteRetry, 3);
                        finiteRetry++;
                        if (sleepTime == -1) {
                            finiteRetry = 0;
                            Logger2.log(TAG, mBean.getFullName(), mSection.getFileId(), "有限重试>>>下载分段失败，有限重试结束");
                            retryFinish = true;     //有限重试失败
                            return;
                        }
                        Logger2.log(TAG, mBean.getFullName(), mSection.getFileId(), "有限重试>>>下载分段失败，finiteRetry:", finiteRetry, ">>>sleepTime>>>", sleepTime);
                        DownloadHelper.sleep(mSwitcher.isOn(), sleepTime);
                    }
                } else if (status != null && status.equals(STATUS_FAILED) && mSwitcher.isOn()) {
                    //非网络异常的重试
                    Logger2.log(TAG, mBean.getFullName(), mSection.getFileId(), "非网络问题的重试", normalRetry);
                    // Allows four tries in all. With normalRetry at 0, 1 and 2 the thread sleeps
                    // and tries again, and at 3 the loop ends with the section finished and not
                    // successful. The counter goes back to 0 for any later run.
                    if (normalRetry >= 3) {
                        normalRetry = 0;
                        break;
                    }
                    sleepTime = DownloadHelper.getSleepTimeForfiniteRetry(random, normalRetry, 3);
                    normalRetry++;
                    DownloadHelper.sleep(mSwitcher.isOn(), sleepTime);
                } else {
                    Logger2.log(TAG, mBean.getFullName(), mSection.getFileId(), "下载分段不需要重试");
                    break;
                }
            }

            if (mSwitcher.isOn()) {
                if (success) {
                    Logger2.log(TAG, ">>>>>>>>>>>>", mSection.getFileId(), "下载分段成功!");
                } else {
                    Logger2.log(TAG, ">>>>>>>>>>>>", mSection.getFileId(), "下载分段失败!");
                }
            }

            // Set only after the loop, and after success, so the poller reads the final result.
            finish = true;
        }

        /**
         * onSuccess gives the parsed CRC. onFail(null) means no CRC can be used. onFail with a
         * value means data already on disk failed verification.
         */
        public interface IDownloadCRCAndVerifyCallBack {
            void onSuccess(F4vCRc result);
            void onFail(F4vCRc result);
        }
    }


    /**
     * Fetches and checks the CRC file for one section on the download pool. It makes up to three
     * download attempts one second apart, rejects a CRC whose file length differs from the
     * section's size, and re-verifies blocks already on disk. It calls the callback exactly once
     * and then wakes threads waiting on this section's CRC.
     */
    protected static class CRCRunnable implements Runnable {

        private Context mContext;
        private F4vSection mSection;

        private DownloadObject mDownloadObject;

        private int mRetryMax;                      //最大重试次数
        private String crcUrl;
        private SectionRunnable.IDownloadCRCAndVerifyCallBack mCallback;
        private BoolSwitcher mSwitcher;

        private FileDownloadProxy<DownloadObject> adapter;

        String errorCode;


        public CRCRunnable(Context context, DownloadObject mBean, F4vSection section, int retryMax,
                           String crcUrl, SectionRunnable.IDownloadCRCAndVerifyCallBack callback) {
            mContext = context;
            mSection = section;
            mDownloadObject = mBean;
            mRetryMax = retryMax;
            this.crcUrl = crcUrl;
            mCallback = callback;
            mSwitcher = new BoolSwitcher(true);
            adapter = new FileDownloadProxy<>(mContext);
        }

        @Override
        public void run() {
            Logger2.log(TAG, "开始为分段：", mSection.getFileId(), "下载F4vCRC文件");
            //下载crc校验文件, 有一次网络错误就需要重试
            int sleepTime = -1;
            int retryCount = 0;
            F4vCRc f4vCRc = null;
            // Stops after three failed attempts, or sooner when cancel() turns the switch off.
            while (mSwitcher.isOn() && retryCount < CRC_RETRY_TIMES) {
                //下载crc文件
                f4vCRc = downloadCRCFile(mSection, crcUrl);
                if (f4vCRc != null) {
                    break;
                }else {
                    retryCount++;
                    Logger2.log(TAG, mSection.getFileId(), ":f4vcrc文件下载重试", retryCount, "次");
                    sleepTime = 1000;
                    DownloadHelper.sleep(mSwitcher.isOn(), sleepTime);
                }
            }

            // Reports "9004040" and calls onFail(null), so the section goes on without checks. The
            // wake-up call at the end of run still happens on this path.
            if (f4vCRc == null) {
                errorCode = "9004040";
                DownloadDeliverHelper.deliverQosDownload(mContext, errorCode);
                Logger2.log(TAG, mSection.getFileId(), ":本地没有crc文件，从网络下载f4vcrc文件失败！");
                //将校验中失败的结果传递出去
                mCallback.onFail(null);
            }else {

                long fileLength = f4vCRc.getFile_length();

                // A CRC for a different file length is rejected with "9004038". Because of the
                // early return, waiting threads are woken here instead of at the end of run.
                if (fileLength != mSection.getFileSize()) {
                    errorCode = "9004038";
                    DownloadDeliverHelper.deliverQosDownload(mContext, errorCode);
                    Logger2.log(TAG,mSection.getFileId(),":CRCFile 给的文件大小和F4vSection中的文件大小不一致！！！");
                    Logger2.log(TAG,"crcfile fileLength:",fileLength,"F4vSection fileLength:",mSection.getFileSize());

                    mCallback.onFail(null);
                    CRCUtils.notifyAllF4vCRC(mSection);
                    return;
                }

                Logger2.log(TAG,mSection.getFileId(),":从网络下载f4vcrc文件成功！");
                //正在下载的文件是否已经过校验...
                if(checkBeforeDownIsAleradyVerify(f4vCRc)) {
                    Logger2.logMessage(TAG,"之前下载的数据校验成功!");
                    mCallback.onSuccess(f4vCRc);
                }else {
                    Logger2.logMessage(TAG,"之前下载的数据校验失败!");
                    //校验失败的话，看看是不是crc校验失败...
                    if(errorCode != null && errorCode.equals("9004041")) {
                        mDownloadObject.segidx = DownloadHelper.getSegidxForF4v(mSection.getSavePath());
                        mCallback.onFail(f4vCRc);
                    }else {
                        mCallback.onFail(null);
                    }
                }
            }

            CRCUtils.notifyAllF4vCRC(mSection);
        }

        /**
         * Has to match the block size that downloadSection uses, because CRC value i covers bytes
         * i*2 MiB to (i+1)*2 MiB.
         */
        private final static int BUFFER_SIZE = 2 * 1024 * 1024;//默认2M
        private final static int CRC_RETRY_TIMES = 3;

        //校验本地没有下完的分片是否正确
        public boolean checkBeforeDownIsAleradyVerify(F4vCRc f4vCRc){
            // Header sections pass without any check. For other sections, the blocks from the last
            // recorded index up to the last whole block are read again and compared with the
            // downloaded CRC values, and each match is saved. The first mismatch sets "9004041"
            // and returns false, and any read error also returns false.
            File file = new File(mSection.getSavePath());
            long fileLength = file.length();

            // The expression comes down to the number of whole 2 MiB blocks. For example,
            // 9,000,000 bytes gives 4.
            int sec = (int) (fileLength / BUFFER_SIZE * BUFFER_SIZE / BUFFER_SIZE);
            if(mSection.getIsMp4Header() == 0){
                int crcOffset = CRCVerfiyConfig.getInstance().getIntValues(CRCUtils.getF4vPropertyFile(mSection),mSection.getFileId());

                Logger2.log(TAG,"check->startSection-->",sec,";crcOffset-->",crcOffset);

                // Checks run only when at least two whole blocks lie past the recorded index. With
                // offset 1 and 4 blocks, indexes 1, 2 and 3 are checked. With offset 2 and 3
                // blocks, nothing is checked and the result is true.
                if(crcOffset + 1 < sec){
                    FileInputStream is = null;
                    try {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        File downFile = new File(mSection.getSavePath());
                        while (mSwitcher.isOn() && crcOffset < sec) {
                            //从crcOffset开始验证，直到sec为止
                            if (is != null) {
                                is.close();
                            }
                            is = new FileInputStream(downFile);
                            // Each pass reopens the file and skips to the start of the block being
                            // checked, instead of reading on from the last position.
                            long skepLength = is.skip(crcOffset * BUFFER_SIZE * 1L);
                            Logger2.log(TAG, "skipLength = ", skepLength);
                            // readTwoM's return value is used as the number of bytes to CRC, so a
                            // short read is checked as a shorter block.
                            long crc = CRCUtils.getCRCValue(buffer, 0, CRCUtils.readTwoM(is, buffer));

                            // A block with no CRC value, or with a different value, fails the
                            // whole pre-check.
                            if (f4vCRc != null && (crcOffset < f4vCRc.getCrc_values().size() && f4vCRc.getCrc_values().get(crcOffset) == crc)) {
                                //校验正确，并记录
                                Logger2.log(TAG, mSection.getFileId(), ":" + "pre-", crcOffset, "/",
                                        f4vCRc.getSections(), "校验成功！");
                                CRCVerfiyConfig
                                        .getInstance()
                                        .putIntValues(CRCUtils.getF4vPropertyFile(mSection),
                                                mSection.getFileId(),crcOffset);
                            } else {
                                //校验失败，直接终止
                                Logger2.log(TAG, mSection.getFileId(), ":" + "pre-", crcOffset, "校验失败！");
                                errorCode = "9004041";
                                return false;
                            }
                            crcOffset++;
                        }

                    } catch (FileNotFoundException e) {
                        Logger2.log(TAG, mSection.getFileId(), ":" + "FileNotFoundException", e.getMessage());

                        return false;
                    } catch (IOException e) {
                        Logger2.log(TAG, mSection.getFileId(), ":" + "IOException", e.getMessage());

                        return false;
                    } catch (Exception e) {
                        Logger2.log(TAG, mSection.getFileId(), ":" + "Exception", e.getMessage());
                        return false;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                ExceptionHelper.printStackTrace(e);
                            }
                            is = null;
                        }
                    }
                }

            }

            return true;
        }



        /**
         * Stops both the download retry loop and the block check loop at their next switch test.
         */
        public void cancel() {
            mSwitcher.turnOff();
        }

        /**
         * Returns null for MP4 header sections, for a null stream and for any exception. Otherwise
         * it copies the response over the local CRC file in 1 KiB chunks and returns that file
         * parsed.
         */
        public F4vCRc downloadCRCFile(F4vSection section, String url) {
            //非mp4文件头类型才下载f4vcrc校验文件
            if (section.getIsMp4Header() != 0) {
                Logger2.logMessage(TAG, "mp4头文件不需要下载校验文件...");
                return null;
            }
            FileOutputStream stream = null;
            InputStream inputStream = null;
            try {
                inputStream = adapter.getInputStream(url, -1, -1);
                if (inputStream != null) {

                    File file = CRCUtils.getF4vCRCFile(section);
                    stream = new FileOutputStream(file);
                    byte buffer[] = new byte[1024];
                    int readLen;
                    while ((readLen = inputStream.read(buffer)) != -1) {
                        stream.write(buffer, 0, readLen);
                    }

                    // The file is parsed from disk after writing, so the same file can later be
                    // reused by downloadSection as the local CRC file.
                    return CRCUtils.getF4vCRC(file);
                } else {
                    Logger2.log(TAG, section.getFileId(), ":crc请求connection返回null");
                }
            } catch (Exception e) {
                Logger2.log(TAG, section.getFileId(), "CRCException:", e.getLocalizedMessage());
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }

            return null;
        }

        public String getErrorCode() {
            return this.errorCode;
        }
    }

}
