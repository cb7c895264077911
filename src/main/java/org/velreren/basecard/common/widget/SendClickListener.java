package org.velreren.basecard.common.widget;

import android.view.View;

/**
 * The danmaku bar's send button: tells the bar's input listener.
 */
class SendClickListener implements View.OnClickListener {
    private final CardDanmakuEditView editView;

    SendClickListener(CardDanmakuEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View v) {
        if (editView.listener != null) {
            editView.listener.onSendClicked(v);
        }
    }
}
