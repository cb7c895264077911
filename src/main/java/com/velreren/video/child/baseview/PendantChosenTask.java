package com.velreren.video.child.baseview;

/**
 * Task that BaseNewFragment.exitWithAnimation posts to run when the exit animation ends:
 * passes on to the fragment's goBack.
 */
class PendantChosenTask implements Runnable {
    final BaseNewFragment fragment;

    PendantChosenTask(BaseNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.goBack();
    }
}
