/*
 * Runs large-file upload tasks for one user. It keeps an in-memory uploading list and finished
 * list, and saves them through UploadProfile after each change, under one static lock. The public
 * entry points lock, then hand off to private helpers that set a task's integer status and start
 * one LargeTaskInteractor per run. Progress, completion and error callbacks save the lists and
 * then notify UploadStateObservable; start and pause notices are posted through MainThreadImpl.
 * Status values as used here: 1 started, 2 starting, 3 paused, 4 ready to resume, 5 upload
 * finished, 6 set on entries moved to or marked in the finished list. initParams must run first,
 * because it loads the lists and the credentials that every task uses.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.service;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.api.observer.UploadStateObservable;
import com.iqiyi.valrovia.sdk.cloud.upload.data.PingbackParams;
import com.iqiyi.valrovia.sdk.cloud.upload.data.UploadProfile;
import com.iqiyi.valrovia.sdk.cloud.upload.http.HttpRequest;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.BaseUploadServiceImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.LargeTaskInteractor;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.MainThreadImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.util.FileUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.NetUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.UploadPingback;
import com.iqiyi.valrovia.sdk.cloud.upload.util.UploadUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.diagnose.LogUploader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 大文件上传业务逻辑类
 */
public class LargeUploadServiceImpl extends BaseUploadServiceImpl {

    private final String tag = "UploadServiceImpl";

    /**
     * Static, so one lock is shared by every instance; it guards both task lists and the profile
     * saves that write them.
     */
    private static Lock uploadLock = new ReentrantLock();

    /**
     * Stays null until initParams loads it from UploadProfile or moveToFinished creates it, so
     * readers here check for null first.
     */
    private ArrayList<UploadSimpleData> finishedList = null;

    /**
     * Stays null until didRefreshOpToken is called; it is only read when a cancel request is sent.
     */
    private String opToken;

    /**
     * Set in initParams; dealUploadError uses it without a null check.
     */
    private LogUploader logUploader;

    /**
     * Turns an error code into a task status, where 4 means ready to resume and 2 means starting.
     * For example, 209 maps to 4, 200 maps to 5, 105 maps to 3, and an unlisted code such as 500
     * falls to the default of 2.
     */
    private int mapErrorToStatus(int err) {
        int status = 2;
        if (err == 102
                || err == 205
                || err == 104) {
            status = 4;
        } else if (err == 105) {
            status = 3;
        } else {
            switch (err) {
                case 200:
                    status = 5;
                    break;
                case 201:
                case 202:
                case 203:
                case 207:
                case 208:
                case 209:
                case 210:
                    status = 4;
                    break;
                default:
                    status = 2;
                    break;
            }
        }
        return status;
    }

    /**
     * Callers hold uploadLock. A task is found by media path, so a second request for the same
     * file reuses the entry already in the list instead of adding a copy.
     */
    private void startUploadInternal(UploadSimpleData ui) {
        if (ui == null) {
            return;
        }
        final String path = ui.getUploadMediaPath();
        boolean isUploading = false;
        for (UploadSimpleData uploadingUi : mUploadingList) {
            if (uploadingUi.getUploadMediaPath().equals(path)) {
                // Rebinding ui to the stored entry means the status check and the start below act
                // on the object that is kept in the list and saved.
                ui = uploadingUi;
                isUploading = true;
                break;
            }
        }
        // Uses equals on the finished list, so a finished task is never started again.
        boolean isFinished = finishedList != null && finishedList.contains(ui);
        if (!isUploading && !isFinished) {
            // New tasks go to the front of the list and are saved before they start, so they
            // survive a restart.
            mUploadingList.add(0, ui);
            UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
        } else {
            final int status = ui.getStatus();
            // An entry that is already starting (2) or started (1) is left alone, which stops two
            // interactors from running for one file. Other states, such as paused (3) or ready
            // (4), fall through and start again.
            if (status == 1 || status == 2 || isFinished) {
                return;
            }
        }
        // willUIStartUploadModel sets status 2 at once, so a repeat call that arrives before the
        // posted UI task runs is blocked by the check above.
        willUIStartUploadModel(ui);
        executeLargeTask(ui);
    }

