package com.iqiyi.video.qyplayersdk.cupid.view.feedback;

/**
 * Told when the user has picked an item in an ad's negative-feedback panel, so the ad view can
 * close itself.
 */
public interface FeedbackClickCallback {
    void onFeedbackClickDone();
}
