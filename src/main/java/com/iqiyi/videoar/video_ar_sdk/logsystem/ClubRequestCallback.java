package com.iqiyi.videoar.video_ar_sdk.logsystem;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Answer of one log batch upload of AnalysisService: polling of the queue resumes after it, in
 * 10 s when the batch went through (as after an empty batch) and in 30 s (the service's retry
 * delay) when it failed.
 */
class ClubRequestCallback implements IHttpCallback<String> {
    /** AnalysisService's poll message. */
    private static final int MSG_LOOP = 2;

    private final AnalysisService service;

    ClubRequestCallback(AnalysisService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        service.sendDelayedMessage(MSG_LOOP, 10 * 1000);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        service.sendDelayedMessage(MSG_LOOP, 30 * 1000);
    }
}
