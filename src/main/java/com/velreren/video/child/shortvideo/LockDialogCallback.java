package com.velreren.video.child.shortvideo;

import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.cartoon.view.ReportDialog;

/**
 * The parents opened the lock: in the feed, to report the shown video (the report dialog opens for
 * it); on the publish page, to upload the work (the upload starts).
 */
class LockDialogCallback implements LockManager.UnlockCallback {
    private final ShortVideoFragment1 fragment;
    private final ShortVideoPublishActivity activity;

    LockDialogCallback(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    LockDialogCallback(ShortVideoPublishActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.prepareUpload();
            }
            return;
        }
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        ReportDialog dialog = new ReportDialog(fragment.getActivity(), fragment.getBabelStatics());
        if (fragment.mCurrentItem != null && fragment.mCurrentItem.click_event != null
                && fragment.mCurrentItem.click_event.data != null) {
            dialog.setTargetId(fragment.mCurrentItem.click_event.data.tv_id);
        }
        dialog.setReportType("1");
        dialog.setSourceType("qbb_short_video");
        dialog.show();
    }
}
