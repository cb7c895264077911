package com.velreren.video.child.shortvideo;

import android.graphics.Bitmap;

import com.velreren.video.child.utils.MediaFrameUtil;

/** The cover frame read again for the upload: it is uploaded once there is one. */
class CoverRetryCallback implements MediaFrameUtil.OnGetFrameListener {
    private final ShortVideoPublishActivity activity;

    CoverRetryCallback(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap bmp) {
        if (activity.isFinishing()) {
            return;
        }
        if (bmp == null) {
            activity.showRetryDialog();
            return;
        }
        activity.coverBitmap = bmp;
        activity.uploadCover(bmp);
    }
}
