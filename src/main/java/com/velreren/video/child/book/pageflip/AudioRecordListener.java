package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.book.audiougc.recorder.listener.RecordResultListener;

import java.io.File;

/**
 * The reader's recording result listener: keeps the finished page recording in the reader's
 * list and sends it to the speech estimate, whose score answer (event 100000) the reader shows.
 */
class AudioRecordListener implements RecordResultListener {
    final BookReadingActivity activity;

    AudioRecordListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(File result) {
        activity.isRecording = false;
        activity.saveRecordingFile(result.getAbsolutePath());
        activity.uploadRecording(result.getAbsolutePath());
    }
}
