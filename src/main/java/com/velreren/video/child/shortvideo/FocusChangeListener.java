package com.velreren.video.child.shortvideo;

import android.view.View;

/** The title field lost the focus: the keyboard goes away. */
class FocusChangeListener implements View.OnFocusChangeListener {
    private final ShortVideoPublishActivity activity;

    FocusChangeListener(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.hideKeyboard();
        }
    }
}
