/*
 * Controls Cube file downloads on top of an IVideoDownloader supplied at construction. init
 * registers an inner listener and triggers a load. The listener turns the downloader's events into
 * status-change broadcasts, QoS reports and messages to mDownloadLogicHandler, and deletes tasks
 * that complete with status 2 or run out of retries. New tasks go through addDownloadTaskAsync,
 * which filters them on a background task that a shared flag can cancel. Starting a download
 * requires the downloader, a loaded Cube engine with an HCDN creator, a network and, off WiFi,
 * each task's mobile-data permission.
 */
package com.iqiyi.video.download.controller;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.DownloadLoadManager;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.deliver.DownloadQosHelper;
import com.iqiyi.video.download.downloader.IVideoDownloader;
import com.iqiyi.video.download.ipc.CallbackActionUtils;
import com.iqiyi.video.download.utils.BaseAsyncTask;
import com.iqiyi.video.download.utils.DLVException;
import com.iqiyi.video.download.video.engine.downloader.IVideoDownloaderListener;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.baselib.utils.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean._SSD;

import app.network4.NetworkTypeUtils;

import logging.Logger2;

public class FileDownloadController extends IDownloadController<DownloadFileObjForCube> {
    private static final String TAG = "CubeFileDownloadController";
    private boolean isInit;
    private BaseAsyncTask<Void, Void, ArrayList<_SSD>> task;
    /**
     * Cancellation flag shared between the caller's thread and the background add. It is volatile
     * so a cancel set by the task's CallableTask is seen inside the filtering loop.
     */
    private volatile boolean isCancel = false;

    public FileDownloadController(Context context, IVideoDownloader<DownloadFileObjForCube> downloader) {
        super(context, downloader);
    }

    /**
     * Filters addList and hands the surviving tasks to the downloader in one batch. It returns one
     * _SSD per accepted task, keyed by its download URL, or null on null input, no usable entries,
     * cancellation or a missing downloader. For example, three entries with one empty URL yield
     * two results and two queued tasks; the empty one is reported and dropped.
     */
    private ArrayList<_SSD> addDownloadTaskInternal(List<DownloadFileObjForCube> addList) {
        long startTime;
        ArrayList<DownloadFileObjForCube> list = new ArrayList<>();
        ArrayList<_SSD> downloadResultList = new  ArrayList<>();
        if (addList != null) {
            startTime = System.currentTimeMillis();
            for (DownloadFileObjForCube param : addList) {
                // Cancellation is checked before each entry. This check also clears the flag so
                // the next add starts uncancelled, unlike the check after the loop.
                if (isCancel) {
                    isCancel = false;
                    Logger2.log(TAG, "addDownloadTaskForPlayer is cancel 1");
                    return null;
                }
                // An entry without a URL cannot be keyed or downloaded, so it is reported and
                // skipped rather than aborting the whole batch.
                if (TextUtils.isEmpty(param.getDownloadUrl())) {
                    ExceptionReporter.report(new DLVException("addDownloadTaskInternal url null"), "addDownloadTaskInternal url null");
                } else {
                    // Tasks not allowed on mobile data are still added, but marked with status -1
                    if (NetworkTypeUtils.isMobileNetwork(mContext) && !param.isAllowInMobile()) {
                        Logger2.log(TAG, "addDownloadTaskInternal mobile network not allowed: update status");
                        param.setStatus(-1);
                    }
                    _SSD taskDLResult = new _SSD();
                    String k = param.getDownloadUrl();
                    taskDLResult.downloadkey = k;
                    downloadResultList.add(taskDLResult);
                    list.add(param);
                }
            }
            Logger2.logParts(TAG, "过滤下载数据，耗时 = ", (System.currentTimeMillis() - startTime));
        }
        // A late cancel still discards the whole filtered batch before anything reaches the
        // downloader.
        if (list.size() > 0) {
            if (isCancel) {
                Logger2.log(TAG, "addDownloadTaskInternal is cancel 2!");
                return null;
            }
            if (mDownloader != null) {
                mDownloader.addDownloadTasks(list);
                Logger2.log(TAG, "addDownloadTaskInternal is success");
                return downloadResultList;
            }
            Logger2.log(TAG, "addDownloadTaskInternal mDownloader is null");
        }
        return null;
    }

    private void notifyFileDownloadStatusChange(List<DownloadFileObjForCube> list, int updateType) {
        CallbackActionUtils.notifyFileDownloadStatusChange(list, updateType);
    }

