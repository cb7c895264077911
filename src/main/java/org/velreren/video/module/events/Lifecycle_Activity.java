/*
 * Keeps an Activity through a WeakReference, so getActivity returns null once the Activity is
 * collected, and it throws if setActivity was never called.
 */
package org.velreren.video.module.events;

import android.app.Activity;

import keep.KeepAnnotation;

import java.lang.ref.WeakReference;

@KeepAnnotation
public class Lifecycle_Activity {
    private WeakReference<Activity> mActivityRef;

    public Activity getActivity() {
        return mActivityRef.get();
    }

    public Lifecycle_Activity setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        return this;
    }
}
