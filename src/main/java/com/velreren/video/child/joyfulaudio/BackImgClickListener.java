package com.velreren.video.child.joyfulaudio;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that JoyfulAudioSecPageActivity_ViewBinding sets on the iv_back view: passes the
 * click on to the JoyfulAudioSecPageActivity's onClick.
 */
class BackImgClickListener extends DebouncingOnClickListener {
    final JoyfulAudioSecPageActivity_ViewBinding binding;
    final JoyfulAudioSecPageActivity target;

    BackImgClickListener(JoyfulAudioSecPageActivity_ViewBinding binding, JoyfulAudioSecPageActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
