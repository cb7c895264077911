/*
 * Starts and binds the download service for an Activity, using a lazily created worker thread for
 * initialisation. startDownloadService sets the offline directory status before it binds the
 * remote service. bindService posts a DownloadInitRunnable to the worker only when download is not
 * yet initialised.
 */
package com.velreren.video.child.download.module;

import android.app.Activity;
import android.os.Handler;

import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import logging.DebugLog;
import org.velreren.basecore.utils.WorkHandler;

public  abstract class QiyiDownloadLifeCycle extends BasedownloadModule
{

    public void startDownloadService(Activity darkLaunchActivity)
    {

        DebugLog.log("downloadModule", "startPushAndDownloadService");
        DownloadModuleHelper.setOfflineDownloadDirStatusExt(darkLaunchActivity);
        DownloadModuleHelper.bindRemoteDownloadService(darkLaunchActivity);

    }

    public void bindService(final Activity mActivity)
    {
        boolean isInited = DownloadModuleHelper.isDownloadInited();
        DebugLog.d("downloadModule", "MainActivity>>onCreate>>isInited = ", isInited);
       if (!isInited) {
           getWorkHandler().post(new DownloadInitRunnable(this, mActivity));
       }
    }

    private WorkHandler workHandler;

    public Handler getWorkHandler()
    {
        if(workHandler == null)
        {
            // The worker is created on the first call and reused afterwards; its thread name is
            // the runtime subclass name followed by _worker.
            workHandler = new WorkHandler(getClass().getName()+"_worker");
        }
        return workHandler.getWorkHandler();
    }

}
