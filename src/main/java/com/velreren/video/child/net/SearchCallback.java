package com.velreren.video.child.net;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;

/**
 * Answer of {@link IfaceSearch#getData}: the reply is parsed into the result page; the page's
 * "country" kvpair updates the app's copyright state, then the page goes to the caller.
 */
class SearchCallback implements IRequestCallBack<Object> {

    private final IfaceSearch task;
    private final BaseInfaceTask.ResultCallback callback;

    SearchCallback(IfaceSearch task, BaseInfaceTask.ResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int key, Object result) {
        Page page = result == null ? null : ParserHolder.getInstance().parse(String.valueOf(result));
        if (page != null && page.kvpairsMap != null) {
            task.updateQiyiComState(page.kvpairsMap.optInt("country"));
        }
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
