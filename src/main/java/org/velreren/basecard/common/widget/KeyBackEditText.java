/*
 * EditText that gives the Back key release to a listener before the input method gets it, so a
 * screen can react, for example by closing its search UI.
 */
package org.velreren.basecard.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class KeyBackEditText extends EditText {

    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

    private OnBackPressedListener backListener;

    public KeyBackEditText(Context context) {
        super(context);
    }

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBackEditText(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release is offered; the listener's return value decides whether the event is
        // consumed. Without a listener, the key follows the default path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (backListener != null) {
                return backListener.onBackPressed();
            }
        }
        // Other keys go to the default pre-IME handling.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackListener(OnBackPressedListener backListener) {
        this.backListener = backListener;
    }
}
