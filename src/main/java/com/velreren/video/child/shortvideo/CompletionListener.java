package com.velreren.video.child.shortvideo;

import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.velreren.video.child.R;

/** At the end of the preview the button offers play again (a tap replays from the start). */
class CompletionListener implements IOnCompletionListener {
    private final ShortVideoPlayActivity activity;

    CompletionListener(ShortVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.mPlay.setImageResource(R.drawable.ugc_preview_play);
    }
}
