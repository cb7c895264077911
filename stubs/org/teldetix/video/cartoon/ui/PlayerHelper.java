package org.teldetix.video.cartoon.ui;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;

/**
 * Stand-in for the short video feed's player ad helper, which lays the ad SDK's ads over a pooled
 * player view (the ad SDK can't be had here): it lays no ad over the view, so its callback is
 * never told that an ad ended.
 */
public class PlayerHelper {

    /** Told when an ad laid over the player has ended and the video may play. */
    public interface Callback {
        void onAdFinished();
    }

    private QYVideoView videoView;
    private Activity activity;
    private final int playerId;
    private Callback callback;

    public PlayerHelper(QYVideoView videoView, Activity activity, int playerId) {
        this.videoView = videoView;
        this.activity = activity;
        this.playerId = playerId;
    }

    public void init() {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
        videoView = null;
        activity = null;
    }
}
