package com.velreren.plugin.qimo;

/**
 * MQimoService's volume step on the connected device (command 13).
 */
final class VolumeRequest {
    boolean up;

    VolumeRequest(MQimoService service) {
    }
}
