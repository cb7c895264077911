/*
 * Routes one activity to one of four wallet balance flows (recharge, withdraw, transaction records
 * or balance payment), chosen by the integer "actionId" intent extra. Each branch creates a state
 * fragment, binds a matching presenter to it, copies values from the "data" intent extra into the
 * fragment's arguments, and shows it with replaceFragment. Recharge, withdraw and payment parse
 * "data" as JSON first, while transaction records pass the string unchanged. On destroy,
 * BankCardNavigator is cleared.
 */
package com.iqiyi.pay.wallet.balance.activities;

import android.os.Bundle;

import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.pay.wallet.balance.presenter.PayPresenterImpl;
import com.iqiyi.pay.wallet.balance.presenter.RechargePresenterImpl;
import com.iqiyi.pay.wallet.balance.presenter.TransactionRecordPresenterImpl;
import com.iqiyi.pay.wallet.balance.presenter.WithdrawPresenterImpl;
import com.iqiyi.pay.wallet.balance.states.WBalancePayState;
import com.iqiyi.pay.wallet.balance.states.WRechargeState;
import com.iqiyi.pay.wallet.balance.states.WTransactionRecordState;
import com.iqiyi.pay.wallet.balance.states.WWithdrawState;
import com.iqiyi.pay.wallet.bankcard.helper.BankCardNavigator;
import com.iqiyi.pay.wallet.base.WBaseActivity;
import com.iqiyi.pay.wallet.utils.JsonUtils;

import org.json.JSONObject;

public class WBalanceControllerActivity extends WBaseActivity {
    private int actionId;
    private WRechargeState  rechargeState;
    private WWithdrawState withdrawState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is absent, which matches no case, so no fragment is shown.
        actionId = getIntent().getIntExtra("actionId", -1);
        applyExitAnimation();
    }


    private void applyExitAnimation() {
        switch (actionId) {
            case 1000:
                openRecharge();
                break;
            case 1001:
                openWithdraw();
                break;
            case 1002:
                initStatistics();
                break;
            case 1003:
                openPayment();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the raw "data" string through without parsing, so a malformed value does not fail
     * here.
     */
    private void initStatistics() {
        WTransactionRecordState state = new WTransactionRecordState();
        new TransactionRecordPresenterImpl(this, state);
        Bundle bundle = new Bundle();
        String jsonStr = getIntent().getStringExtra("data");
        bundle.putString("data", jsonStr);
        state.setArguments(bundle);
        replaceFragment(state, true, false);
    }

    /**
     * Only the "is_wallet_pwd_set" value from the JSON reaches the fragment. If parsing or reading
     * throws, the exception is logged and no fragment is shown, leaving the activity empty.
     */
    private void openRecharge() {

        try {
            String jsonStr = getIntent().getStringExtra("data");
            JSONObject object = new JSONObject(jsonStr);
            String is_wallet_pwd_set = JsonUtils.readString(object, "is_wallet_pwd_set");
            rechargeState = new WRechargeState();
            new RechargePresenterImpl(this, rechargeState);
            Bundle bundle = new Bundle();
            bundle.putString("is_wallet_pwd_set", is_wallet_pwd_set);
            rechargeState.setArguments(bundle);
            replaceFragment(rechargeState, true, false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Has the same flow as openRecharge but for withdrawal: only the password flag is forwarded,
     * and a parse failure is logged with no fragment shown.
     */
    private void openWithdraw() {
        try {
            String jsonStr = getIntent().getStringExtra("data");
            JSONObject object = new JSONObject(jsonStr);
            String is_wallet_pwd_set = JsonUtils.readString(object, "is_wallet_pwd_set");
            withdrawState = new WWithdrawState();
            new WithdrawPresenterImpl(this, withdrawState);
            Bundle bundle = new Bundle();
            bundle.putString("is_wallet_pwd_set", is_wallet_pwd_set);
            withdrawState.setArguments(bundle);
            replaceFragment(withdrawState, true, false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Forwards the full JSON string as "payData" along with the "price" and "subject" fields read
     * from it, so the fragment gets both the raw payload and the extracted values.
     */
    private void openPayment() {
        String jsonStr = getIntent().getStringExtra("data");
        try {
            JSONObject object = new JSONObject(jsonStr);
            String fee = JsonUtils.readString(object, "price");
            String subject = JsonUtils.readString(object, "subject");

            WBalancePayState state = new WBalancePayState();
            new PayPresenterImpl(this, state);
            Bundle bundle = new Bundle();
            bundle.putString("payData", jsonStr);
            bundle.putString("fee", fee);
            bundle.putString("subject", subject);
            state.setArguments(bundle);
            replaceFragment(state, true, false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BankCardNavigator.clear();
    }
}
