/*
 * Lazily creates one ManagerLifecycle for a host and forwards the fragment's activity-created,
 * resume, destroy and configuration-change callbacks to it. getRequestManager must be called
 * before those callbacks do anything, because each one checks the field for null first. onDestroy
 * notifies the lifecycle and then drops it, so a later getRequestManager call builds a fresh
 * ManagerLifecycle for whatever host it is given.
 */
package com.velreren.baselib.immersion;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class SupportRequestManagerFragment extends Fragment {
    private ManagerLifecycle requestManager;

    /**
     * The host is only used on the first call; later calls reuse the existing lifecycle and ignore
     * a different host.
     */
    public ImmersionBar getRequestManager(Object host) {
        if (requestManager == null) {
            requestManager = new ManagerLifecycle(host);
        }
        return requestManager.getRequestManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (requestManager != null) {
            requestManager.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestManager != null) {
            requestManager.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.onDestroy();
            requestManager = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        if (requestManager != null) {
            requestManager.onConfigurationChanged(newConfiguration);
        }
    }
}
