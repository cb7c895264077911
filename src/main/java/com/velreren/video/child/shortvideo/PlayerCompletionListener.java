package com.velreren.video.child.shortvideo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;

/**
 * The template video ended: a recording made along with it ends too; otherwise its cover and play
 * icon show again.
 */
class PlayerCompletionListener implements IOnCompletionListener {
    final UGCRecordActivity activity;

    PlayerCompletionListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        if (activity.recording) {
            activity.stopRecording();
            return;
        }
        activity.iv_same_screen_play.setVisibility(View.VISIBLE);
        activity.album_play_icon.setVisibility(View.VISIBLE);
    }
}
