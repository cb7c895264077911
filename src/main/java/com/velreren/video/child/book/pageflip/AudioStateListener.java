package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.book.audiougc.recorder.RecordHelper;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordStateListener;

/**
 * The reader's recorder state listener: a started recording shows the recording state (112) and
 * starts the minimum-length check, a stopping one the stop state (113), a finished one the
 * recorded state (115); a failed one is discarded.
 */
class AudioStateListener implements RecordStateListener {
    /** A stop is refused before the recording has run this long (see recordLongEnough). */
    static final long MIN_RECORD_MS = 1000L;

    final BookReadingActivity activity;

    AudioStateListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChange(RecordHelper.RecordState state) {
        int page = activity.mFlipView.getCurrentPage();
        if (state == RecordHelper.RecordState.RECORDING) {
            activity.handler.removeCallbacks(activity.recordingCheckRunnable);
            activity.handler.postDelayed(activity.recordingCheckRunnable, MIN_RECORD_MS);
            activity.updateRecordingState(112, page);
        } else if (state == RecordHelper.RecordState.STOP) {
            activity.updateRecordingState(113, page);
        } else if (state == RecordHelper.RecordState.FINISH) {
            activity.updateRecordingState(115, page);
        }
    }

    @Override
    public void onError(String error) {
        activity.discardRecording();
        activity.updateRecordingState(115, activity.mFlipView.getCurrentPage());
    }
}
