/*
 * Base activity for wallet screens. It sets a shared layout and registers a receiver for two
 * finish actions in onCreate, then unregisters it in onDestroy, so a live subclass closes when a
 * pay or list flow broadcasts its end. Back presses and destruction both dismiss the shared
 * loading indicator.
 */
package com.iqiyi.pay.wallet.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.iqiyi.basepay.view.PayLoading;
import com.iqiyi.pay.base.PayBaseActivity;
import com.iqiyi.pay.wallet.common.back.BackPressInterceptor;

import org.velreren.android.video.pay.R;

public class WBaseActivity extends PayBaseActivity {
    private FinishReceiver finishReceiver;

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_action_finish_pay");
        filter.addAction("receiver_action_finish_list");
        // Runs in onCreate right after the receiver is created, and onDestroy unregisters the same
        // instance, so each registration has a matching removal.
        registerReceiver(finishReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // The loading indicator is dismissed even when the interceptor then consumes the press.
        PayLoading.dismiss();
        // The default back handling runs only when intercept() returns false.
        if (!BackPressInterceptor.intercept()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_base_activity);
        finishReceiver = new FinishReceiver();
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayLoading.dismiss();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    // Closes the activity when a pay or list flow broadcasts that it has finished.
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to these two actions, and this check keeps any
            // other action from finishing the screen.
            if ("receiver_action_finish_pay".equals(intent.getAction())
                    || "receiver_action_finish_list".equals(intent.getAction())) {
                finish();
            }
        }
    }
}
