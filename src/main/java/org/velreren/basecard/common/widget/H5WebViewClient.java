package org.velreren.basecard.common.widget;

import android.view.View;

/**
 * Posted once the measuring dialog is laid out, before the keyboard opens: records the window's
 * visible frame with no keyboard, to measure the keyboard against.
 */
class H5WebViewClient implements Runnable {
    private final CardDanmakuEditView.InputDialog dialog;
    private final View decorView;

    H5WebViewClient(CardDanmakuEditView.InputDialog dialog, View decorView) {
        this.dialog = dialog;
        this.decorView = decorView;
    }

    @Override
    public void run() {
        if (!dialog.keyboardVisible) {
            decorView.getWindowVisibleDisplayFrame(dialog.windowRect);
        }
    }
}
