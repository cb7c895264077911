/*
 * Starts a bank card payment screen. It reads the order code and password flag from the "data"
 * JSON extra, and takes the card either from the optional "extraData" JSON or from the first entry
 * of the "cards" array. All of it is passed to a pay fragment with its presenter, and whether the
 * user may switch cards depends on which source supplied the card. Back navigation is intercepted,
 * so that leaving the last fragment reports a cancel through the navigator's pay result callback
 * before the activity closes.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.basepay.view.LoadingHelper;
import com.iqiyi.pay.wallet.bankcard.helpers.BankCardNavigator;
import com.iqiyi.pay.wallet.bankcard.models.BankCardInfo;
import com.iqiyi.pay.wallet.bankcard.presenters.BankCardPayPresenter;
import com.iqiyi.pay.wallet.bankcard.states.WBankCardPayState;
import com.iqiyi.pay.wallet.base.WBaseActivity;
import com.iqiyi.pay.wallet.pwd.helpers.PwdSession;
import com.iqiyi.pay.wallet.utils.ActivityHelper;
import com.iqiyi.pay.wallet.utils.JsonUtils;
import com.iqiyi.pay.wallet.utils.network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.video.pay.R;

public class WBankCardPayActivity extends WBaseActivity {
    private WBankCardPayState payState;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_w_empty_title_layout);
        applyExitAnimation();
    }

    private void applyExitAnimation() {
        try {
            JSONObject jsonData = new JSONObject(getIntent().getStringExtra("data"));
            String orderCode = JsonUtils.readString(jsonData, "order_code");
            String isSetPwd = JsonUtils.readString(jsonData, "is_wallet_pwd_set");
            String bankCardInfoJson = getIntent().getStringExtra("extraData");
            boolean canCardSwitch = false;
            BankCardInfo bankCardInfo = new BankCardInfo();
            // When "extraData" carries a card, its five fields are read with getString, which
            // throws if any key is missing. The card is then fixed, and canCardSwitch stays false.
            if (!TextUtils.isEmpty(bankCardInfoJson)) {
                JSONObject bankcardObj = new JSONObject(bankCardInfoJson);
                bankCardInfo.cardId = bankcardObj.getString("card_id");
                bankCardInfo.bankName = bankcardObj.getString("bank_name");
                bankCardInfo.bankCode = bankcardObj.getString("bank_code");
                bankCardInfo.cardNumLast = bankcardObj.getString("card_num_last");
                bankCardInfo.cardType = bankcardObj.getString("card_type");
            } else {
                // With no preselected card the user may pick another, so switching is enabled.
                canCardSwitch = true;
                JSONArray cards = JsonUtils.readArray(jsonData, "cards");
                // Takes the first card; an empty or missing "cards" array throws, is logged and
                // the activity closes.
                bankCardInfo.parse(cards.getJSONObject(0));
            }
            payState = new WBankCardPayState();
            new BankCardPayPresenter(this, payState);
            Bundle bundle = new Bundle();
            bundle.putBoolean("canCardSwitch", canCardSwitch);
            bundle.putString("order_code", orderCode);
            bundle.putString("isSetPwd", isSetPwd);
            bundle.putString("card_id", bankCardInfo.cardId);
            bundle.putString("bank_name", bankCardInfo.bankName);
            bundle.putString("bank_code", bankCardInfo.bankCode);
            bundle.putString("card_num_last", bankCardInfo.cardNumLast);
            bundle.putString("card_type", bankCardInfo.cardType);
            payState.setArguments(bundle);
            showFragment(payState, true, false);
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Any parse failure closes the activity, so it never stays open without its pay
            // fragment.
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clearing both here means a later pay flow starts without leftover password or navigator
        // state from this one.
        PwdSession.clear();
        BankCardNavigator.clear();
    }

    /**
     * Back handling first dismisses any loading dialog, then ignores the request while NetworkUtil
     * reports busy. With one fragment on the stack it pops it, reports RESULT_CANCELED with null
     * data to the pay result callback if one is set, and finishes after 500 ms, the same length as
     * the pay fragment's exit animation. With more fragments it only pops.
     */
    @Override public void popFragmentOrFinish() {
        try {
            LoadingHelper.dismiss();
            if (NetworkUtil.isBusy()) {
                return;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                if (BankCardNavigator.payResultCallback != null) {
                    BankCardNavigator.payResultCallback.onResult(Activity.RESULT_CANCELED, null);
                }
                ActivityHelper.finishDelayed(this, 500);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            // On any failure the activity finishes at once, without the cancel callback.
            super.finish();
        }
    }
}
