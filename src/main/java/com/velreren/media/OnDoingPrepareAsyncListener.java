package com.velreren.media;

/**
 * Heard when QYMediaPlayer's native layer reports that an asynchronous prepare is under way
 * (called on the native thread).
 */
public interface OnDoingPrepareAsyncListener {
    void OnDoingPrepareAsync();
}