    /**
     * Resets the cancel flag, then runs addDownloadTaskInternal off the caller's thread. The
     * callback gets that result, which may be null, only after mDownloadList has been refreshed
     * from the downloader.
     */
    public void addDownloadTaskAsync(List<DownloadFileObjForCube> list, VideoDownloadController.IAddDownloadTaskAsycCallback callback) {
        isCancel = false;
        (task = new BaseAsyncTask<Void, Void, ArrayList<_SSD>>() {
            @Override
            public boolean onPreExecute() {
                // The task's cancel hook only sets the shared flag. The filtering loop notices it
                // at its next check and returns null.
                this.mCallable = new CallableTask() {
                    @Override
                    public void cancel() {
                        FileDownloadController.this.isCancel = true;
                    }
                };
                return true;
            }

            @Override
            public ArrayList<_SSD> doInBackground(Void... params) {
                return addDownloadTaskInternal(list);
            }

            @Override
            public void onPostExecute(ArrayList<_SSD> result) {
                if (mDownloadList != null) {
                    Logger2.logParts("BaseAsyncTask", "添加前任务个数 :", mDownloadList.size());
                }
                if (mDownloader != null) {
                    // The cached list is replaced rather than merged, so it matches what the
                    // downloader holds after the add.
                    mDownloadList = mDownloader.getAllDownloadTask();
                }
                if (mDownloadList != null) {
                    Logger2.logParts("BaseAsyncTask", "添加后任务个数:", mDownloadList.size());
                }
                if (callback != null) {
                    callback.callback(result);
                }
            }
        }).execute(new Void[0]);
    }

    /**
     * Collects the ids of every task whose group equals groupName and deletes them in one call.
     * TextUtils.equals treats two nulls as equal, so a null groupName matches tasks that have no
     * group.
     */
    public void cancelDownloadTaskByGroup(String groupName) {
        Logger2.logParts(TAG, "FileDownloadController>>cancelDownloadTaskByGroup ", groupName);
        if (mDownloader != null) {
            List<DownloadFileObjForCube> allTasks = mDownloader.getAllDownloadTask();
            if (allTasks != null && !allTasks.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for (DownloadFileObjForCube task : allTasks) {
                    if (task != null && TextUtils.equals(task.getGroupName(), groupName)) {
                        ids.add(task.getId());
                    }
                }
                if (ids.isEmpty()) {
                    Logger2.logParts(TAG, "FileDownloadController>> No task in group ", groupName);
                } else {
                    mDownloader.deleteDownloadTasks(ids);
                }
            }
        }
    }

    /**
     * The listener is registered before load so that callbacks raised by loading, such as onLoad,
     * reach it.
     */
    public void init() {
        isInit = true;
        if (this.mDownloader != null) {
            mDownloaderListener = new InnerListener();
            mDownloader.registerListener(mDownloaderListener);
            mDownloader.load(false);
        }
    }

    /**
     * Unregisters the listener and empties the cached task list. A later init is needed before
     * downloader events are handled again.
     */
    public void stopAndClear() {
        Logger2.log(TAG, "FileDownloadController>>stopAndClear");
        if (this.mDownloader != null) {
            this.mDownloader.unregisterListener(mDownloaderListener);
            this.mDownloadList.clear();
        }
        isInit = false;
    }

    private void notifyFileDownloadStatusChange(DownloadFileObjForCube obj, int updateType) {
        List<DownloadFileObjForCube> list = new ArrayList<>(1);
        list.add(obj);
        notifyFileDownloadStatusChange(list, updateType);
    }

    /**
     * Checks run in order: downloader present, Cube loaded with an HCDN creator, then network on.
     * A null obj starts whatever task the downloader picks; otherwise, on a non-WiFi network the
     * task must allow mobile data. For example, a task with isAllowInMobile false stays idle on
     * cellular but starts on WiFi.
     */
    @Override
    public void checkAndDownload(DownloadFileObjForCube obj, boolean needToast) {
        if (mDownloader == null) {
            Logger2.log(TAG, "checkAndDownload>>mDownloader == null,do not download!");
        } else if (!DownloadCommon.isCubeLoadSuccess() || DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator() == null) {
            Logger2.log(TAG, "checkAndDownload >> Cube not loaded,do not download!");
        } else {
            NetworkStatus status = NetworkTypeUtils.getNetworkStatus(mContext);
            if (status == NetworkStatus.OFF) {
                Logger2.log(TAG, "checkAndDownload >> No network, do not download!");
            } else if (obj == null) {
                // No specific task: let the downloader pick the next one
                mDownloader.startDownload();
            } else if (status != NetworkStatus.WIFI) {
                if (!obj.isAllowInMobile()) {
                    Logger2.log(TAG, "checkAndDownload >> Mobile network and not allowed download in mobile, do not download!");
                    return;
                }
                mDownloader.startDownload(obj.getId());
            } else {
                mDownloader.startDownload(obj.getId());
            }
        }
    }