    /**
     * Callers hold uploadLock. The entry is matched by file id rather than equals, and it is moved
     * only when isFinishedNotifyPaopao is true; otherwise just the flag is stored.
     */
    private void moveToFinished(UploadSimpleData ui, boolean isFinishedNotifyPaopao) {
        ui.setFinishNotifyPaopao(isFinishedNotifyPaopao);
        if (!isFinishedNotifyPaopao) {
            return;
        }

        if (mUploadingList == null) {
            return;
        }

        UploadSimpleData finishedUi = null;
        for (UploadSimpleData uploadingUi : mUploadingList) {
            if (uploadingUi.getFileId().equals(ui.getFileId())) {
                finishedUi = uploadingUi;
                break;
            }
        }
        if (null != finishedUi) {
            finishedUi.setStatus(6);
            mUploadingList.remove(finishedUi);
        }

        // The uploading list is saved even when no entry matched, and the method returns only
        // after that.
        UploadProfile.saveUploadingListProfile(mContext, mUploadingList);

        if (null == finishedUi) {
            return;
        }

        // On first use the list is created with the entry already in it. The duplicate scan below
        // then finds that entry, so it is not added twice.
        if (finishedList == null) {
            finishedList = new ArrayList<UploadSimpleData>();
            finishedList.add(finishedUi);
            UploadProfile.saveUploadFinishedListProfile(mContext, finishedList);
        }

        boolean isHave = false;
        for (UploadSimpleData finishedUiItem : finishedList) {
            if (finishedUiItem.getFileId().equals(ui.getFileId())) {
                isHave = true;
                break;
            }
        }

        // Adds and saves only when no finished entry has the same file id, so repeat notifications
        // do not make duplicates.
        if (!isHave) {
            finishedList.add(finishedUi);
            UploadProfile.saveUploadFinishedListProfile(mContext, finishedList);
        }
    }


    /**
     * Callers hold uploadLock. Only tasks still in the uploading list (by equals) are paused;
     * status 3 is set before the pause notice is posted.
     */
    private void pauseUploadInternal(UploadSimpleData ui) {
        if (ui == null || !mUploadingList.contains(ui)) {
            return;
        }
        ui.setStatus(3);
        willUIPauseUploadModel(ui);
    }

    /**
     * Each call makes a new interactor and gives it this service plus the user and device values
     * that initParams captured.
     */
    private void executeLargeTask(UploadSimpleData data) {
        if (data == null) {
            return;
        }
        LargeTaskInteractor interactor = new LargeTaskInteractor(mContext, data, mUid, mAtoken, mAuthToken, mDeviceId, mQiyiClientDeviceId, mImeiId, this);
        interactor.execute();
    }

    /**
     * 删除转码产生的临时文件
     *
     * @param uploadData 待检查的文件信息
     * @return 如果文件信息或其中的路径为空返回false，否则返回true
     */
    private boolean deleteTranscodedFile(UploadSimpleData uploadData) {
        // Returns true whenever both paths exist, whether or not a file was deleted.
        if (uploadData == null) {
            return false;
        }
        String transPath = uploadData.getTransVideoPath();
        String sourcePath = uploadData.getUploadMediaPath();
        if (transPath == null || sourcePath == null) {
            return false;
        }
        // 转码文件不是原文件且存在时，删除转码后的临时文件
        if (!sourcePath.equalsIgnoreCase(transPath) && FileUtils.isFile(transPath)) {
            FileUtils.deleteFile(transPath);
        }

        return true;
    }

    /**
     * Sends the cancel request with a null callback, so the result is not watched. It returns
     * false only for an empty file id, when no request is made.
     */
    private boolean sendCancelRequest(String fileId, String oToken) {
        if (TextUtils.isEmpty(fileId)) {
            return false;
        }
        Context context = mContext;
        HttpRequest request = new HttpRequest(context);
        RequestParams params = UploadUtils.postCancelUpload(context, fileId, oToken);
        request.startRequest(DataRequestType.DATA_REQUEST_TYPE_POST_UPLOAD_CANCEL, params, null);
        return true;
    }

