package com.velreren.video.child.net;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Answer of {@link IfaceSongRecom#getData}: the reply is parsed into the second page; its first
 * card is kept as the task's card data ({@link IfaceSongRecom#getmIfaceCardData}) and the page
 * goes to the caller. The request is released once answered.
 */
class SongRecomCallback implements IHttpCallback<String> {

    private final IfaceSongRecom task;
    private final BaseInfaceTask.ResultCallback callback;
    private final Request<String> request;

    SongRecomCallback(IfaceSongRecom task, BaseInfaceTask.ResultCallback callback, Request<String> request) {
        this.task = task;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResponse(String response) {
        task.clearReference(request);
        Page page = ParserHolder.getInstance().parse(response);
        if (page != null && page.cards != null && !page.cards.isEmpty()) {
            task.cardData = page.cards.get(0);
        }
        if (callback != null) {
            callback.onResponse(response, page);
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
