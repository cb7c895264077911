package com.velreren.plugin.qimo;

import android.text.TextUtils;

import org.cybergarage.upnp.Device;

import logging.Logger2;

/**
 * Hears the control point find and lose devices for a casting service: a found device may be the
 * one last connected, which is connected again; losing the connected device ends its connection
 * and session; either way the device list is broadcast.
 */
final class DeviceChangeListener implements org.cybergarage.upnp.device.DeviceChangeListener {

    private static final String TAG = "Qimo.DeviceChange";

    private final MQimoService hostService;
    private final QimoService pluginService;

    DeviceChangeListener(MQimoService service) {
        this.hostService = service;
        this.pluginService = null;
    }

    DeviceChangeListener(QimoService service) {
        this.hostService = null;
        this.pluginService = service;
    }

    @Override
    public void deviceAdded(Device dev) {
        Logger2.debug(TAG, "deviceAdded # " + dev.getFriendlyName() + ", uuid=" + dev.getUUID());
        if (hostService != null) {
            hostService.connectByUUID(hostService.getCurrentDevice(), null);
            hostService.sendDevicesBroadcast();
        } else {
            pluginService.onDeviceFound(dev);
            pluginService.sendDevicesBroadcast();
        }
    }

    @Override
    public void deviceRemoved(Device dev) {
        Logger2.debug(TAG, "deviceRemoved # " + dev.getFriendlyName() + ", uuid=" + dev.getUUID());
        if (hostService != null) {
            if (TextUtils.equals(hostService.currentUuid, dev.getUUID())) {
                hostService.currentUuid = null;
                hostService.clearSession();
                hostService.dispatchDeviceChange(null);
            }
            hostService.sendDevicesBroadcast();
        } else {
            if (TextUtils.equals(pluginService.currentUuid, dev.getUUID())) {
                pluginService.currentUuid = null;
                pluginService.clearSession();
            }
            pluginService.sendDevicesBroadcast();
        }
    }

    @Override
    public void deviceUpdated(Device dev) {
        Logger2.debug(TAG, "deviceUpdated # ignore ... " + dev.getUUID());
    }
}
