package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.book.dialog.RecordingScoreDialog;

/** Closes the recorded page's score dialog after it has been shown a while. */
class ScoreDialogDismissRunnable implements Runnable {
    final BookReadingActivity activity;
    final RecordingScoreDialog dialog;

    ScoreDialogDismissRunnable(BookReadingActivity activity, RecordingScoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
