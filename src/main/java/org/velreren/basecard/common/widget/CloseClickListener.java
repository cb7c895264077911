package org.velreren.basecard.common.widget;

import org.velreren.basecore.utils.KeyboardUtils;

/**
 * Posted once the keyboard-measuring dialog shows: focuses its editor and opens the keyboard.
 */
class CloseClickListener implements Runnable {
    private final CardDanmakuEditView.InputDialog dialog;

    CloseClickListener(CardDanmakuEditView.InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.editorView.editText.requestFocus();
        KeyboardUtils.showKeyboard(dialog.editorView.editText);
    }
}
