package com.velreren.video.child.shortvideo;

import com.velreren.video.upload.core.UploadManager;

/** Once the video is all up, its cover follows. */
class CancelExitListener implements UploadManager.ProgressListener {
    private final ShortVideoPublishActivity activity;

    CancelExitListener(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
        if (percent >= 100 && !activity.isFinishing()) {
            activity.uploadCover(activity.coverBitmap);
        }
    }
}
