package com.velreren.video.child.activity;

import android.view.View;

import com.velreren.video.child.httpmanager.HttpCallback;

/**
 * Answer of the vip try-use page's common-resource request: the page's loading view goes away
 * either way; a reply is handed to the page's parser, a failure leaves the page as it was set up.
 */
class CommonResourceCallback implements HttpCallback<String> {
    private final VipTryUseActivity activity;

    CommonResourceCallback(VipTryUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mLoadingView.setVisibility(View.GONE);
        VipTryUseActivity.onResourceResponse(activity, response);
    }

    @Override
    public void onFail(int code, Object exception) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mLoadingView.setVisibility(View.GONE);
    }
}
