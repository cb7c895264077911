/*
 * Shows a portrait bank card list fragment and copies five string extras from the intent into its
 * arguments under the same keys. Back navigation pops the stack. When the list is the only page,
 * the activity also finishes 500 ms after the pop.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.os.Bundle;

import com.velreren.financesdk.forpay.base.WBaseActivity;

import app.pay.card.BankCardListFragment;
import app.pay6.CardListPresenter;

import logging4.Logger2;

import com.velreren.video.child.R;

import forpay.ui.ActivityUtils;
import forpay.ui.OrientationUtils;

public class WPopBankCardListActivity extends WBaseActivity {
    private static final String logTag = WPopBankCardListActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationUtils.setPortrait(this);
        setContentView(R.layout.popBankCardListLayout);
        openBankCardList();
    }

    private void openBankCardList() {
        Logger2.debug(logTag, "toBankCardListPage");
        BankCardListFragment fragment = new BankCardListFragment();
        new CardListPresenter(this, fragment);
        Bundle data = new Bundle();
        // A missing extra is stored as null under its key.
        data.putString("fromPage", getIntent().getStringExtra("fromPage"));
        data.putString("cardId", getIntent().getStringExtra("cardId"));
        data.putString("isSetPwd", getIntent().getStringExtra("isSetPwd"));
        data.putString("orderCode", getIntent().getStringExtra("orderCode"));
        data.putString("partner", getIntent().getStringExtra("partner"));
        fragment.setArguments(data);
        showFragment(fragment, true, false);
    }

    @Override
    public void popFragmentOrFinish() {
        try {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 1) {
                getSupportFragmentManager().popBackStack();
                // The finish is delayed by 500 ms, so the pop runs first and the screen then
                // closes.
                ActivityUtils.finishDelayed(this, 500);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            Logger2.logException(e);
            // After a failure the activity closes at once, without waiting.
            super.finish();
        }
    }
}
