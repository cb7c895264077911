package com.velreren.video.child.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that MiniAudioPlayerFragment_ViewBinding sets on the layout_mini view: passes the
 * click on to the MiniAudioPlayerFragment's onClick.
 */
class MiniAudioPlayerFragmentClickListener extends DebouncingOnClickListener {
    final MiniAudioPlayerFragment_ViewBinding<?> binding;
    final MiniAudioPlayerFragment target;

    MiniAudioPlayerFragmentClickListener(MiniAudioPlayerFragment_ViewBinding<?> binding, MiniAudioPlayerFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
