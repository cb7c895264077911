package com.velreren.video.child.joyfulaudio;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that JoyfulAudioCommonSubFragment_ViewBinding sets on the img_back_to_first view:
 * passes the click on to the fragment's onViewClicked.
 */
class BackToFirstClickListener extends DebouncingOnClickListener {
    final JoyfulAudioCommonSubFragment_ViewBinding binding;
    final JoyfulAudioCommonSubFragment target;

    BackToFirstClickListener(JoyfulAudioCommonSubFragment_ViewBinding binding, JoyfulAudioCommonSubFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