    /**
     * Applies the same gates as checkAndDownload but has no null branch, so obj must be non-null
     * once the network is on.
     */
    @Override
    public void startDownloadTask(DownloadFileObjForCube obj) {
        if (mDownloader == null) {
            Logger2.log(TAG, "startDownloadTask >> mDownloader == null,do not download!");
        } else if (!DownloadCommon.isCubeLoadSuccess() || DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator() == null) {
            Logger2.log(TAG, "startDownloadTask >> Cube not loaded,do not download!");
        } else {
            NetworkStatus status = NetworkTypeUtils.getNetworkStatus(mContext);
            if (status == NetworkStatus.OFF) {
                Logger2.log(TAG, "startDownloadTask(bean) >> No network, do not download!");
            } else if (status != NetworkStatus.WIFI) {
                if (!obj.isAllowInMobile()) {
                    Logger2.log(TAG, "startDownloadTask(bean) >> Mobile network not allowed download, do not download!");
                } else {
                    mDownloader.startDownload(obj.getId());
                }
            } else {
                mDownloader.startDownload(obj.getId());
            }
        }
    }

    /**
     * Receives the downloader's callbacks and maps each one to a status broadcast and QoS codes
     * sent through sendQos. Add and error callbacks also post messages on mDownloadLogicHandler.
     */
    private class InnerListener implements IVideoDownloaderListener<DownloadFileObjForCube> {
        private InnerListener() {
        }

        @Override
        public void onAdd(List<DownloadFileObjForCube> addList) {
            Logger2.log(TAG, "onAdd");
            // Every added task gets QoS code 7, and the list is broadcast once with type 1. The
            // handler then gets message 1 carrying the first task whose config supports jumping
            // the queue, or null when none does.
            if (mDownloader != null && addList != null && !addList.isEmpty()) {
                // The first task that may jump the queue is handed to the logic handler
                DownloadFileObjForCube cubeBean = null;
                for (DownloadFileObjForCube param : addList) {
                    if (cubeBean == null && param.getDownloadConfig().supportJumpQueue) {
                        Logger2.logParts(TAG, param.getFileName(), " supportJumpQueue");
                        cubeBean = param;
                    }
                    sendQos(7, param);
                }
                notifyFileDownloadStatusChange(addList, 1);
                mDownloadLogicHandler.obtainMessage(1, cubeBean).sendToTarget();
            }
        }

        @Override
        public void onComplete(DownloadFileObjForCube param) {
            if (param != null && mDownloader != null) {
                Logger2.logParts(TAG, param.getFileName(), " onComplete");
                notifyFileDownloadStatusChange(param, 4);
                sendQos(1, param);
                sendQos(2, param);
                // Only a task whose status is 2 after completion is removed from the downloader;
                // other tasks stay listed.
                if (param.getStatus() == 2) {
                    Logger2.logParts(TAG, param.getFileName(), " onComplete, remove task");
                    mDownloader.deleteDownloadTask(param.getId());
                }
            }
        }

        @Override
        public void onDelete(List<DownloadFileObjForCube> deleteList, int flag) {
            // A single type 6 broadcast covers the whole list, then each deleted task reports QoS
            // codes 1 and 4.
            if (deleteList != null && deleteList.size() != 0) {
                Logger2.logParts(TAG, "onDelete:", deleteList);
                notifyFileDownloadStatusChange(deleteList, 6);
                for (DownloadFileObjForCube param : deleteList) {
                    sendQos(1, param);
                    sendQos(4, param);
                }
            }
        }

        @Override
        public void onDownloading(DownloadFileObjForCube param) {
            // The mobile-data check runs on every onDownloading callback as well as on onStart, so
            // a switch to a mobile network is caught while the task runs.
            notifyFileDownloadStatusChange(param, 3);
            checkTaskConfig(mContext, param);
        }

        private void checkTaskConfig(Context context, DownloadFileObjForCube downloadFileObj) {
            // True only when the task disallows mobile data and the device is on a mobile network;
            // only then is the task passed to startOrPauseDownloadTask.
            if (!(downloadFileObj.isAllowInMobile() || !NetworkTypeUtils.isMobileNetwork(context))) {
                startOrPauseDownloadTask(downloadFileObj);
                Logger2.logParts(TAG, downloadFileObj.getFileName(), " isAllowInMobile：", Boolean.valueOf(downloadFileObj.isAllowInMobile()));
            }
        }

