package com.velreren.video.child.shortvideo;

import com.velreren.plugin.qimo.NetworkStatus;

import network.BizWhitelist;

/**
 * The network went off while the recording page fetched props or music: the fetches that were
 * under way can be asked for again.
 */
class RecordNetworkStateListener extends BizWhitelist {
    final UGCRecordActivity activity;

    RecordNetworkStateListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChangeToOff(NetworkStatus networkStatus) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.resetSelectionStatus();
            }
        });
    }
}
