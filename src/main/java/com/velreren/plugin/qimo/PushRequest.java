package com.velreren.plugin.qimo;

import com.velreren.video.cartoon.qimo.MQimoService.ResultCallback;
import com.velreren.video.cartoon.qimo.MQimoService.PlayStateListener;

/**
 * MQimoService's request to play a video on the connected device (command 5).
 */
final class PushRequest {
    String aid;
    String tvid;
    int position;
    int res;
    String masterPlayId;
    String title;
    String collection;
    String channelId;
    String program;
    String boss;
    String ctype;
    String key;
    String auth;
    int passCopyright;
    ResultCallback callback;
    PlayStateListener pushCallback;
    String session;

    PushRequest(MQimoService service) {
    }
}
