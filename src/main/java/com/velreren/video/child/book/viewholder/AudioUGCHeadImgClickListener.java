package com.velreren.video.child.book.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that AudioUGCViewHolder_ViewBinding sets on the mHeadImg view:
 * passes the click on to the AudioUGCViewHolder's onClick.
 */
class AudioUGCHeadImgClickListener extends DebouncingOnClickListener {
    final AudioUGCViewHolder_ViewBinding binding;
    final AudioUGCViewHolder target;

    AudioUGCHeadImgClickListener(AudioUGCViewHolder_ViewBinding binding, AudioUGCViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
