package com.velreren.video.child.mvp.deal;

import com.velreren.video.child.model.AccountDealDetail;
import com.velreren.video.child.net.BaseInfaceTask;

import java.util.ArrayList;

import org.velreren.basecore.card.model.Page;

/**
 * Loads the presenter's current page of deal records (run on its worker thread): the records'
 * total count and the loaded count are updated, the records go to the view with whether more
 * remain, and an empty first page shows the empty tip. The loading flag is cleared when answered.
 */
class DealDetailLoadRunnable implements Runnable {

    private final DealDetailPresent presenter;

    DealDetailLoadRunnable(DealDetailPresent presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final int page = presenter.page;
        presenter.dealRecord.getResult(page, new BaseInfaceTask.ResultCallback() {
            @Override
            public void onFailure(Object o) {
                presenter.loading.set(false);
                if (page == 1) {
                    presenter.view.showEmptyTip();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object o, Page p) {
                ArrayList<AccountDealDetail> records = o instanceof ArrayList ? (ArrayList<AccountDealDetail>) o : null;
                if (records == null || records.isEmpty()) {
                    onFailure(o);
                    return;
                }
                presenter.totalCount = records.get(0).getTotalCount();
                presenter.loadedCount += records.size();
                presenter.loading.set(false);
                presenter.view.fillDataToAdaper(records, presenter.totalCount > presenter.loadedCount);
            }
        });
    }
}
