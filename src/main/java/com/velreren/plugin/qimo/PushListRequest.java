package com.velreren.plugin.qimo;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;
import java.util.List;

/**
 * MQimoService's request to hand a play list to the connected device (command 24).
 */
final class PushListRequest {
    List<PushItem> items;
    ResultCallback callback;
    int currentIndex;

    PushListRequest(MQimoService service) {
    }
}
