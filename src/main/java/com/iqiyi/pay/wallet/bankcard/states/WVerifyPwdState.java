/*
 * Screen in the bank-card flow that asks for the wallet password, with the password logic held by
 * a VerifyPwdContract presenter. The fragment takes click listeners from that presenter and hands
 * back-press decisions to it. buildViewState reads the fromPage argument, wires the
 * forget-password link and title bar to the presenter, then schedules keyboard setup; the
 * presenter must be set before then, because buildViewState dereferences it. The presenter calls
 * back openBankCardNum to move to the card-number check, or goBack, whose exit path depends on
 * fromPage.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.navigation.BankCardNavigator;
import com.iqiyi.pay.wallet.bankcard.presenter.VerifyBankCardNumPresenter;
import com.iqiyi.pay.wallet.bankcard.presenter.VerifyPwdPresenter;
import com.iqiyi.pay.wallet.utils.ActivityHelper;

import org.velreren.android.video.pay.R;

/**
 * 验证密码状态
 */
public class WVerifyPwdState extends WBankCardBaseFragment implements com.iqiyi.pay.wallet.bankcard.contract.VerifyPwdContract.IView {
    boolean jumpedToCardNum;
    /**
     * Source page copied from the arguments in buildViewState; it stays null until then, and
     * goBack branches on it.
     */
    String fromPage;
    com.iqiyi.pay.wallet.bankcard.contract.VerifyPwdContract.IPresenter presenter;

    private void restoreViewState() {
        final LinearLayout cardKeyboard = (LinearLayout) this.findView(R.id.wallet_cardkeyboard);
        EditText pwdInput = (EditText) this.findView(R.id.wallet_verifycode_input);
        // Work is deferred 500 ms on the input's message queue; TipLabelCallback receives this
        // fragment, the keyboard container and the password input.
        pwdInput.postDelayed(new TipLabelCallback(this, cardKeyboard, pwdInput), (long) 500);
    }

    @Override
    public String getFromPage() {
        return fromPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_wbc_verify_pwd_layout, container, false);
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        fromPage = getArguments().getString("fromPage");
        TextView forgetPwd = (TextView) findView(R.id.wallet_verify_password_forget);
        // One shared presenter listener serves the forget-password link, so the presenter must
        // already be set here.
        forgetPwd.setOnClickListener(presenter.getClickListener());
        setTopBarAction(presenter, this.getString(R.string.p_wbc_titlebar_verifpwd));

        restoreViewState();
    }

    @Override
    public void openBankCardNum() {
        jumpedToCardNum = true;
        WVerifyBankCardNumState fragment = new WVerifyBankCardNumState();
        new VerifyBankCardNumPresenter(getActivity(), fragment);
        Bundle args = new Bundle();
        // Only order_code, fromPage and contract are carried over; the next state gets its own
        // presenter built with it, and no reference to that presenter is kept here.
        args.putString("order_code", getArguments().getString("order_code"));
        args.putString("fromPage", getArguments().getString("fromPage"));
        args.putString("contract", getArguments().getString("contract"));
        fragment.setArguments(args);
        switchFragment(fragment, true, false);

    }

    @Override
    public void goBack() {
        // When entered from card unbinding, only this screen is popped (or the host finished); any
        // other source notifies the shared navigator, if one exists, with 0 and null, then
        // finishes the whole activity.
        if ("from_unbind_bank_card".equals(fromPage)) {
            this.popFragmentOrFinish();
        } else {
            if (BankCardNavigator.instance != null) {
                BankCardNavigator.instance.navigate(0, null);
            }

            ActivityHelper.finishActivity(getActivity());
        }

    }

    public void setPresenter(com.iqiyi.pay.wallet.bankcard.contract.VerifyPwdContract.IPresenter presenter) {
        // A null argument falls back to a VerifyPwdPresenter built with the current activity and
        // this view.
        if (presenter != null) this.presenter = presenter;
        else this.presenter = new VerifyPwdPresenter(getActivity(), this);
    }

    @Override
    public void showError(String errorMsg) {
        this.dismissDialogs();
        showToast(errorMsg);
    }

    @Override
    public void dismissLoading() {
        this.dismissDialogs();
    }

    @Override
    public void showLoading() {
        this.showDefaultWaitingDialog();
    }

    @Override
    public void setPresenter(Object t) {
        // Generic entry point; an object that is not a VerifyPwdContract.IPresenter throws
        // ClassCastException.
        this.setPresenter((com.iqiyi.pay.wallet.bankcard.contract.VerifyPwdContract.IPresenter) t);
    }

    @Override
    public boolean canHandleBack() {
        // The presenter decides whether back is consumed; when it is handled here, handleBack runs
        // goBack.
        return presenter.onBackPressed();

    }

    @Override
    public void handleBack() {
        goBack();
    }

}
