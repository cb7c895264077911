package com.velreren.plugin.qimo;

/**
 * MQimoService's step forward or back in the cast video (command 12).
 */
final class SeekRelativeRequest {
    float delta;
    boolean forward;

    SeekRelativeRequest(MQimoService service) {
    }
}
