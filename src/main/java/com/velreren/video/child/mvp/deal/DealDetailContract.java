/*
 * Pairs a presenter with a view that shows an empty tip or takes a list of data with a has-more
 * flag; the presenter extends the raw BasePresenter, so implementations receive setView as Object.
 */
package com.velreren.video.child.mvp.deal;

import com.velreren.video.child.mvp.BasePresenter;

import java.util.ArrayList;

public interface DealDetailContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends com.velreren.video.child.mvp.BaseView<DealDetailContract.Presenter> {
        void showEmptyTip();

        void fillDataToAdaper(ArrayList data, boolean hasMore);
    }
}
