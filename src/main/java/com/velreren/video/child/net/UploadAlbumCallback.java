package com.velreren.video.child.net;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Answer of {@link IfaceUploadAlbum#getData}: the reply is parsed into the activity page, which
 * goes to the caller with the reply; a failure goes to the caller as is.
 */
class UploadAlbumCallback implements IHttpCallback<String> {

    private final IfaceUploadAlbum task;
    private final BaseInfaceTask.ResultCallback callback;

    UploadAlbumCallback(IfaceUploadAlbum task, BaseInfaceTask.ResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        Page page = ParserHolder.getInstance().parse(response);
        if (callback != null) {
            callback.onResponse(response, page);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
