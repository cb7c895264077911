package org.velreren.basecard.common.widget;

import android.content.DialogInterface;

import org.velreren.basecore.utils.KeyboardUtils;

/**
 * The measuring dialog closed: its keyboard goes with it.
 */
class UnlockClickListener implements DialogInterface.OnDismissListener {
    private final CardDanmakuEditView.InputDialog dialog;

    UnlockClickListener(CardDanmakuEditView.InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        KeyboardUtils.hideSoftInput(dialog.getContext(), dialog.editorView.editText);
    }
}
