package com.velreren.plugin.qimo;

/**
 * QimoService's listener of DLNA devices. The service makes it and hands it to nothing, so it
 * hears nothing.
 */
final class DeviceListener {

    DeviceListener(QimoService service) {
    }
}
