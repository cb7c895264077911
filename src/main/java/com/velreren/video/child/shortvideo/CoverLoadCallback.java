package com.velreren.video.child.shortvideo;

import android.graphics.Bitmap;

import com.velreren.video.child.utils.MediaFrameUtil;

/** The video's first frame is the work's cover. */
class CoverLoadCallback implements MediaFrameUtil.OnGetFrameListener {
    private final ShortVideoPublishActivity activity;

    CoverLoadCallback(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap bmp) {
        if (bmp == null || activity.isFinishing()) {
            return;
        }
        activity.coverBitmap = bmp;
        activity.mIvCover.setImageBitmap(bmp);
    }
}
