package com.velreren.video.child.download.ipc;

import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.config.CartoonGlobalContext;

import logging.DebugLog;

/**
 * Binds the download service again after its process died unexpectedly: waits 50 ms, then
 * rebinds without a callback, at most MAX_REBOOT_SERVICE_TIMES times (the count goes back down
 * only through DrameNiaCenter.setRebootServiceTime).
 */
class ServiceRestartTask implements Runnable {

    static final int MAX_REBOOT_SERVICE_TIMES = 3;
    private static final String TAG = "DrameNiaCenter";

    private final DrameNiaCenter.ServiceDeathHandler deathHandler;

    ServiceRestartTask(DrameNiaCenter.ServiceDeathHandler deathHandler) {
        this.deathHandler = deathHandler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(50);
            DrameNiaCenter center = DrameNiaCenter.getInstance();
            if (center.rebootServiceTime < MAX_REBOOT_SERVICE_TIMES) {
                center.rebootServiceTime++;
                DebugLog.d(TAG, "rebootServiceTime:", center.rebootServiceTime, " after ", deathHandler);
                center.bindRemoteDownloadService(CartoonGlobalContext.getAppContext(), false, null);
            } else {
                DebugLog.d(TAG, "stop reboot service");
            }
        } catch (InterruptedException e) {
            ExceptionHelper.printStackTrace(e);
            Thread.currentThread().interrupt();
        } catch (OutOfMemoryError e) {
            ExceptionHelper.printStackTrace(e);
        }
    }
}
