package com.velreren.video.upload.uploader;

import com.velreren.video.upload.api.VCOPException;

/**
 * Hears one segment worker of a MultiThreadUploader (worker codes: 2 uploading, 4 finished, 5
 * failed; see SegmentUploadPorcesser). While the upload runs, each step saves the segment's state
 * and reports the whole upload's progress; when every segment is finished the service is told and
 * the upload ends (OVER); a failed segment pauses the upload, keeping its state for a resume, and
 * reports the error.
 */
class SegmentProgressListener implements InnerProcessListener<UploadInfor> {

    private static final int SEGMENT_UPLOADING = 2;
    private static final int SEGMENT_FINISHED = 4;
    private static final int SEGMENT_FAILED = 5;

    private final MultiThreadUploader uploader;

    SegmentProgressListener(MultiThreadUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void update(int status, UploadInfor segment) {
        if (segment == null || uploader.mStatus != MultiThreadUploader.UPLOADING) {
            return;
        }
        String fileId = uploader.uploadInfor != null ? uploader.uploadInfor.fileiId : segment.fileiId;
        switch (status) {
            case SEGMENT_UPLOADING:
                segment.setUploadStatus(MultiThreadUploader.UPLOADING);
                uploader.fileOperator.saveInforByThreadId((UploadInfor) segment.clone());
                uploader.listenerHolder.onProgress(fileId, uploader.getTotalProgress());
                break;
            case SEGMENT_FINISHED:
                segment.setUploadStatus(MultiThreadUploader.OVER);
                uploader.fileOperator.saveInforByThreadId((UploadInfor) segment.clone());
                finishIfAllDone(fileId);
                break;
            case SEGMENT_FAILED:
                uploader.pause();
                uploader.listenerHolder.onError(new VCOPException("upload of segment " + segment.threadId + " failed"));
                break;
            default:
                break;
        }
    }

    /** Ends the upload once, when the last segment has finished and the service took the notice. */
    private void finishIfAllDone(String fileId) {
        synchronized (uploader) {
            if (uploader.mStatus != MultiThreadUploader.UPLOADING || !uploader.isAllFinished()) {
                return;
            }
            uploader.mStatus = MultiThreadUploader.OVER;
        }
        if (uploader.uploadInfor != null && uploader.notifyServerFinish(uploader.uploadInfor)) {
            uploader.listenerHolder.onProgress(fileId, 100);
            uploader.listenerHolder.onStatus(fileId, MultiThreadUploader.OVER);
        } else {
            uploader.listenerHolder.onError(new VCOPException("the upload service did not take the finish notice"));
        }
    }
}
