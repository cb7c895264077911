/*
 * Keeps an in-memory list of small upload tasks and moves each task through queued, started,
 * stopped and finished as callers add, pause, delete or cancel tasks and as the upload interactor
 * reports back through the delegate callbacks. Every change to the list runs under one static lock
 * and posts a matching task event through MainThreadImpl. Progress, completion, errors and UI
 * deletion are forwarded to UploadStateObservable, keyed by each model's observer key.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.service;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.api.observer.UploadStateObservable;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.BaseUploadServiceImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.MainThreadImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.SmallTaskInteractor;
import com.iqiyi.valrovia.sdk.cloud.upload.util.diagnose.LogUploader;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// Task status values used here: 1 started, 2 queued, 3 stopped, 5 finished.
public class SmallUploadServiceImpl extends BaseUploadServiceImpl{

    /**
     * Static, so every instance of this service shares one lock even though each instance has its
     * own list.
     */
    private static Lock uploadLock	= new ReentrantLock();

    @Override
    public void initParams(Context context, String uid, String atoken, String authToken, String deviceId,
                           String qiyiClientDeviceId, String imeiId) {
        // Fields are overwritten only for an empty or a different uid; a repeat call with the same
        // non-empty uid keeps the earlier context and tokens.
        if (TextUtils.isEmpty(uid) || !uid.equals(mUid)) {
            mContext = context;
            mUid = uid;
            mAuthToken = authToken;
            mDeviceId = deviceId;
            mQiyiClientDeviceId = qiyiClientDeviceId;
            mImeiId = imeiId;
        }
    }

    @Override
    public void pauseTaskAsync(UploadSimpleData uploadModel, boolean uploadAudioWayPoint) {
        if(mUploadingList != null) {
            uploadLock.lock();
            try{
                // Models not in the list are ignored, so pausing the same model twice posts only
                // one pause event.
                if(uploadModel != null && mUploadingList.contains(uploadModel)) {
                    uploadModel.setStatus(3);
                    mUploadingList.remove(uploadModel);
                    MainThreadImpl.getInstance().post(new PauseTaskEvent(this, uploadModel));
                }
            }finally {
                uploadLock.unlock();
            }
        }
    }

    @Override
    public void addTaskAsync(UploadSimpleData uploadModel) {
        if(uploadModel != null) {
            uploadLock.lock();
            try{
                if(mUploadingList == null) {
                    mUploadingList = new ArrayList<>();
                }
                uploadModel.setStatus(2);
                // Inserting at index 0 keeps the newest task at the head of the list.
                mUploadingList.add(0, uploadModel);
                MainThreadImpl.getInstance().post(new AddTaskEvent(this, uploadModel));
                // The service passes itself as the delegate, so the interactor's reports come back
                // to the did... methods below; execute is called while the lock is still held.
                SmallTaskInteractor interactor = new SmallTaskInteractor(mContext, uploadModel, this);
                interactor.execute();
            }finally {
                uploadLock.unlock();
            }
        }
    }

    @Override
    public void deleteUploadingTaskAsync(UploadSimpleData uploadModel) {
        if(uploadModel != null && mUploadingList != null) {
            uploadLock.lock();
            try{
                // There is no membership check here, so the status change and the delete event
                // happen even when the model was not in the list.
                uploadModel.setStatus(3);
                mUploadingList.remove(uploadModel);
                MainThreadImpl.getInstance().post(new DeleteTaskEvent(this, uploadModel));
            }finally {
                uploadLock.unlock();
            }
        }
    }

    @Override
    public void cancelAllRemainTasks() {
        if(mUploadingList != null && mUploadingList.size() != 0) {
            uploadLock.lock();
            try{
                for(UploadSimpleData uploadModel : mUploadingList) {
                    int status = uploadModel.getStatus();
                    // Only started (1) or queued (2) tasks are marked stopped and get a cancel
                    // event; a finished task (5) is dropped with no event.
                    if(status == 1 || status == 2) {
                        uploadModel.setStatus(3);
                        MainThreadImpl.getInstance().post(new CancelTaskEvent(this, uploadModel));
                    }
                }
                // Clearing after the loop avoids removing items during the for-each, which would
                // throw ConcurrentModificationException.
                mUploadingList.clear();
            }finally {
                uploadLock.unlock();
            }
        }
    }

    @Override
    public void didStartUploadModel(UploadSimpleData uploadModel) {
        // Set without taking the lock; moving from queued 2 to started 1 keeps the task
        // cancellable by cancelAllRemainTasks.
        uploadModel.setStatus(1);
    }

    @Override
    public void didProgressBlockModel(UploadSimpleData uploadModel) {
        UploadStateObservable.getInstance().onProgressUpload(uploadModel.getObserverKey(), uploadModel);
    }

    @Override
    public void didFinishUploadModel(UploadSimpleData uploadModel) {
        // Status 5 excludes the task from cancelAllRemainTasks, which only acts on status 1 or 2.
        uploadModel.setStatus(5);
        UploadStateObservable.getInstance().onFinishUpload(uploadModel.getObserverKey(), uploadModel);
    }

    @Override
    public void didErrorWhenBlockModel(UploadSimpleData uploadModel, int errorType) {
        // The log is saved before observers are notified, and the task's status is left unchanged.
        LogUploader.getInstance(mContext).saveLog();
        UploadStateObservable.getInstance().onErrorUpload(uploadModel.getObserverKey(), uploadModel, errorType);
    }

    @Override
    public void didUIDeleteUploadModel(UploadSimpleData uploadModel) {
        UploadStateObservable.getInstance().onDeleteUpload(uploadModel.getObserverKey(), uploadModel);
    }
}