        @Override
        public void onError(DownloadFileObjForCube param) {
            if (param != null && mDownloader != null) {
                Logger2.logParts(TAG, param.getFileName(), " onError");
                sendQos(1, param);
                sendQos(5, param);
                // While retries remain, the task is not broadcast as failed. Instead QoS code 6 is
                // sent, the count is lowered and message 18 goes to the handler. With a count of
                // 1, the first error takes this path; if minusTaskRetryTimes brings the count to
                // 0, the next error falls through.
                if (param.getTaskRetryTimes() > 0) {
                    sendQos(6, param);
                    Logger2.logParts(TAG, param.getFileName(), " retry ", param.getTaskRetryTimes());
                    param.minusTaskRetryTimes();
                    mDownloadLogicHandler.obtainMessage(18, param).sendToTarget();
                    return;
                }
                // With no retries left, the task is broadcast with type 5 and deleted, and message
                // 19 is sent.
                Logger2.logParts(TAG, param.getFileName(), " onError: ", param.getErrorCode(), ", remove task");
                notifyFileDownloadStatusChange(param, 5);
                mDownloader.deleteDownloadTask(param.getId());
                mDownloadLogicHandler.obtainMessage(19).sendToTarget();
            }
        }

        @Override
        public void onFinishAll() {
            Logger2.log(TAG, " onFinishAll");
        }

        @Override
        public void onLoad() {
            // After loading, tasks are auto-started without naming a specific task.
            autoStartDownloadTask(null);
        }

        @Override
        public void onMountedSdCard() {
            Logger2.log(TAG, " onMountedSdCard");
        }

        @Override
        public void onPause(DownloadFileObjForCube param) {
            if (param != null) {
                Logger2.logParts(TAG, param.getFileName(), " onPause");
                notifyFileDownloadStatusChange(param, 6);
                sendQos(1, param);
                sendQos(3, param);
            }
        }

        @Override
        public void onPauseAll() {
            Logger2.log(TAG, " onPauseAll");
            // A pause-all carries no task list, so the whole cached mDownloadList is broadcast
            // with type 6.
            notifyFileDownloadStatusChange(mDownloadList, 6);
        }

        @Override
        public void onPrepare() {
            Logger2.log(TAG, "onPrepare");
            // Preparation leads straight into checkAndDownload with no task, so the downloader
            // picks what to start if every gate passes.
            checkAndDownload(null, true);
        }

        @Override
        public void onSDFull(DownloadFileObjForCube param) {
            if (param != null) {
                Logger2.logParts(TAG, param.getFileName(), " onSDFull");
                // Status and error code are set before the broadcast so that listeners receive the
                // failed state.
                param.setStatus(3);
                param.setErrorCode("10000");
                sendQos(1, param);
                sendQos(5, param);
                notifyFileDownloadStatusChange(param, 5);
            }
        }

        @Override
        public void onStart(DownloadFileObjForCube param) {
            if (param != null) {
                Logger2.logParts(TAG, param.getFileName(), " onStart");
                // The mobile-data check runs before the type 2 broadcast.
                checkTaskConfig(mContext, param);
                notifyFileDownloadStatusChange(param, 2);
            }
        }

        @Override
        public void onUnmountedSdCard(boolean hasDowningTask) {
            Logger2.log(TAG, "onUnmountedSdCard");
        }

        @Override
        public void onUpdate(List<DownloadFileObjForCube> updateList, int flag) {
            // Updates are only logged; no broadcast or QoS report is sent.
            if (updateList != null && updateList.size() != 0) {
                Logger2.logParts(TAG, "onUpdate:", updateList);
            }
        }

        @Override
        public void onNetworkWifi() {
            Logger2.log(TAG, " onNetworkWifi");
        }

        @Override
        public void onNetworkNotWifiBeforePause() {
        }

        @Override
        public void onNetworkNotWifi() {
            Logger2.log(TAG, " onNetworkNotWifi");
        }

        @Override
        public void onNoNetworkBeforePause() {
        }

        @Override
        public void onNoNetwork() {
            Logger2.log(TAG, " onNoNetwork");
        }

        @Override
        public void onNoDowningTask() {
            Logger2.log(TAG, " onNoDowningTask");
        }

        /**
         * Null tasks are ignored, so callers need no null check of their own.
         */
        private void sendQos(int what, DownloadFileObjForCube task) {
            if (task != null) {
                DownloadQosHelper.deliverCubeFileQosState(what, task);
            }
        }
    }
}
