package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that HomeVoiceViewHolder_ViewBinding sets on the voice_img view: passes the click
 * on to the HomeVoiceViewHolder's onClick.
 */
class VoiceClickListener extends DebouncingOnClickListener {
    final HomeVoiceViewHolder_ViewBinding<?> binding;
    final HomeVoiceViewHolder target;

    VoiceClickListener(HomeVoiceViewHolder_ViewBinding<?> binding, HomeVoiceViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
