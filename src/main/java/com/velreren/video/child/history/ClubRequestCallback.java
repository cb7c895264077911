package com.velreren.video.child.history;

import logging.DebugLog;
import org.velreren.basecore.utils.NetworkChangeReceiver;

/**
 * Start-up work of the history controller, run on its work thread: listens for the network coming
 * back, so that pending record and collection syncs are sent then.
 */
class ClubRequestCallback implements Runnable {
    private final HistoryController controller;

    ClubRequestCallback(HistoryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.released || controller.context == null) {
            return;
        }
        controller.networkCallback = controller.new NetworkConnectedCallback();
        controller.networkReceiver = NetworkChangeReceiver.getNetworkChangeReceiver(controller.context);
        controller.networkReceiver.registReceiver(HistoryController.TAG, controller.networkCallback);
        DebugLog.d(HistoryController.TAG, "network receiver registered");
    }
}
