package com.velreren.video.child.shortvideo;

import org.json.JSONObject;

import com.velreren.video.child.httpmanager.HttpCallback;

/** The publish request answered: an accepted work opens the child's works; else a retry is offered. */
class SubmitCallback implements HttpCallback<String> {
    private final ShortVideoPublishActivity activity;

    SubmitCallback(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        if (activity.isFinishing()) {
            return;
        }
        String resultCode = "";
        try {
            resultCode = new JSONObject(response).optString("code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"A00000".equals(resultCode)) {
            activity.showRetryDialog();
            return;
        }
        if (activity.uploadDialog != null && activity.uploadDialog.isShowing()) {
            activity.uploadDialog.dismiss();
        }
        activity.openMyWorks();
        activity.finish();
    }

    @Override
    public void onFail(int code, Object exception) {
        if (!activity.isFinishing()) {
            activity.showRetryDialog();
        }
    }
}
