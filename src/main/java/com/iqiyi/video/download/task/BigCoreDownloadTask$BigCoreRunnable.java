/*
 * Drives one native-player download for a DownloadBean as a retrying runnable and reports each
 * stage to the owning executor (mHost). onPreExecute checks VIP rights, core readiness, the inner
 * task and the download way, prepares the save directory and calls Start. onRepeatExecute then
 * polls sizes and speed into the bean until the native callbacks OnComplete or OnError set
 * isSuccess or isError. onPostExecute, onPreExecuteError and onCancelled end the timer and tell
 * the host the outcome. The volatile flags are shared between the native callback side and the
 * polling loop, and setInnerTask must run before execution so those callbacks are registered.
 */
package com.iqiyi.video.download.task;

import android.content.Context;

import com.iqiyi.player.nativemediaplayer.PumaError;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadTask;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadTaskCallback;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.engine.task.runnable.XInfiniteRetryRunnable;
import com.iqiyi.video.download.engine.taskmgr.XGradualMgrTaskExecutor;
import com.iqiyi.video.download.deliver.DownloadTimer;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.iqiyi.video.download.utils.XStorageUtil;

import java.io.File;

import org.velreren.android.corejar.CommonConstants;
import logging.DebugLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.android.coreplayer.NativePlayer;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;

public class BigCoreDownloadTask$BigCoreRunnable extends XInfiniteRetryRunnable<DownloadBean> implements IDownloadTaskCallback {
    private Context mContext;
    private long lastBackTime;
    private DownloadTimer mTimer;
    private XGradualMgrTaskExecutor<DownloadBean> mHost;
    private IDownloadTask mInnerTask;
    private boolean isBack;
    /**
     * True means the next onPreExecute does a first start, setting the CDN state before Start; the
     * constructor sets it true and the host overrides it through setCallStart.
     */
    private volatile boolean isCallStart;
    /**
     * Set only by stop(); onCancelled reads it to choose its log line.
     */
    private volatile boolean isCallStop;
    /**
     * isError and isSuccess are written by OnError and OnComplete; onRepeatExecute reads them to
     * end polling, and onPostExecute reads them to pick the outcome.
     */
    private volatile boolean isError;
    private volatile boolean isSuccess;
    private long lastCompleteSize;
    /**
     * Filled by the failure paths of onPreExecute and by OnError, then handed to mHost.endError.
     */
    private String errorCode;
    private DBRequestController mDbController;
    private long totalBackTime;
    private int creatorType;
    private long lastUpdateTime;

    public BigCoreDownloadTask$BigCoreRunnable(Context context, XGradualMgrTaskExecutor<DownloadBean> host, DBRequestController dbController) {
        this.mContext = context;
        this.mHost = host;
        this.mDbController = dbController;
        this.mTimer = new DownloadTimer();
        this.lastUpdateTime = 0;
        this.lastCompleteSize = 0;
        this.isCallStart = true;
        this.isCallStop = false;
        this.isSuccess = false;
        this.isError = false;
    }

    @Override
    public long getRetryInterval(long retryTimes) {
        // The interval is the same for every retry count.
        return 1000;
    }

    @Override
    public DownloadBean getBean() {
        // The bean belongs to the host executor, so the sizes written here are the ones the host
        // sees.
        return this.mHost.getBean();
    }

    @Override
    public boolean onRepeatExecute(DownloadBean bean) {
        DebugLog.log("BigCoreDownloadTask", "onRepeatExecute");
        DebugLog.log("BigCoreDownloadTask", bean.getName() + "--" + bean.getDownloadWay());
        long tmpTotal = this.mInnerTask.GetFileSize();
        // The stored total is replaced only when the native size is nonzero and different; a
        // reported 0 keeps the earlier total.
        if (!(tmpTotal == 0 || tmpTotal == bean.getTotalSize())) {
            bean.setTotalSize(tmpTotal);
        }
        long tmpComplete = this.mInnerTask.GetDownloadSize();
        // The completed size only moves forward and never past the total. With total 1000 and
        // stored 400, a native 500 is stored as 500, a native 300 leaves 400, and a native 1200
        // leaves 400.
        if (tmpComplete > bean.getTotalSize()) {
            bean.setCompleteSize(bean.getCompleteSize());
        } else if (tmpComplete >= bean.getCompleteSize()) {
            bean.setCompleteSize(tmpComplete);
        }
        // The native speed is scaled by 1024 before it is stored.
        bean.setSpeed(this.mInnerTask.GetSpeed() * 1024L);
        DebugLog.log("BigCoreDownloadTask", bean.getName() + "大播放内核下载中，已下载大小:" + tmpComplete + "总大小:" + tmpTotal + ("," + DownloadUtil.calculatePercent(tmpComplete, tmpTotal) + "%"));
        // download_play is set once, the first time the bean passes testCanDownloadPlay, and is
        // never cleared here.
        if (!DownloadUtil.toB((Boolean) bean.getParams("download_play"), false) && DownloadUtil.testCanDownloadPlay(bean)) {
            bean.setParams("download_play", true);
        }
        this.mHost.notifyDoing(-1);
        // Returning true ends the repeat loop; only the native callbacks set these flags.
        return this.isError || this.isSuccess;
    }

