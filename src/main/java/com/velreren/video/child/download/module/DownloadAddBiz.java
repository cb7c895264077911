/*
 * Queues a list of download items with the download service, binding to the service first when it
 * is not yet ready. The public entry points all funnel into addDownloadTaskWhenReady, wrapping the
 * caller's callback in adapters along the way. A generic Callback becomes an
 * AddTaskCallbackAdapter, addDownloadTaskAfterBind wraps that in an AddTaskSuccessAdapter, and
 * addDownloadTaskToMomery wraps it once more in an AsyncAddTaskCallback before the asynchronous
 * add.
 */
package com.velreren.video.child.download.module;

import android.app.Activity;

import com.velreren.video.child.download.ipc.DrameNiaCenter;

import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.video.module.api.download.IAddDownloadTaskCallback;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class DownloadAddBiz {
    
    public static <V> void addDownloadTaskForPlayer(Activity context, List<_SD> list,
            Callback<V> callback, boolean IsShowTips, String type) {
        addDownloadTaskForBiz(context, list, callback);
    }

    public static <V> void addDownloadTaskForBiz(Activity context,List<_SD> list,Callback<V>  callback) {
        addDownloadTask(context,list,new AddTaskCallbackAdapter(callback));
    }

    public static void addDownloadTask(Activity context, List<_SD> list,
            IAddDownloadTaskCallback callback) {
        addDownloadTaskWhenReady(context, list, callback);
    }

    private static void addDownloadTaskWhenReady(Activity context, List<_SD> list,
            IAddDownloadTaskCallback callback) {
        // The downloader-init flag picks the path. When it is not set, the same arguments go to a
        // BindAndAddTaskRunnable posted to the job queue under the tag checkServiceBinded, and the
        // add is left to that runnable. Otherwise the add starts right here.
        if (!DrameNiaCenter.getInstance().isDownloaderInit()) {
            DebugLog.d("DownloadAddBiz", "paopao>>download service not binded,excute bind operation");
            JobManagerUtils.postRunnable(new BindAndAddTaskRunnable(context, list, callback),
                    "checkServiceBinded");
        } else {
            DebugLog.d("DownloadAddBiz", "paopao>>download service binded,add download task");
            addDownloadTaskAfterBind(list, callback);
        }
    }

    static void addDownloadTaskAfterBind(List<_SD> list, IAddDownloadTaskCallback callback) {
        addDownloadTaskToMomery(list, new AddTaskSuccessAdapter(callback));
    }

    public static void addDownloadTaskToMomery(List<_SD> list,
            IAddDownloadTaskSuccessCallback callback) {
        // A null or empty list is only logged; it is still handed to addDownloadTaskAsync along
        // with the callback.
        if (list == null || list.size() == 0) {
            DebugLog.log("DownloadAddBiz", "buildAddVideoDownloadAsyncMessage>>bList is null or no item！");
        }
        AsyncAddTaskCallback asyncCallback = new AsyncAddTaskCallback(callback);
        ModuleManager.getDownloadServiceModule().addDownloadTaskAsync(list,
                asyncCallback);
    }

}
