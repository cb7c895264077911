package org.velreren.android.video.controllerlayer.baidusapi;

import com.baidu.sapi2.SapiWebView;

/**
 * The page is done: closes the activity.
 */
class FinishCallbackListener implements SapiWebView.OnFinishCallback {
    private final BaiduLoginActivity activity;

    FinishCallbackListener(BaiduLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
