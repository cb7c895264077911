/*
 * Six integer upload status codes, numbered one through six, exposed as constants to every
 * implementer and caller of this interface.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces;

/**
 * Upload State interface.
 */
public interface UploadState {
    static final int STATUS_UPLOADING = 1;
    static final int STATUS_WAITING = 2;
    static final int STATUS_PAUSE = 3;
    static final int STATUS_FAILED = 4;
    static final int STATUS_FINISHED = 5;
    static final int STATUS_COMPLETED = 6;
}
