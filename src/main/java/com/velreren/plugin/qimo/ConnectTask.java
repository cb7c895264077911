package com.velreren.plugin.qimo;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;
import org.cybergarage.upnp.Device;

/**
 * QimoService's request to connect to a found device (command 4).
 */
final class ConnectTask {
    Device device;
    ResultCallback callback;
    Object extra;

    ConnectTask(QimoService service) {
    }
}
