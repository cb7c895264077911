package org.velreren.android.corejar.qimo;

import android.os.Binder;

/**
 * The binder QimoService hands to the clients that bind to it in its own process: it gives them
 * the service.
 */
public class QimoServiceBinder extends Binder {

    private final QimoService service;

    public QimoServiceBinder(QimoService service) {
        this.service = service;
    }

    public QimoService getService() {
        return service;
    }
}