    /**
     * Acts only when the uid is empty or differs from the current one. Calling it again for the
     * same user keeps the running state and the loaded lists.
     */
    @Override
    public void initParams(Context context, String uid, String atoken, String authToken, String deviceId, String qiyiDeviceId,
                           String imei) {
        LogUtils.logd("initParams() START");
        if (TextUtils.isEmpty(uid) || !uid.equals(mUid)) {
            mContext = context;
            mUid = uid;
            mAtoken = atoken;
            mAuthToken = authToken;
            mDeviceId = deviceId;
            mQiyiClientDeviceId = qiyiDeviceId;
            mImeiId = imei;
            logUploader = LogUploader.getInstance(context).setUID(String.valueOf(mUid));
            // 切换上传用户时，先暂停上一用户正在执行的任务，再清空任务列表
            cancelAllRemainTasks();
            // The lists are cleared in place, so anyone still holding the old list objects sees
            // them empty. New list objects are then loaded for the new user.
            uploadLock.lock();
            if (mUploadingList != null) {
                mUploadingList.clear();
            }
            if (finishedList != null) {
                finishedList.clear();
            }
            uploadLock.unlock();
            // The user id is switched before loading, so both lists below are read for the new
            // uid.
            UploadProfile.setCurrentUserId(uid);
            mUploadingList = UploadProfile.getUploadingList(mContext);

            if (mUploadingList != null) {
                // 数据载入后，将正在执行和正在开始的任务置为准备恢复状态，不通知界面
                for (UploadSimpleData o : mUploadingList) {
                    int status = o.getStatus();
                    if (status == 1 ||
                            status == 2) {
                        o.setStatus(4);
                    }
                }
                // Saving after the status rewrite stores the 1/2 → 4 change. restartAllRemainTasks
                // resumes only status 4.
                uploadLock.lock();
                try {
                    UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
                } catch (Exception e) {
                    LogUtils.loge(tag, "error = " + e);
                } finally {
                    uploadLock.unlock();
                }
            }

            // May leave finishedList null; later code checks for null or creates the list lazily.
            finishedList = UploadProfile.getUploadFinishedList(mContext);
            LogUtils.logd(tag, "initParams() END");
        }
    }

    @Override
    public void didRefreshOpToken(String opToken) {
        this.opToken = opToken;
    }

