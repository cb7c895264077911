/*
 * Uploads one file as byte-range segments sent in parallel and tracks them as one task. A
 * constructor either restores saved segment records from UploadFileOperator or splits the file
 * anew, and registers the result listener with UploadListenerHolder. start() launches one
 * SegmentUploadPorcesser per segment, each reporting through a SegmentProgressListener bound to
 * this uploader; pause(), watt() and cancel() stop those processors, then save or delete the
 * records and report the new status. mStatus is the task state, while each segment's uploadStatus
 * and progress feed isAllFinished and getTotalProgress.
 */
package com.velreren.video.upload.uploader;

import android.support.annotation.NonNull;

import com.velreren.video.upload.api.UploadResultListener;
import com.velreren.video.upload.api.VCOPClass;
import com.velreren.video.upload.data.ReturnCode;
import com.velreren.video.upload.file.UploadFileOperator;
import com.velreren.video.upload.net.HttpTools;
import com.velreren.video.upload.unit.CancelResponeMsg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import logging.DebugLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import com.velreren.video.child.utils.StringUtils;

public class MultiThreadUploader {
    public static final int INIT = 1;
    public static final int UPLOADING = 2;
    public static final int PAUSE = 3;
    public static final int WAIT = 4;
    public static final int OVER = 5;
    /**
     * Task state, one of the constants above; volatile so a write is seen by other threads reading
     * it.
     */
    public volatile int mStatus = OVER;
    UploadInfor uploadInfor = null;
    private String accessToken;
    /**
     * Set by spiltTask; it keeps its default of 3 when segments come from saved records.
     */
    public int mSegmentCounter = 3;
    /**
     * A copy-on-write list, so the loops below iterate a snapshot even if another thread changes
     * it.
     */
    CopyOnWriteArrayList<UploadInfor> segmentInfos = new CopyOnWriteArrayList<>();
    /**
     * Processors launched by the latest start(); cancelAllSegments stops each of them.
     */
    private List<SegmentUploadPorcesser<UploadInfor>> segmentProcessers = new LinkedList<SegmentUploadPorcesser<UploadInfor>>();

    UploadListenerHolder listenerHolder = UploadListenerHolder.getHolder();

    UploadFileOperator fileOperator = UploadFileOperator.getInstance();

    public MultiThreadUploader(long fileSize, @NonNull String pathname, @NonNull String fileId,
                               @NonNull String aUploadKey, @NonNull String aAccessToken,
                               UploadResultListener resultListener) {
        // Saved records are looked up by pathname; if found, the task state is a clone and the
        // saved segment list is reused, keeping earlier progress.
        if (fileOperator.getInforByfileId(pathname) != null) {
            uploadInfor = (UploadInfor) fileOperator.getInforByfileId(pathname).clone();
            segmentInfos.addAll((List<UploadInfor>) fileOperator.getInforByfileIdList(pathname));
        } else

        {
            uploadInfor = new UploadInfor(fileSize, fileId, aUploadKey, pathname);
            this.segmentInfos.addAll(spiltTask(uploadInfor));
        }
        mStatus = INIT;
        this.accessToken = aAccessToken;
        // Keyed by fileiId, the same key cancel() uses to unregister it.
        listenerHolder.registListener(uploadInfor.fileiId, resultListener);
    }

    /**
     * Picks 1, 2 or 3 segments by size and gives each a clone of uploadInfor with its own threadId
     * and inclusive byte range, the last taking the remainder. Example: 10,000,000 bytes gives
     * step 3,333,333 and ranges 0-3,333,332, 3,333,333-6,666,665 and 6,666,666-9,999,999; a 0-byte
     * file gives one segment from 0 to -1.
     */
    private List spiltTask(@NonNull UploadInfor uploadInfor) {
        List infos = new ArrayList<UploadInfor>();
        long fileLength = uploadInfor.fileSize;
        // A file of exactly 100 * 1024 bytes gets 2 segments.
        if (fileLength < 100 * 1024) {
            mSegmentCounter = 1;
        } else if (fileLength < 1024 * 1024 && fileLength >= 100 * 1024) {
            mSegmentCounter = 2;
        } else {
            mSegmentCounter = 3;
        }
        DebugLog.log("upload.MultiThreadUploader", "spiltTask2DescList #I", "mSegmentCounter = " + mSegmentCounter);
        long step = fileLength / mSegmentCounter;
        for (int i = 0; i < mSegmentCounter; i++)


        {
            long startPos = (long) i * step;
            long endPos;
            if (i == (mSegmentCounter - 1)) {// 最后一个线程处理剩余全部的数据
                endPos = fileLength - 1;
            } else {
                endPos = (long) ((i + 1) * step - 1);
            }
            UploadInfor uploadInforChild = (UploadInfor) uploadInfor.clone();
            uploadInforChild.threadId = i;
            uploadInforChild.setStartPos(startPos);
            uploadInforChild.setEndPos(endPos);
            uploadInforChild.setCompleteSize(0);
            infos.add(uploadInforChild);
            DebugLog.log("upload.MultiThreadUploader", "spiltTask2DescList #I", "ThreadId" + i + "[" + "startPos ="
                    + startPos + " " + "endPos" + endPos + "]");

        }

        return infos;
    }

