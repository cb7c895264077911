/*
 * Android service that creates a new binder wrapping itself on each bind. It only logs the other
 * lifecycle calls and asks the system to keep it running.
 */
package org.velreren.android.corejar.qimo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import logging.Logger2;

public class QimoService extends Service {

    private static int bindCount = 0;

    private QimoServiceBinder binder;
    @Override
    public IBinder onBind(Intent intent) {
        Logger2.debug("Qimo.ServiceStubForPlugin", "onBind #");

        bindCount = 0;

        binder = new QimoServiceBinder(this);

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger2.debug("Qimo.ServiceStubForPlugin", "onRebind #");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.debug("Qimo.ServiceStubForPlugin", "onUnbind #");

        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all have unbound.
        return true;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug("Qimo.ServiceStubForPlugin", "onStartCommand # ");

        // START_STICKY asks the system to recreate the service if it is killed; the restart may
        // deliver a null intent.
        return START_STICKY;
    }


}
