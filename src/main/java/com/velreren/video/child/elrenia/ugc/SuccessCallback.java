/*
 * Once a URL arrives, closes the status bar and loads effects from it into the activity's dance
 * list. It passes itself into FetchCallback so the openPanel choice reaches the completion step.
 */
package com.velreren.video.child.elrenia.ugc;

import callback.SuccessCallBack;

import app.club.parser.ClubResourceParser;

class SuccessCallback implements SuccessCallBack {
    final ClubUGCRecordActivity activity;
    final boolean openPanel;

    SuccessCallback(ClubUGCRecordActivity activity, boolean openPanel) {
        this.activity = activity;
        this.openPanel = openPanel;
    }

    @Override
    public void onSuccess(String url) {
        activity.closeStatusBar(false);
        ClubResourceParser.loadEffects(url, activity.getDanceInfoList(), new FetchCallback(this));
    }
}
