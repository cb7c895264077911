package org.velreren.basecard.common.widget;

import android.view.View;

import org.velreren.basecore.utils.KeyboardUtils;

/**
 * The measuring dialog's editor got focus: the keyboard opens for it.
 */
class PrivilegeCallback implements View.OnFocusChangeListener {
    private final CardDanmakuEditView.InputDialog dialog;

    PrivilegeCallback(CardDanmakuEditView.InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtils.showKeyboard(v);
        }
    }
}
