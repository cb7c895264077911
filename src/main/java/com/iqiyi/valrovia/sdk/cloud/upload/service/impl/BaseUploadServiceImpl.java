/*
 * Supplies empty default implementations of both the upload service interface and the upload
 * delegate callbacks, so a concrete service overrides only the operations and events it handles.
 * It also holds the state that subclasses share: the list of uploading tasks and the context and
 * identity values meant to be set by initParams. Each list getter here returns null, and every
 * other method does nothing.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import android.content.Context;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.IUploadService;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.UploadDelegate;

import java.util.ArrayList;
import java.util.List;

public class BaseUploadServiceImpl implements IUploadService, UploadDelegate{

    /**
     * Stays null until a subclass creates it, so each access must check for null first.
     */
    protected ArrayList<UploadSimpleData> mUploadingList = null;

    /**
     * Callbacks with empty bodies ignore their events unless a subclass overrides them.
     */
    @Override
    public void didRefreshOpToken(String token) {
    }

    @Override
    public void didStartUploadModel(UploadSimpleData uploadModel) {
    }

    @Override
    public void didProgressBlockModel(UploadSimpleData uploadModel) {
    }

    @Override
    public void didFinishUploadModel(UploadSimpleData uploadModel) {
    }

    @Override
    public void didErrorWhenBlockModel(UploadSimpleData uploadModel, int errorType) {
    }

    @Override
    public void didUIDeleteUploadModel(UploadSimpleData uploadModel) {
    }

    @Override
    public void didErrorWhenStartUploadModel(UploadSimpleData uploadModel, int errorCode) {
    }

    @Override
    public void didFinishVideoFileId(UploadSimpleData uploadModel) {
    }

    @Override
    public void didErrorWhenVideoFileId(UploadSimpleData uploadModel, int errorType) {
    }

    @Override
    public void didFinishMetaData(UploadSimpleData uploadModel) {
    }

    @Override
    public void didErrorWhenMetaData(UploadSimpleData uploadModel, int errorCode) {
    }

    @Override
    public void didFinishUploadPicture(UploadSimpleData uploadModel) {
    }

    @Override
    public void didErrorWhenUploadPicture(UploadSimpleData uploadModel, int errorCode) {
    }

    @Override
    public void didFinishBlockModel(UploadSimpleData uploadModel) {
    }

    @Override
    public void didFinishNotifyCompleted(UploadSimpleData uploadModel) {
    }

    @Override
    public void didErrorWhenNotifyCompleted(UploadSimpleData uploadModel, int errorCode) {
    }

    @Override
    public void didFinishNotifyPaopaoCompleted(UploadSimpleData uploadModel) {

    }

    /**
     * Because this does nothing, the context and identity fields below stay null unless a subclass
     * assigns them.
     */
    @Override
    public void initParams(Context context, String uid, String atoken, String authToken, String deviceId,
                           String qiyiClientDeviceId, String imeiId) {
    }

    @Override
    public void pauseTaskAsync(UploadSimpleData uploadModel, boolean uploadAudioWayPoint) {
    }

    @Override
    public void willUIPauseUploadModel(UploadSimpleData uploadModel) {

    }

    @Override
    public void willUIStartUploadModel(UploadSimpleData uploadModel) {
    }

    @Override
    public void restartTaskAsync(UploadSimpleData uploadModel) {
    }

    @Override
    public void deleteUploadingTaskAsync(UploadSimpleData uploadModel) {
    }

    @Override
    public void deleteUploadedTaskAsync(UploadSimpleData uploadModel) {
    }

    @Override
    public void addTaskAsync(UploadSimpleData uploadModel) {
    }

    @Override
    public void cancelAllRemainTasks() {
    }

    @Override
    public void restartAllRemainTasks() {
    }

    /**
     * Returns null rather than an empty list, so callers must check the result before iterating
     * over it.
     */
    @Override
    public List<UploadSimpleData> getUploadingList() {
        return null;
    }

    /**
     * Also null here; a subclass must override this before the pending list can be used.
     */
    @Override
    public List<UploadSimpleData> getUploadPenddingList() {
        return null;
    }

    @Override
    public List<UploadSimpleData> getUploadedList() {
        return null;
    }

    @Override
    public void updateUploadPenddingList(UploadSimpleData uploadModel) {
    }

    //Context
    protected Context mContext;

    /**
     * These values are assigned only by a subclass's initParams.
     */
    protected String mUid;
    protected String mAuthToken;
    protected String mAtoken;
    protected String mDeviceId;
    protected String mQiyiClientDeviceId;
    protected String mImeiId;


}
