package com.velreren.plugin.qimo;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;

/**
 * MQimoService's query of the cast video's position (command 19).
 */
final class PositionRequest {
    ResultCallback callback;

    PositionRequest(MQimoService service) {
    }
}
