/*
 * Opens one of the bank card flows chosen by the integer "actionId" extra. Each screen is a
 * fragment paired with a newly constructed presenter and given a Bundle copied from the "data"
 * JSON extra. Action 1001 starts verification: by wallet password when "is_wallet_pwd_set" is "1",
 * and by card number otherwise. Action 1002 starts unbinding a card. Any other value, including
 * the -1 used when the extra is absent, only shows an error toast. onNewIntent swaps in the new
 * intent and repeats the dispatch, and onDestroy clears the navigator state and releases network
 * resources.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.basepay.log.ErrorLogger;
import app.util6.ToastUtils;
import com.iqiyi.pay.wallet.bankcard.helpers.BankCardNavigator;
import com.iqiyi.pay.wallet.bankcard.presenters.UnbindBankCardPresenter;
import com.iqiyi.pay.wallet.bankcard.presenters.VerifyBankCardNumPresenter;
import com.iqiyi.pay.wallet.bankcard.presenters.VerifyPwdPresenter;
import com.iqiyi.pay.wallet.bankcard.states.WUnbindBankCardState;
import com.iqiyi.pay.wallet.bankcard.states.WVerifyBankCardNumState;
import com.iqiyi.pay.wallet.bankcard.states.WVerifyPwdState;
import com.iqiyi.pay.wallet.base.WBaseActivity;
import com.iqiyi.pay.wallet.utils.JsonUtils;
import com.iqiyi.pay.wallet.utils.network.NetworkUtil;

import org.json.JSONObject;
import org.velreren.android.video.pay.R;

public class WBankCardControllerActivity extends WBaseActivity {
    /**
     * Holds the last dispatched action; it is read again on every new intent.
     */
    private int actionId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionId = getIntent().getIntExtra("actionId", -1);
        applyExitAnimation();
    }

    private void applyExitAnimation() {
        switch (actionId) {
            case 1001:
                initStatistics();
                break;
            case 1002:
                openUnbindFlow();
                break;
            default:
                ToastUtils.showToast(this, getString(R.string.p_w_err_sdk_inner));
                break;
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that the following getIntent calls, including those inside
        // the flow methods that read "data", see the new intent rather than the first one.
        setIntent(intent);
        actionId = getIntent().getIntExtra("actionId", -1);
        applyExitAnimation();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        BankCardNavigator.clear();
        NetworkUtil.release();
    }

    private void initStatistics() {
        try {
            // A malformed "data" string makes the JSONObject constructor throw. The catch below
            // only logs it, so the activity stays open with no fragment shown.
            JSONObject jsonData = new JSONObject(getIntent().getStringExtra("data"));
            String isSetPwd = JsonUtils.readString(jsonData, "is_wallet_pwd_set");
            String orderCode = JsonUtils.readString(jsonData, "order_code");
            String fromPage = JsonUtils.readString(jsonData, "fromPage");
            Bundle params = new Bundle();
            params.putString("order_code", orderCode);
            params.putString("fromPage", fromPage);
            // contract is "0" when fromPage is null, empty or exactly "from_bank_card_pay", and
            // "1" for any other value; a missing fromPage therefore yields "0".
            if (TextUtils.isEmpty(fromPage) || "from_bank_card_pay".equals(fromPage)) {
                params.putString("contract", "0");
            } else {
                params.putString("contract", "1");
            }
            // Only the exact string "1" selects password verification; "0", null or any other
            // value falls through to card number verification.
            if ("1".equals(isSetPwd)) {
                WVerifyPwdState verifyState = new WVerifyPwdState();
                new VerifyPwdPresenter(this, verifyState);
                verifyState.setArguments(params);
                showFragment(verifyState, true, false);
            } else {
                WVerifyBankCardNumState verifyState = new WVerifyBankCardNumState();
                new VerifyBankCardNumPresenter(this, verifyState);
                verifyState.setArguments(params);
                showFragment(verifyState, true, false);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void openUnbindFlow() {
        try {
            JSONObject jsonData = new JSONObject(getIntent().getStringExtra("data"));
            String bankCode = JsonUtils.readString(jsonData, "bank_code");
            String bankName = JsonUtils.readString(jsonData, "bank_name");
            String cardId = JsonUtils.readString(jsonData, "card_id");
            String cardType = JsonUtils.readString(jsonData, "card_type");
            String bankIcon = JsonUtils.readString(jsonData, "bank_icon");
            String paytype = JsonUtils.readString(jsonData, "pay_type");
            String cardNumLast = JsonUtils.readString(jsonData, "card_num_last");
            String isSetPwd = JsonUtils.readString(jsonData, "is_wallet_pwd_set");
            WUnbindBankCardState unbindBankCardState = new WUnbindBankCardState();
            new UnbindBankCardPresenter(this, unbindBankCardState);
            Bundle params = new Bundle();
            params.putString("bank_code", bankCode);
            params.putString("bank_name", bankName);
            params.putString("card_id", cardId);
            params.putString("card_type", cardType);
            params.putString("bank_icon", bankIcon);
            params.putString("pay_type", paytype);
            params.putString("card_num_last", cardNumLast);
            // The password flag is read under "is_wallet_pwd_set" but stored for the fragment
            // under "isSetPwd".
            params.putString("isSetPwd", isSetPwd);
            unbindBankCardState.setArguments(params);
            showFragment(unbindBankCardState, true, false);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
