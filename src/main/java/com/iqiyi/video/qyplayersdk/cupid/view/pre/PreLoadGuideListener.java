/*
 * Click handler that passes the clicked view's tag, as a string, and 0 to the ad view's
 * showPreLoadGuide.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class PreLoadGuideListener implements View.OnClickListener {
    final GPhonePreAdView adView;

    PreLoadGuideListener(GPhonePreAdView view) {
        this.adView = view;
    }

    @Override
    public void onClick(View view) {
        // String.valueOf gives "null" for an untagged view rather than throwing.
        adView.showPreLoadGuide(String.valueOf(view.getTag()), 0);
    }
}
