package com.velreren.plugin.qimo;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;

/**
 * MQimoService's request to seek the cast video to a position (command 20).
 */
final class SeekRequest {
    int position;
    ResultCallback callback;

    SeekRequest(MQimoService service) {
    }
}
