package org.velreren.android.video.pay.wallet.views.security;

import android.view.View;

import org.velreren.android.video.pay.wallet.utils.DialogHelper;

/** The wallet home's bank card dialog, left button: closes it. */
class WalletDialogLeftListener implements View.OnClickListener {

    private final WMyWalletFragment page;

    WalletDialogLeftListener(WMyWalletFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismiss();
    }
}
