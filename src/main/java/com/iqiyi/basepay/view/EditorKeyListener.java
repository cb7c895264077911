package com.iqiyi.basepay.view;

import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Keys on a PayPasswordView's digit boxes: delete takes the last digit back, a digit key types
 * into the box being filled; other keys are not handled.
 */
final class EditorKeyListener implements android.text.method.KeyListener {
    private final PayPasswordView passwordView;

    EditorKeyListener(PayPasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            passwordView.deleteInput();
            return true;
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            EditText current = passwordView.editors.get(passwordView.focusIndex);
            current.getText().append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return false;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
    }
}
