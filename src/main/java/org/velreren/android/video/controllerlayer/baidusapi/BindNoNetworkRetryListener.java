package org.velreren.android.video.controllerlayer.baidusapi;

import android.view.View;

/**
 * Click on the page's error view: hides it and loads the page again.
 */
class BindNoNetworkRetryListener implements View.OnClickListener {
    private final BaiduPassBindActivity activity;
    private final View errorView;

    BindNoNetworkRetryListener(BaiduPassBindActivity activity, View errorView) {
        this.activity = activity;
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        errorView.setVisibility(View.INVISIBLE);
        if (activity.webView != null) {
            activity.webView.reload();
        }
    }
}
