/*
 * Activity base that chooses the window's system UI setup, keeping the parent's default on some
 * devices and otherwise applying its own visibility flags and a status bar color of 0.
 */
package org.teldetix.video.activity;

import com.velreren.video.child.baseview.BaseNewActivity;

import utils.DeviceUtils;

import statusbar.StatusBarUtils;

public class ClubBaseActivity extends BaseNewActivity {
    @Override
    protected void applySystemUi() {
        // When this check is false, the parent's setup is replaced entirely rather than extended.
        if (DeviceUtils.useDefaultSystemUi()) {
            super.applySystemUi();
        } else {
            // Immersive sticky, hidden navigation, fullscreen stable layout with light status bar
            this.getWindow().getDecorView().setSystemUiVisibility(14082);
            StatusBarUtils.setStatusBarColor(this, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Hands window attachment to onWindowAttached instead of calling super.onAttachedToWindow.
        onWindowAttached();
    }
}
