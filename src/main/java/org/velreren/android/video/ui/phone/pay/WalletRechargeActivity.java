/*
 * Shows WalletRechargeFragment on create and again on each new intent, with the same back handling
 * as the pay activities. A full-screen top fragment is reset; otherwise one fragment is popped,
 * and the activity finishes when exactly one back-stack entry remains. onDestroy sends a
 * WD_money_back pingback when shouldSendBackPingback is true.
 */
package org.velreren.android.video.ui.phone.pay;

import android.content.Intent;
import android.os.Bundle;

import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.pingback.PayPingback;
import org.velreren.android.video.pay.wallet.views.recharge.WalletRechargeFragment;
import org.velreren.basecore.utils.ViewInflater;

public class WalletRechargeActivity extends PayBaseActivity {
    private boolean shouldSendBackPingback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInflater.init(this);
        showRechargeFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.shouldSendBackPingback) {
            PayPingback.send(this, "WD_money_back", "", "", "", new String[0]);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getTopFragment() == null || !getTopFragment().isFullScreen()) {
            onSetupComplete();
        } else {
            getTopFragment().resetState();
        }
    }

    @Override
    public void onSetupComplete() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                super.finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            super.finish();
        }
    }

    public void showRechargeFragment() {
        showFragment(new WalletRechargeFragment(), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the pay activities, no fragments are cleared first, so the new recharge fragment
        // goes on top of whatever is already showing.
        showRechargeFragment();
    }
}
