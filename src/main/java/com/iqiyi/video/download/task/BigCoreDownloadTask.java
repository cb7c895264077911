/*
 * Runs one DownloadBean's native-player download by wrapping a creator-built IDownloadTask in a
 * BigCoreDownloadTask$BigCoreRunnable. onStart builds a new runnable around the same inner task,
 * submits it through DownloadThreadUtil and keeps the runnable and its Future so onPause and
 * onAbort can cancel both. The runnable reports back through startFinish, notifyDoing, endError,
 * endSuccess and pauseFinish. onEndError and onEndSuccess clear mRunnable so a later onStart can
 * create a new one. firstStart makes only the first runnable do the full first start.
 */
package com.iqiyi.video.download.task;

import android.content.Context;

import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadTask;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.engine.taskmgr.XGradualMgrTaskExecutor;
import com.iqiyi.video.download.utils.DownloadThreadUtil;
import com.iqiyi.video.download.utils.DownloadUtil;

import java.io.File;
import java.util.concurrent.Future;

import org.velreren.android.corejar.CommonConstants;
import logging.DebugLog;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.corejar.deliver.utils.FileUtils;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.android.corejar.utils.Utility;
import com.velreren.video.child.utils.StringUtils;

public class BigCoreDownloadTask extends XGradualMgrTaskExecutor<DownloadBean> {
    private static final String TAG = "BigCoreDownloadTask";
    private Context mContext;
    private Future mFuture;
    private BigCoreDownloadTask$BigCoreRunnable mRunnable;
    private DBRequestController mDbController;
    /**
     * Stays true until the first onStart and is passed to each runnable as its isCallStart value.
     */
    private boolean firstStart;
    public IDownloadCreator mInnerCreator;
    private IDownloadTask mInnerTask;
    /**
     * Stays 0 if GetCreatorType throws; the runnable accepts download way 16 only when this is 1.
     */
    public int creatorType = 0;

    public BigCoreDownloadTask(Context context, DownloadBean bean, int what, IDownloadCreator task, DBRequestController dbController) {
        super(bean, what);
        this.mContext = context;
        this.mInnerCreator = task;
        // Any exception, including one from a null creator, is swallowed and leaves creatorType at
        // 0.
        try {
            this.creatorType = mInnerCreator.GetCreatorType();
        } catch (Exception e) {

        }
        this.mDbController = dbController;
        // This may be null; onStart tries to create the task again.
        this.mInnerTask = createTask(context, bean, this.mInnerCreator);
        this.firstStart = true;
    }

    public BigCoreDownloadTask(Context context, DownloadBean bean, IDownloadCreator task, DBRequestController dbController) {
        this(context, bean, bean.getStatus(), task, dbController);
    }

    /**
     * Returns null when the creator is null or when the creator itself returns no task.
     */
    protected static IDownloadTask createTask(Context context, DownloadBean bean, IDownloadCreator task) {
        IDownloadTask createTask = null;
        if (task == null) {
            DebugLog.log(TAG, "创建时传入的IDownloadCreator为null");
        } else {
            File file = new File(bean.getSaveDir(), bean.getSaveFile());
            DebugLog.log("DOWNLOAD", "bean.fileName = " + bean.getSaveFile());
            String imei = StringUtils.encoding(Utility.getIMEI(context));
            int resType = DownloadUtil.toI((Integer) bean.getParams("res_type"), -1);
            DebugLog.log(TAG, "resType = " + resType);
            // A missing res_type defaults to 128 before the rate lookup.
            if (resType == -1) {
                resType = 128;
            }
            int bs = 0;
            // A failed lookup, such as no mapping for resType, is swallowed and leaves bs at 0.
            try {
                bs = RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(resType).intValue();
            } catch (Exception e) {

            }
            BitStream bitStream = BitStream.getObjectByValue(bs);
            String passport_id = null;
            String passort_cookie = null;
            // The passport id and cookie are filled only when both user info and login info exist;
            // otherwise null is passed on.
            if (CommonConstants.getUserInfo() != null && CommonConstants.getUserInfo().getLoginInfo() != null) {
                passort_cookie = CommonConstants.getUserInfo().getLoginInfo().cookie;
                passport_id = CommonConstants.getUserInfo().getLoginInfo().getPassportId();
            }
            // Only sets VIP status to true; the creator is never set back to false here.
            if (UserTools.isVip(null)) {
                task.SetVipStatus(true);
            }
            boolean isVip = DownloadUtil.toI((Integer) bean.getParams("vip"), 0) > 0;
            String albumid = (String) bean.getParams("album_id");
            String tvid = (String) bean.getParams("tv_id");
            String vid = (String) bean.getParams("vid");
            DebugLog.log(TAG, "bean.isVip = " + isVip + "\n" + "getAlbumId() = " + albumid + "\n" + "bean.getTVId() = " + tvid + "\n" + "bean.vid = " + vid + "\n" + "file.getAbsolutePath() = " + file.getAbsolutePath() + "\n" + "deviceId = " + imei + "\n" + "bs = " + bitStream + "\n" + "passport_id = " + passport_id + "\n" + "passort_cookie = " + (passort_cookie != null ? "***" : "null"));
            // A VIP video passes passport credentials; other videos pass only ids, path, device id
            // and bitstream.
            if (isVip) {
                createTask = task.CreateVipTask(albumid, tvid, vid, file.getAbsolutePath(), imei, passport_id, passort_cookie, bitStream);
            } else {
                createTask = task.CreateTask(albumid, tvid, vid, file.getAbsolutePath(), imei, bitStream);
            }
            if (createTask == null) {
                DebugLog.log(TAG, "大播放内核CreateTask为空！！");
            } else {
                DebugLog.log(TAG, "大播放内核IDownloadTask.toString() = " + createTask.toString() + "\n" + "大播放内核IDownloadTask.hashCode() = " + createTask.hashCode());
            }
        }
        return createTask;
    }

