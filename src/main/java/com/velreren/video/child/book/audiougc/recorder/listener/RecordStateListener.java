package com.velreren.video.child.book.audiougc.recorder.listener;

import com.velreren.video.child.book.audiougc.recorder.RecordHelper;

/** Hears the recorder's state changes and its failures. */
public interface RecordStateListener {

    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
