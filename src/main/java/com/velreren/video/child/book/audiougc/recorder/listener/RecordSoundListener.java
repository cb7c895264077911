package com.velreren.video.child.book.audiougc.recorder.listener;

/** Gets the microphone's level while recording, 0 to 100. */
public interface RecordSoundListener {

    void onSoundSize(int soundSize);
}
