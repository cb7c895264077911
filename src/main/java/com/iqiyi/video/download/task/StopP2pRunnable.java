/*
 * Stops one native P2P task by its id for a paused or aborted HpDownloadTask.
 */
package com.iqiyi.video.download.task;

import com.iqiyi.video.download.engine.taskmgr.XGradualMgrTaskExecutor;

import org.velreren.android.corejar.CommonConstants;
import logging.DebugLog;
import org.velreren.android.corejar.model.DownloadBean;

import tv.pps.jnimodule.localserver.EmsVodInterface;

public class StopP2pRunnable implements Runnable {
    private int mP2pTaskId;
    private DownloadBean mBean;

    private final XGradualMgrTaskExecutor<DownloadBean> mHost;

    protected StopP2pRunnable(int p2pTaskId, DownloadBean bean,
                              XGradualMgrTaskExecutor<DownloadBean> host) {
        mP2pTaskId = p2pTaskId;
        mBean = bean;
        mHost = host;
    }

    @Override
    public void run() {
        DebugLog.log(HpDownloadTask.TAG, mBean.getName() + ",暂停p2p下载,index:" + mP2pTaskId);
        // Holds the host lock that P2pRunnable.onPreExecute takes to start a task. p2pIsStop is
        // set and pauseFinish is called even when the native library is not loaded, so a waiting
        // start is released either way.
        synchronized (mHost) {
            if (CommonConstants.isNativeLibLoaded()) {
                EmsVodInterface.getInstance().setEmsEventListener(null);
                EmsVodInterface.getInstance().stopEmsTask(this.mP2pTaskId);
            } else {
                DebugLog.log(HpDownloadTask.TAG, "暂停p2p,底层库加载失败,什么都不做..");
            }
            HpDownloadTask.p2pIsStop = true;
            mHost.pauseFinish();
        }
        DebugLog.log(HpDownloadTask.TAG, mBean.getName() + ",暂停p2p下载完毕");
    }
}
