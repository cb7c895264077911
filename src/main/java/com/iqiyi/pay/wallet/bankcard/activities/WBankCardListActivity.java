/*
 * Opens the bank card list fragment with its presenter, forwarding the "isSetPwd" string extra as
 * its only argument.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import android.os.Bundle;

import com.iqiyi.pay.wallet.bankcard.presenters.BankCardListPresenter;
import com.iqiyi.pay.wallet.bankcard.states.WBankCardListState;
import com.iqiyi.pay.wallet.base.WBaseActivity;

public class WBankCardListActivity extends WBaseActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyExitAnimation();
    }

    private void applyExitAnimation() {
        WBankCardListState listState = new WBankCardListState();
        new BankCardListPresenter(this, listState);
        Bundle params = new Bundle();
        // A missing extra is stored as a null argument.
        params.putString("isSetPwd", getIntent().getStringExtra("isSetPwd"));
        listState.setArguments(params);
        showFragment(listState, true, false);
    }
}
