package com.iqiyi.pay.common.views;

import android.graphics.Color;
import android.view.View;

/**
 * Runs when a pop dialog's slide-in has ended: dims the area behind the dialog's content
 * (the dismiss animation clears it again).
 */
class DelayedShowRunnable implements Runnable {

    /** Translucent black laid behind the shown dialog. */
    private static final int DIM_COLOR = Color.argb(0x99, 0, 0, 0);

    private final BasePopDialog dialog;
    private final View mainView;

    DelayedShowRunnable(BasePopDialog dialog, View mainView) {
        this.dialog = dialog;
        this.mainView = mainView;
    }

    @Override
    public void run() {
        if (dialog.isAttachedToWindow()) {
            mainView.setBackgroundColor(DIM_COLOR);
        }
    }
}
