package org.velreren.basecard.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the danmaku bar's input brings up the keyboard with the bar above it; the input still
 * takes the touch.
 */
class EditTouchListener implements View.OnTouchListener {
    private final CardDanmakuEditView editView;

    EditTouchListener(CardDanmakuEditView editView) {
        this.editView = editView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            editView.showInput(v);
        }
        return false;
    }
}
