package com.velreren.video.child.book.presenter;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import org.velreren.basecore.card.model.Page;

/**
 * Answer to BookPresenter's favourites request: hands the page, or the failure, to the presenter's
 * view while it is still attached (release() clears it).
 */
class NegativeClickListener implements IRequestCallBack<Page> {
    final BookPresenter presenter;

    NegativeClickListener(BookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int key, Page result) {
        if (presenter.view != null) {
            presenter.view.showBookFavorContent(result);
        }
    }

    @Override
    public void onFail(int key, Object error) {
        if (presenter.view != null) {
            presenter.view.showErrorMsg(String.valueOf(error));
        }
    }
}
