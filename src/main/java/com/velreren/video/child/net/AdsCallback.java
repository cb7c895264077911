package com.velreren.video.child.net;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;

/**
 * Answer of {@link IfaceAds#getAdsData}: the reply is parsed into a page whose ad cards are sorted
 * into the shared ad table, then the page goes to the caller; a failure goes to the caller as is.
 */
class AdsCallback implements IRequestCallBack<Object> {

    private final IfaceAds task;
    private final BaseInfaceTask.ResultCallback callback;

    AdsCallback(IfaceAds task, BaseInfaceTask.ResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int key, Object result) {
        Page page = result == null ? null : ParserHolder.getInstance().parse(String.valueOf(result));
        task.sortAdsCards(page);
        if (callback != null) {
            callback.onResponse(result, page);
        }
    }

    @Override
    public void onFail(int key, Object error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
