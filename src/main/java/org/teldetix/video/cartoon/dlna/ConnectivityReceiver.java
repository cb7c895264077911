package org.teldetix.video.cartoon.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Network changes: only the Wi-Fi form on top refreshes its network state (as the edu panel's
 * EduDlnaViewManager does); other views ignore them.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    private final DlnaViewMgr mgr;

    ConnectivityReceiver(DlnaViewMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mgr.currentView instanceof DongleConfigWIFIView) {
            ((DongleConfigWIFIView) mgr.currentView).updateWifiCondition();
        }
    }
}
