package com.velreren.video.child.joyfulaudio;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that JoyfulAudioCommonActivity_ViewBinding sets on the top_bg view: passes the
 * click on to the JoyfulAudioCommonActivity's onClick.
 */
class ViewClickListener extends DebouncingOnClickListener {
    final JoyfulAudioCommonActivity_ViewBinding binding;
    final JoyfulAudioCommonActivity target;

    ViewClickListener(JoyfulAudioCommonActivity_ViewBinding binding, JoyfulAudioCommonActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
