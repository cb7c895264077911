/*
 * Drives one P2P download for a DownloadBean inside the gradual task manager. onStart builds a
 * P2pRunnable and hands it to DownloadThreadUtil. onPause and onAbort cancel that runnable and
 * queue a StopP2pRunnable, which stops the native task by its id. onEndSuccess and onEndError drop
 * the runnable so a later onStart can build a fresh one. The static p2pIsStop flag is shared with
 * P2pRunnable and StopP2pRunnable so that a new native task waits for the previous one to stop.
 */
package com.iqiyi.video.download.task;

import android.content.Context;

import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.engine.taskmgr.XGradualMgrTaskExecutor;
import com.iqiyi.video.download.utils.DownloadThreadUtil;

import java.util.concurrent.Future;

import org.velreren.android.corejar.model.DownloadBean;

public class HpDownloadTask extends XGradualMgrTaskExecutor<DownloadBean> {
    static final String TAG = HpDownloadTask.class.getSimpleName();
    
    private static final int MAX_TASK_INFO_NULL_ERROR = 15;
    private static final int WAITING_P2P_STOP_TIME = 1000 * 10;
    /**
     * True while no native P2P task is running. P2pRunnable sets it false after a successful
     * start, and both P2pRunnable.onPostExecute and StopP2pRunnable set it back to true.
     */
    static transient boolean p2pIsStop = true;
    private static final int BUFFER_SIZE = 2 * 1024 * 1024;
    private static final int DOWNLOAD_INTERVAL_SIZE = 10 * 1024;
    private static final int DOWNLOAD_INTERVAL_TIME = 2 * 1000;
    private static final int MONITOR_P2P_INTERVAL = 1000;
    private static final int TEST_FULL_INTERVAL = 60000;
    private static final int TEST_IO_INTERVAL = 600000;
    private Context mContext;

    /**
     * Non-null from onStart until the run ends, pauses or aborts; onStart refuses to build a
     * second runnable while it is set.
     */
    private P2pRunnable mP2pRunnable;
    private DBRequestController mDbController;
    private Future mFuture;

    public HpDownloadTask(Context context, DownloadBean bean, DBRequestController dbController) {
        this(context, bean, bean.getStatus(), dbController);
    }

    public HpDownloadTask(Context context, DownloadBean bean, int status, DBRequestController dbController) {
        super(bean, status);
        mContext = context;
        mDbController = dbController;
        setSpeedCalculator(new HpSpeedCalculator(this));
    }

    @Override
    public long getCompleteSize() {
        return getBean().getCompleteSize();
    }

    @Override
    public boolean onAbort() {
        // The task id is read before cancel so the stop request still targets the right native
        // task; unlike onPause, abort returns true even when nothing was running.
        if (mP2pRunnable != null) {
            int taskId = mP2pRunnable.mP2pTaskId;
            mP2pRunnable.cancel();
            mP2pRunnable = null;
            if (mFuture != null) {
            	mFuture.cancel(true);
            	mFuture = null;
            }
            DownloadThreadUtil.execute(new StopP2pRunnable(taskId, getBean(), HpDownloadTask.this));
        }
        return true;
    }

    @Override
    protected boolean onEndError(String errorCode, boolean isNoSpaceAllRetryError) {
        getBean().setErrorCode(errorCode);
        mP2pRunnable = null;
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        mP2pRunnable = null;
        return true;
    }

    @Override
    public boolean onPause() {
        if (mP2pRunnable == null) {
            return false;
        }
        int taskId = mP2pRunnable.mP2pTaskId;
        mP2pRunnable.cancel();
        mP2pRunnable = null;
        if (mFuture != null) {
        	mFuture.cancel(true);
        	mFuture = null;
        }
        DownloadThreadUtil.execute(new StopP2pRunnable(taskId, getBean(), HpDownloadTask.this));
        return true;
    }

    @Override
    public boolean onStart() {
        if (mP2pRunnable != null) {
            return false;
        }

        mP2pRunnable = new P2pRunnable(mContext, getBean(), this, mDbController);
        mFuture = DownloadThreadUtil.execute(mP2pRunnable);
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
        return true;
    }

}
