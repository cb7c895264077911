package com.iqiyi.basepay.view;

import android.view.View;

/**
 * Focus on one digit box of a PayPasswordView: tells the view's listener, and sends the focus
 * back to the box being filled when another one takes it.
 */
final class EditorFocusListener implements View.OnFocusChangeListener {
    private final PayPasswordView passwordView;

    EditorFocusListener(PayPasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (passwordView.onFocusChangeListener != null) {
            passwordView.onFocusChangeListener.onFocusChange(v);
        }
        if (hasFocus) {
            Object tag = v.getTag();
            if (tag instanceof Integer && (Integer) tag != passwordView.focusIndex) {
                passwordView.editors.get(passwordView.focusIndex).requestFocus();
            }
        }
    }
}
