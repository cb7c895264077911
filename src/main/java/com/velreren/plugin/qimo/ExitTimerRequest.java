package com.velreren.plugin.qimo;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;

/**
 * MQimoService's request for the cartoon exit timer on the device: stop after a delay and show a picture (command 31).
 */
final class ExitTimerRequest {
    int timer;
    String imageUrl;
    ResultCallback callback;

    ExitTimerRequest(MQimoService service) {
    }
}
