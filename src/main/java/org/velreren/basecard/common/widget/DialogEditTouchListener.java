package org.velreren.basecard.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the measuring dialog's editor stay with the editor (they don't reach the overlay,
 * which closes the dialog).
 */
class DialogEditTouchListener implements View.OnTouchListener {
    private final CardDanmakuEditView.InputDialog dialog;

    DialogEditTouchListener(CardDanmakuEditView.InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
