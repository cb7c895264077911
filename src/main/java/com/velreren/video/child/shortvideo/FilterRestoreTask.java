package com.velreren.video.child.shortvideo;

/** The name of a chosen filter shows for a while; then the text goes away. */
class FilterRestoreTask implements Runnable {
    final UGCRecordActivity activity;

    FilterRestoreTask(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.ugc_filter_txt != null) {
            activity.ugc_filter_txt.setText("");
        }
    }
}
