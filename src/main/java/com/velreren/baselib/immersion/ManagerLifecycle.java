package com.velreren.baselib.immersion;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Keeps the immersion bar of the host that a SupportRequestManagerFragment is attached for (an
 * activity, or a fragment of one) in step with that fragment's lifecycle: the bar is applied when
 * the activity is created, on resume and after a configuration change, and forgotten on destroy.
 */
final class ManagerLifecycle {

    private final Object host;

    private ImmersionBar bar;

    ManagerLifecycle(Object host) {
        this.host = host;
    }

    ImmersionBar getRequestManager() {
        if (bar == null) {
            Activity activity = null;
            if (host instanceof Activity) {
                activity = (Activity) host;
            } else if (host instanceof android.support.v4.app.Fragment) {
                activity = ((android.support.v4.app.Fragment) host).getActivity();
            } else if (host instanceof androidx.fragment.app.Fragment) {
                activity = ((androidx.fragment.app.Fragment) host).getActivity();
            }
            if (activity != null) {
                bar = ImmersionBar.with(activity);
            }
        }
        return bar;
    }

    void onActivityCreated(Configuration configuration) {
        apply();
    }

    void onResume() {
        apply();
    }

    void onConfigurationChanged(Configuration configuration) {
        apply();
    }

    void onDestroy() {
        if (bar != null) {
            bar.destroy();
            bar = null;
        }
    }

    private void apply() {
        if (bar != null) {
            bar.init();
        }
    }
}
