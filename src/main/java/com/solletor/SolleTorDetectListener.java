/*
 * Lets native code report detection progress and results: the jNI-prefixed callbacks repost each
 * value onto the main thread, where subclasses receive it through onProgressChanged and
 * onFinished.
 */
package com.solletor;

import android.os.Handler;
import android.os.Looper;

import keep.KeepAnnotation;

@KeepAnnotation
public abstract class SolleTorDetectListener {

    /**
     * Returns at once; a new main-looper Handler is made per call and delivery happens later on
     * the main thread.
     */
    @KeepAnnotation
    protected void jNIOnProgressChanged(final float progress){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onProgressChanged(progress);
            }
        });
    }

    @KeepAnnotation
    protected void jNIOnFinished(final String json_result){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFinished(json_result);
            }
        });
    }

    protected abstract void onProgressChanged(final float progress);
    protected abstract void onFinished(final String json_result);
}
