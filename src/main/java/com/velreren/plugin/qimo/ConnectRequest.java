package com.velreren.plugin.qimo;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;
import org.cybergarage.upnp.Device;

/**
 * MQimoService's request to connect to a found device (command 4).
 */
final class ConnectRequest {
    Device device;
    ResultCallback callback;

    ConnectRequest(MQimoService service) {
    }
}
