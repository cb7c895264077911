package org.velreren.basecard.common.video.defaults.layer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the rate tip layer: message 100 (posted 25 s after a tip event) hides the
 * tip.
 */
public class TipHandler extends Handler {
    private final CardVideoRateTipLayer layer;

    public TipHandler(CardVideoRateTipLayer layer) {
        super(Looper.getMainLooper());
        this.layer = layer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            layer.hideTip(false);
        }
    }
}
