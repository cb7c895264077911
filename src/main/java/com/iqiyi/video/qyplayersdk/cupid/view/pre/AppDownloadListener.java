/*
 * Click handler that hides the ad view's download layout, then passes the clicked view's tag, cast
 * to String, to ApkInstallUtils.installapk with the app context.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ApkInstallUtils;

import org.teldetix.video.mode.PlayerGlobals;

class AppDownloadListener implements View.OnClickListener {
    final GPhonePreAdView adView;

    AppDownloadListener(GPhonePreAdView view) {
        this.adView = view;
    }

    @Override
    public void onClick(View view) {
        adView.mAppDownloadLayout.setVisibility(View.GONE);
        // The cast throws ClassCastException if the tag is set to anything other than a String.
        ApkInstallUtils.installapk(PlayerGlobals.appContext, (String) view.getTag());
    }
}
