/*
 * Drives the wallet password flows chosen by an action id from the intent. onCreate stores that id
 * in WPwdActionHolder and requests password info, which a callback handles. Once options is set,
 * onPwdInfoLoaded either shows bank card verification or dispatches on the id to phone
 * verification or password reset. Each step pairs a new state fragment with a presenter built for
 * it and shows it with switchFragment.
 */
package com.iqiyi.pay.wallet.pwd.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.basepay.request.PayRequest;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.user.PayUserInfo;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.api.PayApiConfig;
import com.iqiyi.pay.wallet.base.WBaseActivity;
import com.iqiyi.pay.wallet.pwd.models.WPayPwdInfo;
import com.iqiyi.pay.wallet.pwd.presenters.WResetPwdPresenter;
import com.iqiyi.pay.wallet.pwd.presenters.WVerifyBankCardPresenter;
import com.iqiyi.pay.wallet.pwd.presenters.WVerifyPhonePresenter;
import com.iqiyi.pay.wallet.pwd.request.WPayPwdRequestBuilder;
import com.iqiyi.pay.wallet.pwd.states.WResetPwdState;
import com.iqiyi.pay.wallet.pwd.states.WVerifyBankCardState;
import com.iqiyi.pay.wallet.pwd.states.WVerifyPhoneState;
import com.iqiyi.pay.wallet.pwd.utils.WPwdActionHolder;

import org.velreren.android.video.pay.R;

public class WPayPwdControllerActivity extends WBaseActivity {

    private PayRequest<WPayPwdInfo> request;

    WPayPwdInfo options;

    private void loadPwdInfo() {
        // With no network the user sees an error toast and finish() is requested.
        if (!BaseCoreUtil.isNetAvailable(this)) {
            PayToast.showText(this, getString(R.string.p_network_error));
            finish();
        }
        this.request = WPayPwdRequestBuilder.buildPwdInfoRequest(PayUserInfo.getAuthCookie(), PayUserInfo.getUserId(),
                PayApiConfig.getInstance().getPlatformCode(), "");
        // The waiting dialog is shown before the request is sent, so it is already visible when
        // the callback runs.
        showDefaultWaitingDialog();
        request.sendRequest(new PwdFlowCallback(this));
    }

    private void showVerifyBankCard(int from) {
        WVerifyBankCardState state = new WVerifyBankCardState();
        new WVerifyBankCardPresenter(this, state);
        Bundle args = new Bundle();
        // Forwards the card verification flag from the loaded info and the title source from the
        // intent.
        args.putBoolean("", options.needVerifyCard);
        args.putInt("from_for_title", from);
        state.setArguments(args);
        switchFragment(state, true, false);
    }

    /**
     * Reads options, so it must be called only after the loaded info has been assigned.
     */
    final void onPwdInfoLoaded() {
        // Defaults to -1 when the intent has no such extra.
        int from = getIntent().getIntExtra("from_for_title", -1);
        // Example: with a bank card and action 1000, card verification is shown first. With action
        // 1001, reset starts directly even when a card exists.
        if (this.options.hasBankCard && WPwdActionHolder.getActionId() != 1001) {
            showVerifyBankCard(from);
        } else {
            dispatchFlow();
        }
    }

    private void dispatchFlow() {
        switch (WPwdActionHolder.getActionId()) {
            case 1000:
                startVerifyPhone();
                break;
            case 1001:
                startResetPwd();
                break;
            case 1002:
                startVerifyPhoneDirect();
                break;
            // Also covers -1, the value stored when the intent had no actionId.
            default:
                PayToast.showText(this, getString(R.string.p_w_action_error));
                finish();
                break;
        }
    }

    private void startVerifyPhone() {
        WVerifyPhoneState state = new WVerifyPhoneState();
        // Arguments are set only for a non-empty "from" extra. Otherwise the fragment gets its
        // empty bundle from WBaseFragment.onAttach.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            Bundle args = new Bundle();
            args.putString("from", getIntent().getStringExtra("from"));
            args.putInt("", 2000);
            state.setArguments(args);
        }

        new WVerifyPhonePresenter(this, state);
        switchFragment(state, true, false);
    }

    private void startResetPwd() {
        WResetPwdState state = new WResetPwdState();
        new WResetPwdPresenter(this, state);
        switchFragment(state, true, false);
    }

    /**
     * Unlike startVerifyPhone, this always sets the 2000 value and never passes "from".
     */
    private void startVerifyPhoneDirect() {
        WVerifyPhoneState state = new WVerifyPhoneState();
        Bundle args = new Bundle();
        args.putInt("", 2000);
        state.setArguments(args);
        new WVerifyPhonePresenter(this, state);
        switchFragment(state, true, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in the holder so fragments such as WPayPwdBaseFragment can read the same id.
        WPwdActionHolder.setActionId(getIntent().getIntExtra("actionId", -1));
        loadPwdInfo();
    }
}
