package org.teldetix.video.cartoon.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A dongle finished its Wi-Fi configuration: acted on only while the progress view is on top,
 * which is popped so that Back from the result returns to the Wi-Fi form (as the edu panel's
 * EduDlnaViewManager does); the result view shows the dongle's uuid and name.
 */
final class ConfigDoneReceiver extends BroadcastReceiver {
    private final DlnaViewMgr mgr;

    ConfigDoneReceiver(DlnaViewMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(mgr.currentView instanceof DongleConfigProcessView)) {
            return;
        }
        String uuid = intent.getStringExtra("uuid");
        String name = intent.getStringExtra("name");
        DlanViewCtrAbstract progressView = mgr.viewStack.pop();
        progressView.release();
        mgr.showDongleResult(uuid == null ? "" : uuid, name == null ? "" : name);
    }
}
