package com.velreren.video.child.newcomer.activity;

import android.app.Activity;

import app.util6.ToastUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.httpmanager.HttpCallback;

import app.globals.AppContext;

/**
 * Answer of the new-device gift request (the books on screen): on success the landing page reports
 * RESULT_OK to the dialog that opened it (request code 258) and closes; on failure a toast says so and
 * the page stays for another try.
 */
class GiftCallback implements HttpCallback<Object> {
    private final NewComerActivity activity;

    GiftCallback(NewComerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int key, Object data) {
        if (activity.isFinishing()) return;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(int key, Object data) {
        ToastUtils.show(AppContext.get(), R.string.load_failed);
    }
}
