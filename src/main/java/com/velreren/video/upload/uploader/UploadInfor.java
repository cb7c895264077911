package com.velreren.video.upload.uploader;

/**
 * State of one upload, or of one segment of it: which file, where it goes, the byte range the
 * segment covers (inclusive ends), how much of it is sent, and its status (MultiThreadUploader's
 * status constants). Segments are made as clones of the whole upload's state.
 */
public class UploadInfor implements Cloneable {

    public long fileSize;
    /** Id the upload service gave the file. */
    public String fileiId;
    /** Address the segments are sent to, from the service's upload request. */
    public String uploadUrl;
    public String filePath;
    /** Index of the segment's worker; 0 for the whole upload. */
    public int threadId;
    public long startPos;
    public long endPos;
    /** Bytes of the range already sent. */
    public long completeSize;
    /** This segment's share of the whole file that is sent, in percent of the file. */
    public double progress;
    public int uploadStatus;

    public UploadInfor() {
    }

    public UploadInfor(long fileSize, String fileId, String uploadUrl, String filePath) {
        this.fileSize = fileSize;
        this.fileiId = fileId;
        this.uploadUrl = uploadUrl;
        this.filePath = filePath;
        this.startPos = 0;
        this.endPos = fileSize - 1;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so Object.clone does not refuse
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "UploadInfor{fileId=" + fileiId + ", thread=" + threadId + ", [" + startPos + "," + endPos
                + "], complete=" + completeSize + ", status=" + uploadStatus + '}';
    }
}
