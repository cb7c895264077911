package com.velreren.financesdk.forpay.bankcard.presenter;

import android.app.Activity;
import android.view.View;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardListContract;
import com.velreren.financesdk.forpay.bankcard.contracts.IPopBankCardListContract;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.presenters.WPopBankCardListPresenter;

/**
 * Presenter of the pop-up card list: the list is asked for through the wallet's card list
 * presenter (signed request for the user's cards of the page's partner) and its answer goes to the
 * page; the title back button leaves the page.
 */
public class BankCardListPresenterImpl implements BankCardListContract.Presenter, View.OnClickListener {

    private final BankCardListContract.View view;
    private final WPopBankCardListPresenter listLoader;

    public BankCardListPresenterImpl(Activity activity, BankCardListContract.View view) {
        this.view = view;
        this.listLoader = new WPopBankCardListPresenter(activity, new PageBridge(view));
        view.setupBackAction(this);
    }

    @Override
    public void onResume() {
        listLoader.getData();
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            view.onRetry();
        }
    }

    /** Passes the card list presenter's answers on to the page, under the page's names. */
    private static final class PageBridge implements IPopBankCardListContract.IView {
        private final BankCardListContract.View page;

        PageBridge(BankCardListContract.View page) {
            this.page = page;
        }

        @Override
        public void setPresenter(IPopBankCardListContract.IPresenter presenter) {
            // The page keeps the outer presenter, which drives this one.
        }

        @Override
        public void showLoading() {
            // The page shows no loading state of its own; it waits for the list or the error.
        }

        @Override
        public void showDataError(String msg) {
            page.showError(msg);
        }

        @Override
        public void doback() {
            page.onRetry();
        }

        @Override
        public String getPartner() {
            return page.getPartner();
        }

        @Override
        public void dismissLoad() {
            // Nothing shown while loading (see showLoading).
        }

        @Override
        public void showBankCardList(WBankCardListModel cardList) {
            page.showBankCardList(cardList);
        }
    }
}
