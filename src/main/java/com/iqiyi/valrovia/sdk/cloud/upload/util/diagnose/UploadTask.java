package com.iqiyi.valrovia.sdk.cloud.upload.util.diagnose;

/**
 * Background job of LogUploader.upload: sends the saved log file of the uploader.
 */
class UploadTask implements Runnable {

    private final LogUploader uploader;

    UploadTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        LogUploader.uploadLogFile(uploader.context, uploader.fileName);
    }
}
