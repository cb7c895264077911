/*
 * Adds to the pay base activity a content layout, a broadcast receiver that finishes the activity
 * on either of two finish actions, and back handling that closes the custom pay keyboard first.
 * The layout is set right after super.onCreate, so it is in place before onPostCreate reports the
 * theme.
 */
package com.velreren.financesdk.forpay.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.velreren.video.child.R;

import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

public class WBaseActivity extends PayBaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);
        // Created before registerFinishReceiver, which registers this instance; onDestroy
        // unregisters it after the base cleanup.
        finishReceiver = new FinishReceiver();
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    private FinishReceiver finishReceiver;

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_action_finish_pay");
        intentFilter.addAction("receiver_action_finish_list");
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // A back press that closes the pay keyboard does nothing more.
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        super.onBackPressed();
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again although the filter admits only these two actions.
            if ("receiver_action_finish_pay".equals(intent.getAction())
                    || "receiver_action_finish_list".equals(intent.getAction())) {
                finish();
            }
        }
    }
}
