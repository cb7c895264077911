/*
 * Counts down the hidden phase of the interval cycle one second per tick, then shows the ad again,
 * resets mShownTime and restarts the hide runnable after 1 ms, closing the loop with the hide
 * runnable.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.wholecorner;

import org.velreren.android.corejar.debug.RestartCallback;

class NextTimeShowCornerAdRunnable implements Runnable {

    final WholeCornerAdViewManager adManager;

    NextTimeShowCornerAdRunnable(WholeCornerAdViewManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        if (adManager.mAdData != null && !adManager.isClosedByUser) {
            // Example: an interval of 10 is decremented over ten ticks, 10 to 0, and the next tick
            // shows the ad, so it stays hidden for about 10 seconds.
            if (adManager.mTimeToNextShow >= 1) {
                adManager.mTimeToNextShow--;
                adManager.mScheduledAsyncTask.executeInMainThread(adManager.nextTimeShowCornerAdRunnable, 1000);
            } else {
                // If the audio mode is not 0 when the countdown ends, the ad is not shown and no
                // tick is scheduled, so the chain stops here.
                if (adManager.mAdInvoker.getCurrentAudioMode() == 0) {
                    RestartCallback.logMessage("WholeCornerAdViewManager", "Show again and wait to hide.");
                    adManager.showOrHideAdView(true, false);
                    adManager.mShownTime = 0;
                    adManager.mScheduledAsyncTask.executeInMainThread(adManager.hideCornerAdRunnable, 1);
                }
            }
        }
    }
}
