package com.velreren.plugin.qimo;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;

/**
 * MQimoService's request to set the connected device's volume (command 26).
 */
final class SetVolumeRequest {
    int volume;
    ResultCallback callback;

    SetVolumeRequest(MQimoService service) {
    }
}
