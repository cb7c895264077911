package com.velreren.video.child.book.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookAudioManageActivity_ViewBinding sets on the back_button view:
 * passes the click on to the BookAudioManageActivity's onClick.
 */
class AudioManageBackClickListener extends DebouncingOnClickListener {
    final BookAudioManageActivity_ViewBinding binding;
    final BookAudioManageActivity target;

    AudioManageBackClickListener(BookAudioManageActivity_ViewBinding binding, BookAudioManageActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
