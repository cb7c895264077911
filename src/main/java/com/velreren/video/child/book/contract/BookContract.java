/*
 * View and presenter roles for requesting book favorites; results reach the view either as a Page
 * or as an error message.
 */
package com.velreren.video.child.book.contract;

import org.velreren.basecore.card.model.Page;

public interface BookContract {

    interface IView{
        void showBookFavorContent(Page page);
        int fetchRequestKey();

        void showErrorMsg(String errorMsg);
    }


    interface IPresenter{
        void requestBookFavor();
        void release();
    }
}
