/*
 * Opens the wallet balance screen by creating a WBalanceState fragment, attaching a
 * BalancePresenterImpl to it, and placing it with replaceFragment.
 */
package com.iqiyi.pay.wallet.balance.activities;

import android.os.Bundle;

import com.iqiyi.pay.wallet.balance.presenter.BalancePresenterImpl;
import com.iqiyi.pay.wallet.balance.states.WBalanceState;
import com.iqiyi.pay.wallet.base.WBaseActivity;

public class WBalanceActivity extends WBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyExitAnimation();
    }

    private void applyExitAnimation() {
        WBalanceState state = new WBalanceState();
        new BalancePresenterImpl(this, state);
        replaceFragment(state, true, false);
    }
}
