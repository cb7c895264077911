package com.velreren.video.child.elrenia.presenter;

import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.IRequestCallBack;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;

/**
 * Answer of {@link ElreNiaPresenter#requestClub()}: the reply is parsed into the club page and
 * shown; an empty reply or a failure shows the network error. Nothing is shown once the presenter
 * was released (its view is null).
 */
class ClubRequestCallback implements IRequestCallBack<Object> {

    private final ElreNiaPresenter presenter;

    ClubRequestCallback(ElreNiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int key, Object result) {
        Page page = result == null ? null : ParserHolder.getInstance().parse(String.valueOf(result));
        if (presenter.view == null) {
            return;
        }
        if (page == null) {
            onFail(key, result);
            return;
        }
        presenter.view.showClubContent(page);
    }

    @Override
    public void onFail(int key, Object error) {
        if (presenter.view != null) {
            presenter.view.showErrorMsg(CartoonGlobalContext.getAppContext().getString(R.string.net_error));
        }
    }
}
