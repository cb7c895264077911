/*
 * Counts the seconds the corner ad stays visible in interval mode, ticking once a second on the
 * main thread through the manager's scheduler. When mShownTime reaches the show duration it hides
 * the ad, loads mTimeToNextShow with the interval and hands off to the next-show runnable, so the
 * two runnables alternate as one timer chain.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.wholecorner;

import org.velreren.android.corejar.debug.RestartCallback;

class HideCornerAdRunnable implements Runnable {

    final WholeCornerAdViewManager adManager;

    HideCornerAdRunnable(WholeCornerAdViewManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // The chain ends once the ad data is gone or the user closed the ad, because nothing
        // reschedules it here.
        if (adManager.mAdData != null && !adManager.isClosedByUser) {
            int showDuration = adManager.getShowDuration();

            // Example: with a duration of 5, the ticks at mShownTime 0 to 4 each reschedule, so
            // the ad is visible for about 5 seconds before the hide.
            if (adManager.mShownTime < showDuration) {
                adManager.mShownTime++;
                adManager.mScheduledAsyncTask.executeInMainThread(adManager.hideCornerAdRunnable, 1000);
            } else {
                RestartCallback.logMessage("WholeCornerAdViewManager", "hideCornerAdRunnable. hide Ad. wait to next show.");
                adManager.showOrHideAdView(false, false);

                adManager.mTimeToNextShow = adManager.getShowInterval();
                adManager.mScheduledAsyncTask.executeInMainThread(adManager.nextTimeShowCornerAdRunnable, 1);
            }
        }
    }
}
