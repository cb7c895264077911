package com.velreren.plugin.qimo;

/**
 * MQimoService's request to set a fresh dongle up on a Wi-Fi network (command 2).
 */
final class ConfigRequest {
    String uuid;
    String wifiSsid;
    int wifiType;
    int anchorId;

    ConfigRequest(MQimoService service) {
    }
}
