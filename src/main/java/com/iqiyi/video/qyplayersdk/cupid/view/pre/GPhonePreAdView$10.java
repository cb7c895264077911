/*
 * Touch listener that, on the first finger-down, opens the ad details through handleClickDetails
 * and, when a statistics tool and an ad are both set, reports a content click.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.MotionEvent;
import android.view.View;

class GPhonePreAdView$10 implements View.OnTouchListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$10(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Move and up events are consumed but ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adView.handleClickDetails();
            if (!(this.adView.mIPlayerStatisticsTool == null || this.adView.mCupidAd == null)) {
                // The second argument is 1 only when the ad's deliver type is 3, and 0 for any
                // other type or when that value differs.
                this.adView.mIPlayerStatisticsTool.onStatisticsClickAdContent(this.adView.mIsLand, this.adView.mCupidAd.getDeliverType() == 3 ? 1 : 0);
            }
        }
        return true;
    }
}