    /**
     * Every task-list change goes through startUploadInternal under uploadLock. Exceptions are
     * logged and swallowed, so callers get no failure signal.
     */
    @Override
    public void addTaskAsync(final UploadSimpleData ui) {
        logTaskList("添加任务前", ui);
        uploadLock.lock();
        try {
            startUploadInternal(ui);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        logTaskList("添加任务后", ui);
    }

    @Override
    public void pauseTaskAsync(final UploadSimpleData ui, boolean isForce) {
        if (ui == null) {
            return;
        }
        logTaskList("暂停任务前", ui);
        uploadLock.lock();
        try {
            pauseUploadInternal(ui);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        logTaskList("暂停任务后", ui);
    }

    /**
     * Same path as addTaskAsync: an existing entry for the same media path is restarted unless it
     * is already starting or started.
     */
    @Override
    public void restartTaskAsync(final UploadSimpleData ui) {
        logTaskList("重新开始一个同步任务前", ui);
        uploadLock.lock();
        try {
            startUploadInternal(ui);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        logTaskList("重新开始一个同步任务前", ui);
    }

    /**
     * The early return inside try still releases the lock in finally.
     */
    @Override
    public void restartAllRemainTasks() {
        uploadLock.lock();
        try {
            if (mUploadingList == null || mUploadingList.size() == 0) {
                return;
            }
            boolean isFinised = false;
            for (UploadSimpleData ui : mUploadingList) {
                // 只恢复准备恢复状态的任务
                int taskStatus = ui.getStatus();
                // Traced case by case, the condition is true only for status 4: a status of 3
                // fails the second test. Paused tasks therefore stay paused.
                if ((taskStatus == 4 ||
                        taskStatus == 3)
                        && taskStatus != 3) {
                    isFinised = true;
                    // 任务重置为正在开始状态
                    willUIStartUploadModel(ui);
                    // 执行上传任务
                    executeLargeTask(ui);
                }
            }
            // The list is saved only if at least one task was restarted.
            if (isFinised) {
                UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
            }
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
    }

    /**
     * Called by initParams before the user switch, so tasks of the previous user are paused while
     * its lists are still loaded.
     */
    @Override
    public void cancelAllRemainTasks() {
        if (null == mUploadingList || mUploadingList.size() == 0) {
            return;
        }

        uploadLock.lock();
        try {
            boolean isChanged = false;
            for (UploadSimpleData data : mUploadingList) {
                int state = data.getStatus();
                // Only starting (2) or started (1) tasks are paused. Tasks already paused or ready
                // to resume are not notified again.
                if (state == 2
                        || state == 1) {
                    data.setStatus(3);
                    // 通知界面暂停任务
                    willUIPauseUploadModel(data);
                    isChanged = true;
                }
            }
            if (isChanged) {
                UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
            }
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
    }

    /**
     * A no-op unless ui is in the uploading list by equals. The entry is set to 3, removed and
     * saved before observers hear of the delete and the server cancel is sent.
     */
    @Override
    public void deleteUploadingTaskAsync(UploadSimpleData ui) {
        uploadLock.lock();
        try {
            if (ui != null && mUploadingList.contains(ui)) {
                ui.setStatus(3);
                mUploadingList.remove(ui);
                UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
                didUIDeleteUploadModel(ui);
                // Uses the last opToken from didRefreshOpToken, which may still be null.
                sendCancelRequest(ui.getFileId(), opToken);
            }
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
    }

    /**
     * If finishedList is null nothing happens, not even the delete notice.
     */
    @Override
    @Deprecated
    public void deleteUploadedTaskAsync(UploadSimpleData ui) {
        uploadLock.lock();
        try {
            if (finishedList != null) {
                // A null ui returns from inside try; finally still unlocks.
                if (ui == null) {
                    return;
                }
                if (finishedList.contains(ui)) {
                    finishedList.remove(ui);
                }
                UploadProfile.saveUploadFinishedListProfile(mContext, finishedList);
                didUIDeleteUploadModel(ui);
            }
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
    }


    /**
     * Returns null, not an empty list, when there are no tasks. Otherwise it returns the live
     * list, which other methods here change under uploadLock.
     */
    @Override
    public List<UploadSimpleData> getUploadingList() {

        if (mUploadingList == null || mUploadingList.isEmpty()) {
            return null;
        }
        return mUploadingList;
    }

    /**
     * Returns the live finished list, or null before any list is loaded.
     */
    @Override
    public List<UploadSimpleData> getUploadedList() {
        return finishedList;
    }

    /**
     * Builds a new list: every uploading entry, then only the finished entries whose status is
     * still 5.
     */
    @Override
    @Deprecated
    public List<UploadSimpleData> getUploadPenddingList() {
        List<UploadSimpleData> penddingList = new ArrayList<UploadSimpleData>();
        penddingList.addAll(mUploadingList);
        List<UploadSimpleData> finishedListCopy = new ArrayList<UploadSimpleData>();
        finishedListCopy.addAll(finishedList);
        // 已完成列表中只加入状态为 5 的任务
        for (UploadSimpleData data : finishedListCopy) {
            if (data.getStatus() == 5) {
                penddingList.add(data);
            }
        }
        return penddingList;
    }

    /**
     * Matches by equals and sets every matching finished entry to 6, which removes it from
     * getUploadPenddingList. The list is saved even if nothing matched.
     */
    @Override
    @Deprecated
    public void updateUploadPenddingList(UploadSimpleData data) {
        if (data == null) {
            return;
        }
        for (UploadSimpleData uploadSimpleData : finishedList) {
            if (uploadSimpleData.equals(data)) {
                uploadSimpleData.setStatus(6);
            }
        }
        UploadProfile.saveUploadFinishedListProfile(mContext, finishedList);
    }

    // 以下是界面相关操作
    // 异步将要开始一个上传数据
    @Override
    public void willUIStartUploadModel(final UploadSimpleData ui) {
        // Set at once on the caller's thread, not in the posted task, so the duplicate guard in
        // startUploadInternal sees the new state at once.
        ui.setStatus(2);
        MainThreadImpl.getInstance().post(new StartUploadTask(this, ui));
    }

    // 异步将要暂停一个上传数据
    @Override
    public void willUIPauseUploadModel(final UploadSimpleData ui) {
        // Only posts the notice; the status change is left to the callers.
        MainThreadImpl.getInstance().post(new PauseUploadTask(this, ui));
    }

    // 通知删除一个上传数据
    @Override
    public void didUIDeleteUploadModel(UploadSimpleData ui) {
        // Unlike start and pause, the delete notice runs on the calling thread.
        UploadStateObservable.getInstance().onDeleteUpload(ui.getObserverKey(), ui);
    }

    // 上传开始，标记任务状态
    @Override
    public void didStartUploadModel(UploadSimpleData data) {
        // Marks the task started (1). The list is not saved here; the next progress callback saves
        // it.
        data.setStatus(1);
    }

    //任务执行过程中，共享上传进度逻辑
    // 异步更新上传数据为已经分配ID
    @Override
    public void didFinishVideoFileId(final UploadSimpleData ui) {
        // The progress callbacks below all share this pattern. The whole uploading list is saved
        // under the lock, since progress lives in its entries, and observers are notified after
        // unlocking so their code never runs while the lock is held.
        uploadLock.lock();
        try {
            UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        UploadStateObservable.getInstance().onProgressUpload(ui.getObserverKey(), ui);
    }

    // 异步更新封面上传完成
    @Override
    public void didFinishUploadPicture(final UploadSimpleData ui) {
        uploadLock.lock();
        try {
            UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        UploadStateObservable.getInstance().onProgressUpload(ui.getObserverKey(), ui);
    }

    @Override
    public void didProgressBlockModel(final UploadSimpleData ui) {
        uploadLock.lock();
        try {
            UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        UploadStateObservable.getInstance().onProgressUpload(ui.getObserverKey(), ui);
    }

    // 异步更新上传进度完成
    @Override
    public void didFinishBlockModel(final UploadSimpleData ui) {
        uploadLock.lock();
        try {
            UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        UploadStateObservable.getInstance().onProgressUpload(ui.getObserverKey(), ui);
    }

    @Override
    public void didFinishMetaData(final UploadSimpleData ui) {
        uploadLock.lock();
        try {
            UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        UploadStateObservable.getInstance().onProgressUpload(ui.getObserverKey(), ui);
    }

    // 异步更新数据上传已经完成
    @Override
    public void didFinishNotifyCompleted(final UploadSimpleData ui) {
        // Both lists are saved, but the entry stays in the uploading list. It moves to the
        // finished list only when didFinishNotifyPaopaoCompleted runs.
        uploadLock.lock();
        try {
            UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
            UploadProfile.saveUploadFinishedListProfile(mContext, finishedList);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        UploadStateObservable.getInstance().onProgressUpload(ui.getObserverKey(), ui);
        // 删除转码产生的临时文件
        deleteTranscodedFile(ui);
    }

    // 泡泡通知完成后，将任务移入已完成列表
    @Override
    public void didFinishNotifyPaopaoCompleted(final UploadSimpleData ui) {
        uploadLock.lock();
        try {
            // There is no catch here, so an exception from moveToFinished reaches the caller after
            // finally releases the lock.
            moveToFinished(ui, true);
        } finally {
            uploadLock.unlock();
        }
    }

    @Override
    public void didFinishUploadModel(final UploadSimpleData ui) {
        uploadLock.lock();
        try {
            // Status 5 and the finish time are set before saving, so the stored entry shows the
            // upload as done even though it still sits in the uploading list.
            ui.setStatus(5);
            ui.setTaskFinishedTime(System.currentTimeMillis());
            UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
            UploadProfile.saveUploadFinishedListProfile(mContext, finishedList);
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        // Success pingback; setIsSuccess("1") is its only difference from the error pingback in
        // dealUploadError.
        new UploadPingback()
                .setDeviceId(ui.getDeviceId())
                .setUid(String.valueOf(ui.getUserId()))
                .setBusiv(ui.getBusiv())
                .setFileId(ui.getFileId())
                .setFileType(PingbackParams.getTypeString(ui.getUploadFileType()))
                .setFilesize(String.valueOf(ui.getVideoFileSize()))
                .setNet(NetUtils.getNetworkType(mContext))
                .setSpeed(String.valueOf(ui.getUploadSpeed()))
                .setMaxBlockSize(String.valueOf(ui.getMaxBlockSize()))
                .setMinBlockSize(String.valueOf(ui.getMinBlockSize()))
                .setThreadCount(String.valueOf(ui.getThreadCount()))
                .setPointType(ui.isNeedEdgeUpload() ? "1" : "0")
                .setUploadFileType("1")
                .setUploadType("0")
                .setIsSuccess("1")
                .send();
        // The finish notice is sent after the lock is released.
        UploadStateObservable.getInstance().onFinishUpload(ui.getObserverKey(), ui);
    }

    @Override
    public void didErrorWhenStartUploadModel(final UploadSimpleData ui, final int errorCode) {
        // Every didErrorWhen callback sends its code to dealUploadError, so every stage is handled
        // alike.
        dealUploadError(ui, errorCode);
    }

    @Override
    public void didErrorWhenVideoFileId(final UploadSimpleData ui, final int errorCode) {
        dealUploadError(ui, errorCode);
    }

    @Override
    public void didErrorWhenUploadPicture(final UploadSimpleData ui, final int errorCode) {
        dealUploadError(ui, errorCode);
    }

    @Override
    public void didErrorWhenMetaData(final UploadSimpleData ui, final int errorCode) {
        dealUploadError(ui, errorCode);
    }

    @Override
    public void didErrorWhenBlockModel(final UploadSimpleData ui, final int errorCode) {
        dealUploadError(ui, errorCode);
    }

    @Override
    public void didErrorWhenNotifyCompleted(final UploadSimpleData ui, final int errorCode) {
        dealUploadError(ui, errorCode);
    }

    /**
     * Saves a diagnostic log, sends a failure pingback, then, except for code 105, maps the code
     * to a status, saves and notifies observers. For example, code 201 leaves the task at status 4
     * and observers get onErrorUpload with 201.
     */
    public void dealUploadError(final UploadSimpleData ui, final int errorCode) {
        logUploader.appendStack();
        logUploader.saveLog();
        // The lock is taken before the pingback is built; it is released in the finally below.
        uploadLock.lock();
        new UploadPingback()
                .setDeviceId(ui.getDeviceId())
                .setUid(String.valueOf(ui.getUserId()))
                .setBusiv(ui.getBusiv())
                .setFileId(ui.getFileId())
                .setFileType(PingbackParams.getTypeString(ui.getUploadFileType()))
                .setFilesize(String.valueOf(ui.getVideoFileSize()))
                .setNet(NetUtils.getNetworkType(mContext))
                .setSpeed(String.valueOf(ui.getUploadSpeed()))
                .setMaxBlockSize(String.valueOf(ui.getMaxBlockSize()))
                .setMinBlockSize(String.valueOf(ui.getMinBlockSize()))
                .setThreadCount(String.valueOf(ui.getThreadCount()))
                .setPointType(ui.isNeedEdgeUpload() ? "1" : "0")
                .setUploadFileType("1")
                .setUploadType("0")
                .setIsSuccess("0")
                .send();
        try {
            // For code 105 the status is left unchanged, nothing is saved, and no observer is told
            // of the error.
            if (errorCode != 105) {
                ui.setStatus(mapErrorToStatus(errorCode));
                UploadProfile.saveUploadingListProfile(mContext, mUploadingList);
            }
        } catch (Exception e) {
            LogUtils.loge(tag, "error = " + e);
        } finally {
            uploadLock.unlock();
        }
        if (errorCode != 105) {
            UploadStateObservable.getInstance().onErrorUpload(ui.getObserverKey(), ui, errorCode);
        }
    }

    /**
     * Debug logging of every task's time and status before and after a list operation.
     */
    private void logTaskList(String flag, UploadSimpleData ui) {
        if (ui != null) {
            LogUtils.logi("test YYY <" + flag + ">打印列表, ui = " + ui.getTaskTime());
        } else {
            LogUtils.logi("test YYY <" + flag + ">打印列表");
        }
        // This loop reads mUploadingList under the lock and skips a null list.
        uploadLock.lock();
        try {
            if (mUploadingList != null) {
                for (UploadSimpleData data : mUploadingList) {
                    LogUtils.logi("test YYY , " + data.getTaskTime() + ", " + data.getStatus());
                }
            }
        } finally {
            uploadLock.unlock();
        }
    }
}
