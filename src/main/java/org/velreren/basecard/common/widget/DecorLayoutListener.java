package org.velreren.basecard.common.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.velreren.video.child.common.SPUtils;

/**
 * Measures the keyboard in the measuring dialog: once the window's visible frame shrinks, the
 * difference is the keyboard's height, stored for the bar (card_sp_keyboard_height) and used to
 * place it; when the keyboard closes again the dialog closes.
 */
class DecorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CardDanmakuEditView.InputDialog dialog;
    private final View decorView;

    DecorLayoutListener(CardDanmakuEditView.InputDialog dialog, View decorView) {
        this.dialog = dialog;
        this.decorView = decorView;
    }

    @Override
    public void onGlobalLayout() {
        if (dialog.windowRect.isEmpty()) {
            return;
        }
        decorView.getWindowVisibleDisplayFrame(dialog.visibleRect);
        int keyboardHeight = dialog.windowRect.bottom - dialog.visibleRect.bottom;
        if (keyboardHeight > 0) {
            if (!dialog.keyboardVisible) {
                dialog.keyboardVisible = true;
                SPUtils.put(decorView.getContext(), "card_sp_keyboard_height", keyboardHeight);
                dialog.owner.adjustPosition(keyboardHeight);
            }
        } else if (dialog.keyboardVisible) {
            dialog.keyboardVisible = false;
            dialog.dismiss();
        }
    }
}
