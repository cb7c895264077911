package com.velreren.video.child.book.presenter;

import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import org.velreren.basecore.card.model.Page;

/**
 * Answer to BookMyAudioRecordPresenter's record-list request: hands the page, or the failure, to
 * the presenter's view while it is still attached (release() clears it).
 */
class ClubRequestCallback implements IRequestCallBack<Page> {
    final BookMyAudioRecordPresenter presenter;
    final CartoonRequestImpl request;

    ClubRequestCallback(BookMyAudioRecordPresenter presenter, CartoonRequestImpl request) {
        this.presenter = presenter;
        this.request = request;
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
