package org.velreren.basecard.common.video.defaults;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the gesture and visibility messages of a card video view on the given looper.
 */
public class CardVideoMessageHandler extends Handler {
    private final AbsCardVideoView videoView;

    public CardVideoMessageHandler(AbsCardVideoView videoView, Looper looper) {
        super(looper);
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            videoView.handleMessage(msg);
        }
    }
}
