package com.velreren.video.child.book.presenter;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import app.card.parser.ParserHolder;

/**
 * Answer to BookPresenter's favourites request: hands the page parsed from the answer text, or the failure, to the presenter's
 * view while it is still attached (release() clears it).
 */
class NegativeClickListener implements IRequestCallBack<String> {
    final BookPresenter presenter;

    NegativeClickListener(BookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int key, String result) {
        if (presenter.view != null) {
            presenter.view.showBookFavorContent(ParserHolder.getInstance().parsePage(result));
        }
    }

    @Override
    public void onFail(int key, Object error) {
        if (presenter.view != null) {
            presenter.view.showErrorMsg(String.valueOf(error));
        }
    }
}
