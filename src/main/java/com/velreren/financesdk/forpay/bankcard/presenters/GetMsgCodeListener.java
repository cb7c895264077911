package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.listener.ISetPayPwdResultListener;

/**
 * Registered while the card pay page sends the user to set a pay password; the listener type
 * declares no callback, so it only marks that the pay page waits for the password pages.
 */
class GetMsgCodeListener implements ISetPayPwdResultListener {
    private final WBankCardPayPresenter presenter;

    GetMsgCodeListener(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }
}
