/*
 * Shows a password verification fragment over a host layout, passing the card, order, source page,
 * fee and wallet-password flag from the intent extras into its arguments. Extras that are absent
 * are stored as null. Back navigation pops fragments and, when the last one is removed, finishes
 * the activity after a delay. PwdSession is cleared on destroy.
 */
package com.iqiyi.pay.wallet.balance.activities;

import android.os.Bundle;

import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.pay.wallet.balance.presenter.PopVerifyPresenterImpl;
import com.iqiyi.pay.wallet.balance.states.WPopVerifyPwdState;
import com.iqiyi.pay.wallet.base.WBaseActivity;
import com.iqiyi.pay.wallet.pwd.helper.PwdSession;
import com.iqiyi.pay.wallet.utils.ActivityHelper;

import org.velreren.android.video.pay.R;

public class WPopVerifyPwdActivity extends WBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_a_wallet_host);
        applyExitAnimation();
    }

    private void applyExitAnimation() {
        WPopVerifyPwdState state = new WPopVerifyPwdState();
        new PopVerifyPresenterImpl(this, state);
        Bundle bundle = new Bundle();
        String cardId = getIntent().getStringExtra("cardId");
        String orderCode = getIntent().getStringExtra("orderCode");
        String fromPage = getIntent().getStringExtra("fromPage");
        String fee = getIntent().getStringExtra("fee");
        String is_wallet_set =  getIntent().getStringExtra("is_wallet_pwd_set");
        bundle.putString("cardId", cardId);
        bundle.putString("orderCode", orderCode);
        bundle.putString("fromPage", fromPage);
        bundle.putString("fee", fee);
        bundle.putString("is_wallet_pwd_set", is_wallet_set);
        state.setArguments(bundle);
        replaceFragment(state, true, false);
    }

    @Override
    public void popFragmentOrFinish() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                ActivityHelper.finishDelayed(this, 500);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PwdSession.clear();
    }
}
