package com.velreren.video.child.book.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookMyAudioRecordActivity_ViewBinding sets on the back_button view:
 * passes the click on to the BookMyAudioRecordActivity's onClick.
 */
class AudioRecordBackClickListener extends DebouncingOnClickListener {
    final BookMyAudioRecordActivity_ViewBinding binding;
    final BookMyAudioRecordActivity target;

    AudioRecordBackClickListener(BookMyAudioRecordActivity_ViewBinding binding, BookMyAudioRecordActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
