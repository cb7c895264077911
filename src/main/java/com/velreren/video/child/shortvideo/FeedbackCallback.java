package com.velreren.video.child.shortvideo;

import app.globals.AppContext;
import app.util6.ToastUtils;

import com.velreren.video.child.R;
import com.velreren.video.child.httpmanager.HttpCallback;

import org.json.JSONObject;

/**
 * "Not interested" was sent. Only a tap on it (not the silent event) tells the child how it went;
 * an accepted one takes the shown video out of the feed.
 */
class FeedbackCallback implements HttpCallback<String> {
    private final ShortVideoFragment1 fragment;
    private final boolean isTouchEmit;

    FeedbackCallback(ShortVideoFragment1 fragment, boolean isTouchEmit) {
        this.fragment = fragment;
        this.isTouchEmit = isTouchEmit;
    }

    @Override
    public void onSuccess(int code, String response) {
        if (!isTouchEmit || !fragment.isAdded()) {
            return;
        }
        String resultCode = "";
        try {
            resultCode = new JSONObject(response).optString("resultCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("A00000".equals(resultCode)) {
            if (fragment.mCurrentPosition < fragment.mCards.size()) {
                fragment.mCards.remove(fragment.mCurrentPosition);
                fragment.mAdapter.setData(fragment.mCards);
            }
            ToastUtils.show(AppContext.get(), fragment.getString(R.string.shortv_feedback_nointerest_hint));
        } else {
            ToastUtils.show(AppContext.get(), fragment.getString(R.string.shortv_feedback_nointerest_failed));
        }
    }

    @Override
    public void onFail(int code, Object exception) {
        if (isTouchEmit && fragment.isAdded()) {
            ToastUtils.show(AppContext.get(), fragment.getString(R.string.shortv_feedback_nointerest_failed));
        }
    }
}
