package com.velreren.video.child.book.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that RecordingBGMViewHolder_ViewBinding sets on the img_pop_bgm_play_control view:
 * passes the click on to the RecordingBGMViewHolder's onClick.
 */
class BgmPlayControlClickListener extends DebouncingOnClickListener {
    final RecordingBGMViewHolder_ViewBinding binding;
    final RecordingBGMViewHolder target;

    BgmPlayControlClickListener(RecordingBGMViewHolder_ViewBinding binding, RecordingBGMViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
