/*
 * Receives the result of an add-collection or remove-collection request and passes it to the UI
 * thread. The fields hold what the result step needs, all taken when the request was built: the
 * direction, the game id, the collection api, the request item and the activity. The outcome is
 * therefore applied to that request even if the controller has since switched to another game.
 */
package com.iqiyi.webcontainer.interactive;

import android.app.Activity;

import org.velreren.video.module.api.collection.ICollectionApi;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.Callback;

/**
 * 收藏请求回调
 */
class QycTitleController$CollectCallback extends Callback<Object> {
    final QycTitleController controller;
    final boolean add;
    final String gameId;
    final ICollectionApi api;
    final QidanInfor infor;
    final Activity activity;

    QycTitleController$CollectCallback(QycTitleController controller, boolean add, String gameId, ICollectionApi api, QidanInfor infor, Activity activity) {
        this.controller = controller;
        this.add = add;
        this.gameId = gameId;
        this.api = api;
        this.infor = infor;
        this.activity = activity;
    }

    /**
     * Success and failure take the same path and differ only in the flag. The payload object is
     * ignored.
     */
    private void notifyResult(boolean success) {
        controller.runOnUi(new QycTitleController$CollectResultRunnable(this, success));
    }

    @Override
    public void onFail(Object object) {
        notifyResult(false);
    }

    @Override
    public void onSuccess(Object object) {
        notifyResult(true);
    }
}
