package com.velreren.financesdk.forpay.bankcard.fragment;

import android.view.View;

/**
 * The pop-up card list's error tip: a tap hides the tip and asks for the card list again.
 */
class ErrorRetryListener implements View.OnClickListener {
    private final WPopBankCardListState page;

    ErrorRetryListener(WPopBankCardListState page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.hideTipView();
        if (page.presenter != null) {
            page.presenter.onResume();
        }
    }
}
