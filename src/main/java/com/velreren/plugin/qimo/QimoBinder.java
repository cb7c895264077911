package com.velreren.plugin.qimo;

import android.app.Service;
import android.os.Binder;

/**
 * The binder a casting service hands to the clients that bind to it in its own process: it gives
 * them the service.
 */
public class QimoBinder extends Binder {

    private final Service service;

    QimoBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
