package com.velreren.financesdk.forpay.bankcard.presenters;

import android.view.View;

import com.velreren.financesdk.forpay.util.TimerTaskManager;

/**
 * The icon at the head of the risk dialog closes it; the countdown stops.
 */
class WarningIconClickListener implements View.OnClickListener {
    private final WBankCardPayPresenter presenter;

    WarningIconClickListener(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        TimerTaskManager.stopPeriodTimer();
        presenter.dismissDialog();
    }
}
