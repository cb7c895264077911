/*
 * Receives the result of loading the corner ad image that updateAdModel started. On success it
 * stores the decoded size in the manager, reports creative success and an impression, and then
 * posts a main-thread step. That step lays the view out before it signals the ad start, because
 * the start signal reads the bounds that the layout writes.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.wholecorner;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

import org.teldetix.video.image.ImageLoadCallback;
import org.teldetix.video.image.PatchReportDispatcher;
import org.velreren.android.corejar.debug.RestartCallback;

class WholeCornerImageLoadListener implements ImageLoadCallback {

    final WholeCornerAdViewManager adManager;
    private String url;
    // The ad that owns this creative, so a late callback is not reported under a newer ad's id.
    private final CupidAD<WholeCornerAD> adData;

    public WholeCornerImageLoadListener(WholeCornerAdViewManager adManager, String url) {
        this.adManager = adManager;
        this.url = url;
        this.adData = adManager.mAdData;
    }

    @Override
    public void onSuccess(PatchReportDispatcher result) {
        // setNormalPhotoSize reads these only when the creative's own width or height is 0.
        adManager.mCurrentHeight = result.getHeight();
        adManager.mCurrentWidth = result.getWidth();

        RestartCallback.logDetail("PLAY_SDK_AD", "whole corner ad manager load image success width = ",
                adManager.mCurrentWidth, " ; height = ", adManager.mCurrentHeight);

        CupidDeliver.deliverAd(adData.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, url);
        CupidDeliver.deliverAd(adManager.mAdData.getAdId(), AdEvent.AD_EVENT_IMPRESSION);

        adManager.mScheduledAsyncTask.executeInMainThread(new Runnable() {
            @Override
            public void run() {
                adManager.setNormalPhotoSize(adManager.mAdDrawView);
                adManager.notifyWholeAdStartOrEnd(true);
            }
        });
    }

    @Override
    public void onFail(int code) {

    }
}
