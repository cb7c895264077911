/*
 * Turns support-library fragment lifecycle callbacks into byte-coded lifecycle events posted
 * through EventMetroManager. The codes are 1 created, 2 started, 3 resumed, 4 paused, 5 stopped
 * and 6 destroyed. Each callback passes the fragment's host activity, which may be null for a
 * detached fragment. Subclasses decide whether that activity counts as the splash screen or the
 * one after it.
 */
package org.greenrobot.eventbus;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class MMFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public void onFragmentCreated(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState) {
        dispatchLifecycleEvent(fragment.getActivity(), fragment, (byte) 1);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment) {
        dispatchLifecycleEvent(fragment.getActivity(), fragment, (byte) 6);
    }

    @Override
    public void onFragmentPaused(FragmentManager fragmentManager, Fragment fragment) {
        dispatchLifecycleEvent(fragment.getActivity(), fragment, (byte) 4);
    }

    @Override
    public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
        dispatchLifecycleEvent(fragment.getActivity(), fragment, (byte) 3);
    }

    @Override
    public void onFragmentStarted(FragmentManager fragmentManager, Fragment fragment) {
        dispatchLifecycleEvent(fragment.getActivity(), fragment, (byte) 2);
    }

    @Override
    public void onFragmentStopped(FragmentManager fragmentManager, Fragment fragment) {
        dispatchLifecycleEvent(fragment.getActivity(), fragment, (byte) 5);
    }

    /**
     * Both abstract checks are evaluated before posting, so subclasses see every lifecycle
     * transition of every fragment.
     */
    protected void dispatchLifecycleEvent(Activity activity, Fragment fragment, byte which) {
        boolean isSplashActivity = isSplashActivity(activity, fragment);
        boolean isPostSplashActivity = isPostSplashActivity(activity, fragment);
        EventMetroManager.getInstance().postLifecycleEvent(activity, isSplashActivity, isPostSplashActivity, which);
    }

    /**
     * Receives the same activity and fragment that dispatchLifecycleEvent was given; the result is
     * forwarded as the splash flag.
     */
    protected abstract boolean isSplashActivity(Activity activity, Fragment fragment);

    protected abstract boolean isPostSplashActivity(Activity activity, Fragment fragment);
}
