package com.velreren.video.child.book.presenter;

import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import app.card.parser.ParserHolder;

/**
 * Answer to BookMyAudioRecordPresenter's record-list request: hands the page parsed from the answer text, or the failure, to
 * the presenter's view while it is still attached (release() clears it).
 */
class ClubRequestCallback implements IRequestCallBack<String> {
    final BookMyAudioRecordPresenter presenter;
    final CartoonRequestImpl request;

    ClubRequestCallback(BookMyAudioRecordPresenter presenter, CartoonRequestImpl request) {
        this.presenter = presenter;
        this.request = request;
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
