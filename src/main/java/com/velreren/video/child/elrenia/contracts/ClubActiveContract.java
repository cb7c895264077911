/*
 * Pairs the club activity presenter with its view: the presenter fetches club content, handles
 * poster and share clicks on `_B` items and is released when done, while the view shows the page,
 * a share dialog, errors or the rank page.
 */
package com.velreren.video.child.elrenia.contracts;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

public interface ClubActiveContract {

    interface IPresenter{

        void requestClub();

        void release();

        void gotoRankPage(_B item);

        void doShare(_B item);

    }

    interface IView {

        void showShareDialog(ShareBean shareBean);

        void showErrorMsg(String errorMsg);

        void goRankPage(_B item);

        void showClubContent(Page t);
    }
}
