package com.iqiyi.video.adview.request.livesubscribe;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the live platform's subscribe/follow requests of the live ad banners (the live
 * service and its endpoints are not in the tree). Action types: 100 subscribe, 101 cancel the
 * subscription, 102 follow the anchor, 103 unfollow. With no service to ask, every request is
 * answered as failed, on the main thread, unless the ad ended first.
 */
public class LiveRequestHelper {

    public interface LiveRequestCallback {
        void onSuccess(int actionType, LiveRequestData data);

        void onFail(int actionType, LiveRequestData data, String msg);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LiveRequestCallback mCallback;

    public LiveRequestHelper(LiveRequestCallback callback) {
        mCallback = callback;
    }

    public void request(final int actionType, final LiveRequestData data) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onFail(actionType, data, "live subscribe service not available");
                }
            }
        });
    }

    /** The ad ended: answers still pending are dropped. */
    public void onAdEnd() {
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
