package org.velreren.basecard.common.widget;

import android.view.View;

import org.velreren.basecore.utils.KeyboardUtils;

/**
 * The danmaku bar's input lost focus: the keyboard goes.
 */
class BackKeyListener implements View.OnFocusChangeListener {
    private final CardDanmakuEditView editView;

    BackKeyListener(CardDanmakuEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            KeyboardUtils.hideSoftInput(v.getContext(), editView.editText);
        }
    }
}
