package org.velreren.basecard.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the measuring dialog's overlay (outside its editor) closes the dialog.
 */
class DialogTouchListener implements View.OnTouchListener {
    private final CardDanmakuEditView.InputDialog dialog;

    DialogTouchListener(CardDanmakuEditView.InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.dismiss();
        }
        return true;
    }
}