    /**
     * Resume-only constructor: with no saved record for path, uploadInfor stays null, segmentInfos
     * stays empty and the listener is keyed by path itself, so startfromInterRupt() later fails.
     */
    public MultiThreadUploader(@NonNull String path, @NonNull String aAccessToken, UploadResultListener resultListener) {
        if (fileOperator.getInforByfileId(path) != null) {
            uploadInfor = (UploadInfor) fileOperator.getInforByfileId(path).clone();
            this.segmentInfos.addAll(fileOperator.getInforByfileIdList(path));
        }
        // PAUSE, so pause() is rejected until the task is started.
        mStatus = PAUSE;
        this.accessToken = aAccessToken;
        listenerHolder.registListener((null == uploadInfor ? path : uploadInfor.fileiId), resultListener);

    }

    /**
     * Returns once processors are launched, not when the upload ends; an empty segment list
     * returns true and launches none.
     */
    public boolean start() {
        if (null == segmentInfos) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "startTask #E", "segmentProcDesc null！");
            return false;
        }
        if (mStatus == UPLOADING) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "startTask #E", "Status isUploading！");
            return false;
        }
        DebugLog.log("upload.MultiThreadUploader", "startTask #E", "Start");
        mStatus = UPLOADING;
        // Processors from an earlier start are cancelled and dropped first, so old and new ones do
        // not upload the same range side by side.
        for (BaseUploadProcesser<UploadInfor> aProcesser : segmentProcessers) {
            aProcesser.cancel();
        }
        segmentProcessers.clear();
        for (UploadInfor uploadInfor : segmentInfos) {
            SegmentUploadPorcesser<UploadInfor> porcesser2SegmentUpload = new SegmentUploadPorcesser<UploadInfor>();
            porcesser2SegmentUpload.registProcListener(new SegmentProgressListener(this));
            porcesser2SegmentUpload.start(uploadInfor);
            segmentProcessers.add(porcesser2SegmentUpload);
        }


        return true;
    }

    /**
     * Beyond start()'s checks, also rejects a task whose uploadInfor is null, as after cancel() or
     * the resume constructor with no saved record, or whose segment list StringUtils.isEmpty
     * reports empty.
     */
    public boolean startfromInterRupt() {
        if (null == segmentInfos) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "start4InterRupt #E", "segmentProcDesc null！");
            return false;
        }
        if (uploadInfor == null || StringUtils.isEmpty(segmentInfos)) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "start4InterRupt #E", "Task dos`nt exist!");
            return false;
        }
        DebugLog.log("upload.MultiThreadUploader", "start4InterRupt #I", "Start");
        return start();

    }

    public boolean pause() {
        DebugLog.log("upload.MultiThreadUploader", "pause #I", "pauseInfo =" + uploadInfor);
        if (null == segmentInfos) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "pause #E", "segmentProcDesc null！");
            return false;
        }
        if (mStatus == PAUSE) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "pause #E", "Status Error！");
            return false;
        }
        mStatus = PAUSE;

        cancelAllSegments();

        // Each segment is marked PAUSE and a clone saved per thread so a constructor can restore
        // it; this loop variable hides the field, and the check below uses the field.
        for (UploadInfor uploadInfor : segmentInfos) {
            uploadInfor.setUploadStatus(PAUSE);
            fileOperator.saveInforByThreadId((UploadInfor) uploadInfor.clone());
            DebugLog.log("Allegro", "pause #I", "pauseTimer =" + System.currentTimeMillis());
        }
        // If uploadInfor is null here, no status is reported.
        if (uploadInfor != null) {
            listenerHolder.onStatus(uploadInfor.fileiId, mStatus);
        }


        return true;
    }

    /**
     * Same flow as pause() with WAIT; unlike pause() it rejects a null uploadInfor or empty
     * segment list first, so the onStatus call below has a file id.
     */
    public boolean watt() {
        DebugLog.log("upload.MultiThreadUploader", "watt #I", "wattInfo =" + uploadInfor);
        if (null == uploadInfor || CollectionUtils.isNullOrEmpty(segmentInfos)) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "watt #E", "segmentProcDesc null！");
            return false;
        }
        if (mStatus == WAIT) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "watt #E", "Status Error！");
            return false;
        }
        mStatus = WAIT;

        cancelAllSegments();

        for (UploadInfor uploadInfor : segmentInfos) {
            uploadInfor.setUploadStatus(WAIT);
            fileOperator.saveInforByThreadId((UploadInfor) uploadInfor.clone());
        }
        listenerHolder.onStatus(uploadInfor.fileiId, mStatus);

        return true;
    }

    /**
     * Unregisters the listener, stops the processors, deletes the saved records for fileiId and
     * reports OVER. Clearing uploadInfor makes later watt(), cancel() and startfromInterRupt()
     * fail their checks, while plain start() still runs because mStatus is no longer UPLOADING.
     */
    public boolean cancel() {
        DebugLog.log("upload.MultiThreadUploader", "cancel #I", "cancelInfo =" + uploadInfor);
        if (null == uploadInfor || CollectionUtils.isNullOrEmpty(segmentInfos)) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "cancel #E", "segmentProcDesc null！");
            return false;
        }
        if (mStatus == OVER) {
            listenerHolder.onError(null);
            DebugLog.log("upload.MultiThreadUploader", "cancel #E", "Status Error！");
            return false;
        }
        mStatus = OVER;
        listenerHolder.unRegistListener(uploadInfor.fileiId);

        cancelAllSegments();

        DebugLog.log("upload.MultiThreadUploader", "SaveInfo #I" + uploadInfor.fileiId, "delete cancel");

        fileOperator.deleteUploadInfo(uploadInfor.fileiId);
        listenerHolder.onStatus(uploadInfor.fileiId, mStatus);
        uploadInfor = null;
        return true;
    }

    final void cancelAllSegments() {
        for (BaseUploadProcesser aProcesser : segmentProcessers) {
            aProcesser.cancel();
        }
    }

    /**
     * Sums every segment's progress and rounds up, so 10.2 and 20.1 give 31.
     */
    final int getTotalProgress() {
        double totalProgress = 0;
        for (UploadInfor uploadInfor : segmentInfos) {
            totalProgress += uploadInfor.progress;
        }
        return (int) Math.ceil(totalProgress);
    }

    /**
     * True only if every segment's uploadStatus equals OVER; an empty list gives true.
     */
    final boolean isAllFinished() {
        boolean retVar = true;
        for (UploadInfor uploadInfor : segmentInfos) {
            retVar &= (uploadInfor.uploadStatus == OVER);

        }
        return retVar;
    }

    /**
     * 通知服务端 上传完毕
     */
    final boolean notifyServerFinish(@NonNull UploadInfor uploadInfor) {
        // Sends a GET to VCOPClass.FINISH_UPLOAD_SERVER with range_finished=true, the file id and
        // the access token, parses the reply as a CancelResponeMsg and returns whether
        // ReturnCode.isSuccess accepts its code.
        List<NameValuePair> localParams = new ArrayList<NameValuePair>();
        localParams.add(new BasicNameValuePair("range_finished", "true"));
        localParams.add(new BasicNameValuePair("file_id", uploadInfor.fileiId));
        localParams.add(new BasicNameValuePair("access_token", accessToken));
        CancelResponeMsg retMsg = CancelResponeMsg.parseMsg(
                HttpTools.getInstance().HttpToolsGetMethodWithoutHeader(
                        VCOPClass.FINISH_UPLOAD_SERVER, localParams));
        return ReturnCode.isSuccess(retMsg.getCode());
    }
}
