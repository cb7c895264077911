package org.velreren.android.video.controllerlayer.baidusapi;

import com.baidu.sapi2.SapiWebView;

/**
 * The page is done: closes the activity.
 */
class BindFinishCallbackListener implements SapiWebView.OnFinishCallback {
    private final BaiduPassBindActivity activity;

    BindFinishCallbackListener(BaiduPassBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