    @Override
    public void onCancelled(DownloadBean bean) {
        DebugLog.log("BigCoreDownloadTask", bean.getName() + "onCancelled");
        DebugLog.log("BigCoreDownloadTask", bean.getName() + "onPause()1");
        // The timer ends before any branch, so elapsed time is recorded even when there is no
        // inner task.
        this.mTimer.end(bean, this.mDbController);
        // With neither core ready, or no inner task, there is nothing to stop, but the host is
        // still told the pause finished.
        if (!CommonConstants.isBigCoreReady() && !CommonConstants.isBigCoreFallbackReady() || this.mInnerTask == null) {
            this.mHost.pauseFinish();
            DebugLog.log("BigCoreDownloadTask", bean.getName() + "onPause()2");
        } else {
            DebugLog.log("BigCoreDownloadTask", bean.getName() + "onPause()4");
            // Both branches stop the inner task; isCallStop changes only the log line.
            if (this.isCallStop) {
                DebugLog.log("BigCoreDownloadTask", bean.getName() + " call stop()");
                this.mInnerTask.Stop();
            } else {
                DebugLog.log("BigCoreDownloadTask", bean.getName() + " call pause()");
                this.mInnerTask.Stop();
            }
            this.mHost.pauseFinish();
            DebugLog.log("BigCoreDownloadTask", bean.getName() + "onPause()5");
        }
    }

    @Override
    public void onPostExecute(DownloadBean bean) {
        DebugLog.log("BigCoreDownloadTask", "onPostExecute");
        this.mTimer.end(bean, this.mDbController);
        // An error outcome is checked before success. When neither flag is set, nothing is
        // reported.
        if (this.isError) {
            DebugLog.log("BigCoreDownloadTask", "大播放内核下载失败，" + bean.getName() + ",errorCode:" + this.errorCode);
            DebugLog.log("BigCoreDownloadTask", "检测容量是否已满？");
            // A full save directory overrides the native error code with "0003".
            if (XStorageUtil.isFull(bean.getSaveDir(), 1048576L)) {
                DebugLog.log("BigCoreDownloadTask", "存储已满，无法下载...");
                this.errorCode = "0003";
            }
            this.mTimer.end(bean, this.mDbController);
            this.mHost.endError(this.errorCode, true);
            if (this.mInnerTask != null) {
                this.mInnerTask.Stop();
                // The flag is reset so that a later start through this runnable goes down the
                // first-start path again.
                this.isCallStart = true;
            }
        } else if (this.isSuccess) {
            DebugLog.log("BigCoreDownloadTask", "大播放内核下载完成，" + bean.getName());
            this.mHost.endSuccess();
            if (this.mInnerTask != null) {
                this.mInnerTask.Stop();
            }
        }
    }

