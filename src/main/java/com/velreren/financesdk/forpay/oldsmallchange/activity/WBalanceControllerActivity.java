/*
 * Routes on an int "actionId" from the launching intent: for 1003 it parses the "data" JSON extra
 * and shows a balance-pay fragment with its presenter, and for any other value it shows nothing.
 * The raw JSON and the extracted "price" and "subject" values go to the fragment as arguments. On
 * destroy it clears the bank-card navigator's result listener.
 */
package com.velreren.financesdk.forpay.oldsmallchange.activity;

import android.os.Bundle;

import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.oldsmallchange.fragment.WBalancePayState;
import com.velreren.financesdk.forpay.oldsmallchange.presenter.BalancePayPresenterImpl;

import app.bankcard.BankCardNavigator;
import forpay.ui.JsonUtils;
import logging4.Logger2;

import org.json.JSONObject;

/**
 * 零钱管理
 */

public class WBalanceControllerActivity extends WBaseActivity {

    private int actionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the value when the extra is missing, and it matches no action.
        this.actionId = getIntent().getIntExtra("actionId", -1);
       
        dispatchAction();
    }

    private void dispatchAction() {
        if (actionId == 1003) {
            openPayFragment();
        }
    }

    private void openPayFragment() {
        String data = getIntent().getStringExtra("data");
        try {
            // Missing or malformed data makes the JSONObject constructor throw; the catch below
            // logs it and no fragment is shown.
            JSONObject json = new JSONObject(data);
            String fee = JsonUtils.optString(json, "price");
            String subject = JsonUtils.optString(json, "subject");
            WBalancePayState f = new WBalancePayState();
            // The activity keeps no reference to the presenter; it is constructed with the
            // fragment it serves.
            new BalancePayPresenterImpl(WBalanceControllerActivity.this, f);
            Bundle bundle = new Bundle();
            // The raw JSON is passed alongside the extracted fee and subject; the fragment returns
            // it from getPayData.
            bundle.putString("payData", data);
            bundle.putString("fee", fee);
            bundle.putString("subject", subject);
            f.setArguments(bundle);
            replaceFragment(f, true, false);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BankCardNavigator.clearResultListener();
    }

}
