/*
 * Entry screen that reads an "actionId" extra and opens the bank card input fragment only for
 * 1001; any other id shows a "not supported" toast and leaves the page open. The same dispatch
 * runs on first create and in onNewIntent, which stores the new intent first so that the extras
 * come from the latest launch. The order code and source page are copied from a JSON string in the
 * "data" extra into the fragment's arguments. paymentFragment is kept so a later activity result
 * can tell it to restore its compliance state.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.base.toast.ToastUtils;

import app.bankcard.BankCardNavigator;
import app.pay.card.BankCardInputFragment;
import app.pay6.CardInputPresenter;

import logging4.Logger2;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

import com.velreren.video.child.R;

import forpay.ui.JsonUtils;
import forpay.ui.OrientationUtils;

import org.json.JSONObject;

public class WBankCardControllerActivity extends WBaseActivity {
    /**
     * -1 when the extra is missing, which falls into the unsupported branch.
     */
    private int actionId;
    /**
     * Null until openPaymentPage succeeds; onActivityResult checks for null before using it.
     */
    private BankCardInputFragment paymentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationUtils.setPortrait(this);
        setContentView(R.layout.controllerLayout);
        actionId = getIntent().getIntExtra("actionId", -1);
        dispatchAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static result listener and the pay keyboard when this flow ends, so they are not
        // reused by the next flow.
        BankCardNavigator.clearResultListener();
        WCustomKeyBoardUtils.releaseResource();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1000 are handled.
        if (1000 != requestCode) {
            return;
        }
        if (resultCode == 10000) {
            // Needs result code 10000 and a true "resultStatus" extra; a missing extra counts as
            // false.
            if (data.getBooleanExtra("resultStatus", false) && null != paymentFragment) {
                paymentFragment.restoreComplianceState();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because dispatchAction and openPaymentPage read getIntent(), which would
        // otherwise still return the first launch's intent.
        setIntent(intent);
        actionId = getIntent().getIntExtra("actionId", -1);
        dispatchAction();
    }

    private void dispatchAction() {
        if (actionId != 1001) {
            ToastUtils.showToast(this, getString(R.string.action_not_supported));
            return;
        }
        openPaymentPage();
    }

    private void openPaymentPage() {
        try {
            Intent intent = getIntent();
            // Malformed JSON throws JSONException; the catch logs it and no fragment is shown.
            JSONObject jsonObject = new JSONObject(intent.getStringExtra("data"));
            String order_code = JsonUtils.optString(jsonObject, "order_code");
            String fromPage = JsonUtils.optString(jsonObject, "fromPage");
            Bundle data = new Bundle();
            data.putString("order_code", order_code);
            data.putString("fromPage", fromPage);
            // An empty or "from_bank_card_pay" source makes the window background transparent and
            // sets contract "0"; any other source, e.g. "wallet", gives contract "1".
            if (TextUtils.isEmpty(fromPage) || "from_bank_card_pay".equals(fromPage)) {
                getWindow().getDecorView().setBackgroundColor(0);
                data.putString("contract", "0");
            } else {
                data.putString("contract", "1");
            }
            paymentFragment = new BankCardInputFragment();
            // The presenter is not stored here; its constructor receives this activity and the
            // fragment.
            new CardInputPresenter(this, paymentFragment);
            // Arguments are set before showFragment so the fragment has them when it is created.
            paymentFragment.setArguments(data);
            showFragment(paymentFragment, true, false);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
