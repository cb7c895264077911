package com.velreren.video.child.shortvideo;

import com.velreren.plugin.qimo.NetworkStatus;

import app.player.dialog.LoginChecker;
import app.util6.NetworkUtils2;
import network.BizWhitelist;

/**
 * The network went off during the dance: 800 ms later, if it is still off, the login check (which
 * tells of the lost network) runs.
 */
class UGCMbwNetworkListener extends BizWhitelist implements Runnable {
    private final UGCMbwActivity activity;

    UGCMbwNetworkListener(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChangeToOff(NetworkStatus networkStatus) {
        if (activity.handler != null) {
            activity.handler.postDelayed(this, 800);
        }
    }

    @Override
    public void run() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(activity, activity.getBabelStatics3());
        }
    }
}
