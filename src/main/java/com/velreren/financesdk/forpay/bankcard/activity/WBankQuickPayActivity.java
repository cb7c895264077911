/*
 * Opens a web payment fragment and passes the "type" extra (0 when missing) and the "orderNo" and
 * "jumpUrl" extras into its arguments under the same keys. No layout or orientation is set here
 * before the fragment is shown.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.os.Bundle;

import com.velreren.financesdk.forpay.base.WBaseActivity;

import app.pay.card.PayWebFragment;

public class WBankQuickPayActivity extends WBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderNo = getIntent().getStringExtra("orderNo");
        String jumpUrl = getIntent().getStringExtra("jumpUrl");
        // A missing extra gives 0, which the fragment receives as its type.
        int type = getIntent().getIntExtra("type", 0);
        openQuickPayFragment(type, orderNo, jumpUrl);
    }

    private void openQuickPayFragment(int type, String orderNo, String jumpUrl) {
        PayWebFragment fragment = new PayWebFragment();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putString("orderNo", orderNo);
        data.putString("jumpUrl", jumpUrl);
        fragment.setArguments(data);
        showFragment(fragment, true, false);
    }
}
