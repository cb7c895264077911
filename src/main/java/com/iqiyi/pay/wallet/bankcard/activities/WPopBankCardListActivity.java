/*
 * Shows a pop-up bank card list fragment with its presenter, forwarding the "fromPage", "cardId",
 * "isSetPwd" and "orderCode" string extras as fragment arguments; missing extras become null
 * arguments. Back navigation pops fragments and closes the activity once the last one is gone.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import android.os.Bundle;

import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.pay.wallet.bankcard.presenters.PopBankCardListPresenter;
import com.iqiyi.pay.wallet.bankcard.states.WPopBankCardListState;
import com.iqiyi.pay.wallet.base.WBaseActivity;
import com.iqiyi.pay.wallet.utils.ActivityHelper;

import org.velreren.android.video.pay.R;

public class WPopBankCardListActivity extends WBaseActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_w_empty_title_layout);
        applyExitAnimation();
    }

    /**
     * Popping the last fragment schedules finish 500 ms later instead of finishing at once, while
     * deeper stacks only pop. Unlike the pay activity, there is no network-busy check or cancel
     * callback here.
     */
    @Override public void popFragmentOrFinish() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                ActivityHelper.finishDelayed(this, 500);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            super.finish();
        }
    }

    private void applyExitAnimation() {
        WPopBankCardListState listState = new WPopBankCardListState();
        new PopBankCardListPresenter(this, listState);
        Bundle params = new Bundle();
        params.putString("fromPage", getIntent().getStringExtra("fromPage"));
        params.putString("cardId", getIntent().getStringExtra("cardId"));
        params.putString("isSetPwd", getIntent().getStringExtra("isSetPwd"));
        params.putString("orderCode", getIntent().getStringExtra("orderCode"));
        listState.setArguments(params);
        showFragment(listState, true, false);
    }
}
