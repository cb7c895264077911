package com.velreren.video.child.shortvideo;

import com.iqiyi.nle_editengine.editengine.EventListener2;

import logging.Logger2;

/** Errors of the recording page's edit engine (the same-screen export): they are logged. */
class RecordEditEngineListener implements EventListener2 {
    final UGCRecordActivity activity;

    RecordEditEngineListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        Logger2.info("same_screen", "edit engine error " + code + ": " + message);
    }
}