    @Override
    protected boolean onAbort() {
        DebugLog.log(TAG, "onAbort");
        // With no running runnable there is nothing to abort, so false is returned.
        if (this.mRunnable == null) {
            return false;
        }
        // stop() instead of cancel() marks the runnable's isCallStop before cancelling; the Future
        // is then cancelled with interruption.
        this.mRunnable.stop();
        this.mRunnable = null;
        if (this.mFuture != null) {
            this.mFuture.cancel(true);
            this.mFuture = null;
        }
        return true;
    }

    @Override
    protected boolean onEndError(String errCode, boolean inner) {
        DebugLog.log(TAG, "onEndError");
        // The code is stored on the bean and appended as "id=code#" to downloadError.txt.
        getBean().setErrorCode(errCode);
        String mAccessFilePath = FileUtils.getDownloadVideoErrorCodePath(this.mContext, "downloadError.txt");
        String content = getBean().getId() + "=" + errCode + "#";
        DebugLog.log(TAG, "errorInfo = " + content);
        FileUtils.errorCodeToAccessFile(mAccessFilePath, content);
        // Clearing the runnable lets the next onStart create a fresh one.
        this.mRunnable = null;
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        DebugLog.log(TAG, "onEndSuccess");
        this.mRunnable = null;
        return true;
    }

    @Override
    protected boolean onPause() {
        DebugLog.log(TAG, "onPause" + getBean().getName());
        if (this.mRunnable == null) {
            DebugLog.log(TAG, "bigcore onPause = false");
            return false;
        }
        // Uses cancel() without stop(), so the runnable's isCallStop stays false.
        this.mRunnable.cancel();
        this.mRunnable = null;
        if (this.mFuture != null) {
            this.mFuture.cancel(true);
            this.mFuture = null;
        }
        DebugLog.log(TAG, "bigcore onPause = true");
        return true;
    }

    @Override
    protected boolean onStart() {
        DebugLog.log(TAG, "onStart");
        // A runnable that is still held means it is already running, so no second one is started.
        if (this.mRunnable != null) {
            return false;
        }
        // Clears the error code left by an earlier failure.
        getBean().setErrorCode("");
        // Creates the task again if the constructor's attempt returned null.
        if (this.mInnerTask == null) {
            this.mInnerTask = createTask(this.mContext, getBean(), this.mInnerCreator);
        }
        this.mRunnable = new BigCoreDownloadTask$BigCoreRunnable(this.mContext, this, this.mDbController);
        this.mRunnable.setInnerTask(this.mInnerTask);
        // Only the first runnable gets true; later ones resume with Start and skip the CDN setup.
        this.mRunnable.setCallStart(this.firstStart);
        this.mRunnable.setCreatorType(this.creatorType);
        this.mFuture = DownloadThreadUtil.execute(this.mRunnable);
        if (this.firstStart) {
            this.firstStart = false;
        }
        return true;
    }

    @Override
    public long getCompleteSize() {
        // Reads the bean that the runnable keeps up to date while polling.
        return getBean().getCompleteSize();
    }
}
