/*
 * Runs the reset-payment-password screen where the user enters the current password. Input
 * binding, the next button and back handling all go through a ResetPwdPresenterContract, and that
 * presenter must also be a ClickAction because buildViewState casts it. When the presenter calls
 * back, the screen swaps itself for a bank-card or phone verification fragment, building each
 * one's presenter and argument Bundle. A page pingback is sent on every resume and a duration
 * pingback on every stop, both under the same page name.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.pwd.contract.reset.ResetPwdPresenterContract;
import com.iqiyi.pay.wallet.pwd.contract.reset.ResetPwdViewContract;
import com.iqiyi.pay.wallet.pwd.base.WPayPwdBaseFragment;
import com.iqiyi.pay.wallet.pwd.presenter.BankCardVerifyPresenter;
import com.iqiyi.pay.wallet.pwd.presenter.ResetPwdPresenter;
import com.iqiyi.pay.wallet.pwd.presenter.VerifyPhonePresenter;

import org.velreren.android.video.pay.R;

public class WResetPwdState extends WPayPwdBaseFragment implements ResetPwdViewContract {
    /**
     * Set only through setPresenter or bindPresenter, and it must be set before buildViewState or
     * canHandleBack run, since both use it without a null check.
     */
    private ResetPwdPresenterContract presenter;

    /**
     * Gives the layout and its EditText to the presenter, which then owns how typing is handled,
     * and puts focus on the field so entry can start at once.
     */
    private void initPasswordInput() {
        LinearLayout passwordInputLayout = (LinearLayout) findView(R.id.pwd_input_layout);
        EditText et_password = (EditText) findView(R.id.pwd_input);
        presenter.bindPasswordInput(passwordInputLayout, et_password);
        et_password.requestFocus();
    }

    private void initNextButton() {
        TextView btn_pwd_modify_next = (TextView) findView(R.id.btn_pwd_modify_next);
        btn_pwd_modify_next.setOnClickListener(presenter.getClickListener());
    }

    /**
     * Presenter callback that opens bank-card verification. The BankCardVerifyPresenter is built
     * with the new fragment and not stored here.
     */
    @Override
    public void onVerifyBankCard() {
        dismissDialogs();
        WVerifyBankCardState verifyBankCardState = new WVerifyBankCardState();
        BankCardVerifyPresenter bankCardVerifyPresenter = new BankCardVerifyPresenter(getActivity(), verifyBankCardState);
        Bundle bundle = new Bundle();
        // The flag is stored as the string "1", not a boolean, so the receiving screen has to read
        // it with getString.
        bundle.putString("isSetPwd", "1");
        verifyBankCardState.setArguments(bundle);
        switchFragment(verifyBankCardState, true, false);
    }

    /**
     * Hides the back arrow, so on this screen the top bar offers only the action button, which
     * forwards clicks to btnAction's listener.
     */
    @Override
    protected void setupActionButton(ClickAction btnAction) {
        setTitleText(getString(R.string.reset_pwd_title));
        getBackView().setVisibility(View.GONE);
        TextView actionButton = getActionView();
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.reset_pwd_action));
        actionButton.setOnClickListener(btnAction.getClickListener());
    }

    /**
     * A null argument makes the screen build its own ResetPwdPresenter bound to the current
     * activity and to this view.
     */
    public void setPresenter(ResetPwdPresenterContract presenter) {
        if (presenter != null)
            this.presenter = presenter;
        else
            this.presenter = new ResetPwdPresenter(getActivity(), this);
    }

    /**
     * Only clears dialogs; the verified password is not kept by this screen.
     */
    @Override
    public void onOldPasswordVerified(String oldPwd) {
        dismissDialogs();
    }

    /**
     * Passes the old password under "old_password", the key WSetPwdState.getOldPassword reads,
     * along with the caller's pwdFrom value.
     */
    @Override
    public void goToVerifyPhone(String oldPwd, int pwdFrom) {
        dismissDialogs();
        WVerifyPhoneState verifyPhoneState = new WVerifyPhoneState();
        VerifyPhonePresenter verifyPhonePresenter = new VerifyPhonePresenter(getActivity(), verifyPhoneState);
        Bundle args = new Bundle();
        args.putString("old_password", oldPwd);
        args.putInt("PWD_FROM", pwdFrom);
        verifyPhoneState.setArguments(args);
        switchFragment(verifyPhoneState, true);
    }

    @Override
    public void bindPresenter(Object presenter) {
        // Any object that is not a ResetPwdPresenterContract fails here with a ClassCastException;
        // null passes the cast and leads to the default presenter.
        setPresenter((ResetPwdPresenterContract) presenter);
    }

    @Override
    public void onRetry() {
        showDefaultWaitingDialog();
    }

    /**
     * Whether back is handled here is decided by the presenter.
     */
    @Override
    public boolean canHandleBack() {
        return presenter.onBackPressed();
    }

    @Override
    public void handleBack() {
        finishPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_reset_pwd_old_pwd, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks entry to the page; onStop reports the time spent under the same page name, using
        // the inherited startTime.
        PingbackSender.sendPagePingback("22", "verify_old_paycode", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PingbackSender.sendDurationPingback("22", "verify_old_paycode", startTime);
    }

    /**
     * Order matters: the title and action button are set first, then the step labels, then the
     * input and next button, which need the presenter already in place.
     */
    @Override
    protected void buildViewState() {
        setupActionButton((ClickAction) presenter);
        restoreViewState();
        initPasswordInput();
        initNextButton();
    }

    @Override
    protected void restoreViewState() {
        // The base state and applyViewState run first, and the reset-specific step texts written
        // after them replace whatever labels they set.
        super.restoreViewState();
        applyViewState();
        firstValue.setText(getString(R.string.reset_step_first));
        secondValue.setText(getString(R.string.reset_step_second));
        thirdValue.setText(getString(R.string.step_third_text));
    }

}
