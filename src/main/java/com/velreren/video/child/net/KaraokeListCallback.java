package com.velreren.video.child.net;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Answer of {@link IfaceKaraokeList#getResult}: the reply is parsed into a page whose cards become
 * the karaoke list handed to the caller with the page; an empty page or a failure is reported as a
 * failure. The request is released once answered.
 */
class KaraokeListCallback implements IHttpCallback<String> {

    private final IfaceKaraokeList task;
    private final BaseInfaceTask.ResultCallback callback;
    private final Request<String> request;

    KaraokeListCallback(IfaceKaraokeList task, BaseInfaceTask.ResultCallback callback, Request<String> request) {
        this.task = task;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResponse(String response) {
        task.clearReference(request);
        Page page = ParserHolder.getInstance().parse(response);
        if (page == null || page.cards == null) {
            if (callback != null) {
                callback.onFailure(response);
            }
            return;
        }
        if (callback != null) {
            callback.onResponse(task.parseKaraokeCards(page.cards), page);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        task.clearReference(request);
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
