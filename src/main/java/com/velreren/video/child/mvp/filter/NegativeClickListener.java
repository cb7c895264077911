package com.velreren.video.child.mvp.filter;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;

/**
 * Answer of a filtered result request of {@link FilterDataModel#doRequestDataList}: clears the
 * model's in-flight flag, keeps the page (for its next_url) and hands its cards to the listener,
 * appended when it was a next page. A failure or an unreadable reply hands no cards.
 */
class NegativeClickListener implements IRequestCallBack<Object> {

    private final FilterDataModel model;
    private final boolean isNextPage;

    NegativeClickListener(FilterDataModel model, boolean isNextPage) {
        this.model = model;
        this.isNextPage = isNextPage;
    }

    @Override
    public void onSuccess(int key, Object result) {
        model.requesting = false;
        Page page = result == null ? null : ParserHolder.getInstance().parse(String.valueOf(result));
        if (page == null) {
            onFail(key, result);
            return;
        }
        model.page = page;
        if (model.listener != null) {
            model.listener.notifyResultUpdata(page.cards, isNextPage);
        }
    }

    @Override
    public void onFail(int key, Object error) {
        model.requesting = false;
        if (model.listener != null) {
            model.listener.notifyResultUpdata(null, isNextPage);
        }
    }
}