    @Override
    public boolean onPreExecute(DownloadBean bean) {
        DebugLog.log("BigCoreDownloadTask", bean.getName() + "onStart()1");
        // A missing vip param defaults to 0, which means a non-VIP video.
        boolean vip = DownloadUtil.toI((Integer) bean.getParams("vip"), 0) > 0;
        // The download goes ahead when the video is not VIP or the user is VIP; otherwise it fails
        // with "0008".
        if (!vip || UserTools.isVip(null)) {
            boolean needOverall;
            if (CommonConstants.isBigCoreReady() || CommonConstants.isBigCoreFallbackReady()) {
                // createTask can return null; without an inner task the start fails with "8003".
                if (this.mInnerTask == null) {
                    DebugLog.log("BigCoreDownloadTask", bean.getName() + "onStart()3");
                    this.errorCode = "8003";
                    needOverall = false;
                } else {
                    DebugLog.log("BigCoreDownloadTask", getBean().getName() + "--" + getBean().getDownloadWay());
                    // Creator type 1 accepts every download way; other creators reject download
                    // way 16 with "8002".
                    if (this.creatorType == 1 || getBean().getDownloadWay() != 16) {
                        DebugLog.log("BigCoreDownloadTask", bean.getName() + "onStart()4");
                        // The timer started here is ended in onPostExecute, onPreExecuteError or
                        // onCancelled.
                        this.mTimer.start();
                        File dir = new File(bean.getSaveDir());
                        if (!dir.exists()) {
                            boolean result = dir.mkdirs();
                            DebugLog.log("BigCoreDownloadTask", dir.getAbsolutePath() + ",文件夹不存在，创建文件夹！" + "result:" + result);
                        }
                        boolean exist = dir.exists();
                        boolean canWrite = dir.canWrite();
                        DebugLog.log("BigCoreDownloadTask", dir.getAbsolutePath() + ",文件夹" + "exist:" + exist + ",canWrite:" + canWrite);
                        // A directory that exists but cannot be written is deleted, and mkdirs is
                        // not retried, so Start gets a path whose directory is absent.
                        if (exist && !canWrite) {
                            boolean result2 = dir.delete();
                            DebugLog.log("BigCoreDownloadTask", dir.getAbsolutePath() + "文件夹存在但不可写，删除文件夹，由底层库创建。删除结果:" + result2);
                        }
                        // Only a first start sets the CDN/HCDN state from the current network;
                        // clearing the flag makes later Start calls resumes.
                        if (this.isCallStart) {
                            NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(this.mContext);
                            DebugLog.log("BigCoreDownloadTask", "设置大播放内核走cdn还是hcdn! status:" + networkStatus);
                            NativePlayer.setCDNorHCDNState(networkStatus);
                            needOverall = this.mInnerTask.Start();
                            DebugLog.log("BigCoreDownloadTask", bean.getName() + "Start," + "result:" + needOverall);
                            this.isCallStart = false;
                        } else {
                            needOverall = this.mInnerTask.Start();
                            DebugLog.log("BigCoreDownloadTask", bean.getName() + "Resume," + "result:" + needOverall);
                        }
                        // The host is told the start finished even when Start returned false; that
                        // case sets "8001" and returns false.
                        this.mHost.startFinish();
                        DebugLog.log("BigCoreDownloadTask", bean.getName() + "onStart()5");
                        if (!needOverall) {
                            this.errorCode = "8001";
                        }
                    } else {
                        DebugLog.log("BigCoreDownloadTask", bean.getName() + "不能下载HCDN下载的视频" + getBean().getDownloadWay());
                        this.errorCode = "8002";
                        needOverall = false;
                    }
                }
            } else {
                DebugLog.log("BigCoreDownloadTask", bean.getName() + "onStart()2");
                this.errorCode = "0006";
                needOverall = false;
            }
            return needOverall;
        }
        DebugLog.log("BigCoreDownloadTask", "不是VIP用户，并且影片是VIP影片，则直接报错");
        this.errorCode = "0008";
        return false;
    }

    @Override
    public void onPreExecuteError(DownloadBean bean) {
        DebugLog.log("BigCoreDownloadTask", "onPreExecuteError");
        // Reports the errorCode chosen by the failing branch of onPreExecute.
        this.mTimer.end(bean, this.mDbController);
        this.mHost.endError(this.errorCode, true);
    }

    @Override
    public void OnComplete(IDownloadTask task) {
        DebugLog.log("BigCoreDownloadTask", "OnComplete");
        DebugLog.log("BigCoreDownloadTask", "BigCore onComplete(): " + getBean().getName());
        // Sets only the flag; onRepeatExecute sees it on its next poll and ends the loop.
        this.isSuccess = true;
    }

    @Override
    public void OnError(IDownloadTask task, PumaError error) {
        DebugLog.log("BigCoreDownloadTask", "BigCore OnError(), " + getBean().getName() + ",error:" + error);
        // Native code 2 records "0004" but leaves isError false, so polling goes on. Unmapped
        // codes become "8" followed by the error's string form.
        if (error.puma_error_code == 1) {
            this.errorCode = "0002";
            this.isError = true;
        } else if (error.puma_error_code == 2) {
            this.errorCode = "0004";
            this.isError = false;
        } else if (error.puma_error_code == 3) {
            this.errorCode = "0003";
            this.isError = true;
        } else {
            this.errorCode = "8" + error;
            this.isError = true;
        }
    }

    @Override
    public void OnProcess(IDownloadTask task, long total, long position) {
        // Logs only; sizes reach the bean through polling in onRepeatExecute.
        DebugLog.log("BigCoreDownloadTask", "BigCore OnProcess(), position = " + position);
    }

    @Override
    public void OnStartTaskSuccess(IDownloadTask task) {
        DebugLog.log("BigCoreDownloadTask", "BigCore OnStartTaskSuccess()");
    }

    public void setCallStart(boolean result) {
        this.isCallStart = result;
    }

    /**
     * Registering this object routes OnComplete and OnError to the flags above; a null task stays
     * unregistered, and onPreExecute then fails with "8003".
     */
    public void setInnerTask(IDownloadTask task) {
        DebugLog.log("BigCoreDownloadTask", "setInnerTask");
        this.mInnerTask = task;
        if (this.mInnerTask != null) {
            this.mInnerTask.RegisterTaskCallback(this);
        }
    }

    public void setCreatorType(int type) {
        this.creatorType = type;
    }

    public void stop() {
        DebugLog.log("BigCoreDownloadTask", "stop");
        // The flag is set before cancel() so that onCancelled sees it.
        this.isCallStop = true;
        cancel();
    }
}
