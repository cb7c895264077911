package org.velreren.android.video.controllerlayer.baidusapi;

import com.baidu.sapi2.SapiWebView;

/**
 * Back on the page: steps back in the page history, or closes the page at its first entry.
 */
class BackCallbackListener implements SapiWebView.OnBackCallback {
    private final BaiduLoginActivity activity;

    BackCallbackListener(BaiduLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
