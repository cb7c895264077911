package org.velreren.android.video.pay.wallet.views.security;

import android.view.View;

import org.velreren.android.video.pay.wallet.utils.DialogHelper;

/** The wallet home's bank card dialog, right button: asks the pay plugin for the bank card page (80008). */
class WalletDialogRightListener implements View.OnClickListener {

    private final WMyWalletFragment page;

    WalletDialogRightListener(WMyWalletFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismiss();
        page.requestBankCardBind(80008);
    }
}
