package org.velreren.basecard.common.widget;

import android.view.View;

/**
 * Send in the measuring dialog: the text goes back to the bar that opened it, which sends it, and
 * the dialog closes.
 */
class DialogSendClickListener implements View.OnClickListener {
    private final CardDanmakuEditView.InputDialog dialog;

    DialogSendClickListener(CardDanmakuEditView.InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CardDanmakuEditView owner = dialog.owner;
        owner.editText.setText(dialog.editorView.editText.getText());
        if (owner.listener != null) {
            owner.listener.onSendClicked(owner.sendButton);
        }
        dialog.dismiss();
    }
}
