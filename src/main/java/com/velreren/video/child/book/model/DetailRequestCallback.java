package com.velreren.video.child.book.model;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import org.velreren.basecore.card.model.Page;

import app.card.parser.ParserHolder;

/**
 * Answer to BookClassifyDataModel's search request: parses the result page from the answer text,
 * keeps it in the model (for the next page's URL) and hands its cards to the model's callback;
 * a failure hands no cards.
 */
class DetailRequestCallback implements IRequestCallBack<String> {
    final BookClassifyDataModel model;
    final boolean isLoadMore;

    DetailRequestCallback(BookClassifyDataModel model, boolean isLoadMore) {
        this.model = model;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(int key, String result) {
        Page page = ParserHolder.getInstance().parsePage(result);
        model.page = page;
        if (model.callback != null) {
            model.callback.notifyResultUpdata(page == null ? null : page.cards, isLoadMore);
        }
    }

    @Override
    public void onFail(int key, Object error) {
        if (model.callback != null) {
            model.callback.notifyResultUpdata(null, isLoadMore);
        }
    }
}
