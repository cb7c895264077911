package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.book.R;

import app.globals.AppContext;
import app.util6.ToastUtils;

/**
 * The narration's download: its progress fills the audio loading mask (message 17); once the
 * file is there the mask goes (message 18), which plays the page. A failed download says so and
 * leaves the mask's retry to the user.
 */
class DownloadCallback implements PBZipDownloadUtil.ZipDownloadCallback<Integer> {
    final BookReadingActivity activity;

    DownloadCallback(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(int current) {
        activity.handler.obtainMessage(17, current, 0).sendToTarget();
    }

    @Override
    public void onComplete(Integer result) {
        if (result != null && result == 1) {
            activity.audioLoading = false;
            activity.handler.sendEmptyMessage(18);
        } else {
            ToastUtils.show(AppContext.get(), R.string.book_load_failed);
        }
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onError(Exception e) {
        // The task ends with a failed result, which onComplete reports.
    }
}
