package com.iqiyi.video.qyplayersdk.cupid.view.feedback;

/**
 * Told when the user has picked an item in an ad's negative-feedback panel, so the ad view can
 * close itself. A class, as the ad views' callbacks call super.onFeedbackClickDone() first; the
 * base has nothing of its own to do.
 */
public abstract class FeedbackClickCallback {
    public void onFeedbackClickDone() {
    }
}
