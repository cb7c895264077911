/*
 * Screen where the user enters the SMS code sent while binding a card, driven by a
 * VerifySmsCodeContract presenter. Its arguments (tel, order_code, trans_seq, sms_key, uid,
 * fromPage, cache_key) are filled in this document by WVerifyUserInfoState.openSmsCode and exposed
 * through getters the presenter can read. onViewCreated hands cache_key to the presenter.
 * buildViewState then sets the title bar, shows the masked phone number, attaches the custom
 * keyboard to the code input and wires the resend view, and most of that needs the presenter set
 * first. openSetPwd moves on to the set-password state using the order code from the verification
 * result.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackFactory;
import app.util6.ToastUtils;
import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.presenter.SetPwdPresenter;
import com.iqiyi.pay.wallet.bankcard.presenter.VerifySmsCodePresenter;

import org.velreren.android.video.pay.R;

/**
 * 输入短信验证码状态
 */
public class WVerifySmsCodeState extends WBankCardBaseFragment implements
        com.iqiyi.pay.wallet.bankcard.contract.VerifySmsCodeContract.IView {
    /**
     * Set through setPresenter and null until then; applyViewState tolerates null, but
     * bindResendButton and the title-bar call in buildViewState do not.
     */
    private com.iqiyi.pay.wallet.bankcard.contract.VerifySmsCodeContract.IPresenter presenter;

    private void restoreViewState() {
        String tel = this.getArguments().getString("tel");
        TextView receive = (TextView) findView(R.id.wallet_verifycode_receive);
        if (!TextUtils.isEmpty(tel)) {
            // Masks the middle of the number: characters 0-2 are kept, 3-5 become ***, and the
            // rest is kept. For example, 13812345678 becomes 138***45678. A number shorter than 6
            // characters makes substring throw.
            receive.setText(this.getString(R.string.p_wbc_verifytip_after) + tel.substring(0, 3) + "***" + tel.substring(6, tel.length()));
            receive.setFocusable(false);
        } else {
            // With no phone number, a toast is shown and this screen is popped (or the host
            // finished).
            ToastUtils.showToast(getActivity(), this.getString(R.string.p_wbc_bindcard_telnum_unbind));
            this.popFragmentOrFinish();
        }
    }

    private void applyViewState() {
        LinearLayout keyboard = (LinearLayout) this.findView(R.id.wallet_cardkeyboard);
        EditText input = (EditText) this.findView(R.id.wallet_verifycode_input);
        if (input != null) {
            // The custom keyboard is bound only when both it and the presenter exist; focus is
            // still requested on the input either way.
            if (keyboard != null && presenter != null) {
                presenter.bindKeyboard(keyboard, input);
            }

            input.requestFocus();
        }

    }

    private void bindResendButton() {
        TextView resend = (TextView) this.findView(R.id.wallet_verifycode_resend);
        resend.setOnClickListener(presenter.getClickListener());
        // The presenter both handles clicks on the resend view and receives the view itself.
        presenter.bindResendView(resend);
    }

    @Override
    public String getTransSeq() {
        // trans_seq, sms_key, uid and order_code are read straight from the arguments with no
        // validation, so each is null when absent.
        return this.getArguments().getString("trans_seq");
    }

    @Override
    public String getSmsKey() {
        return this.getArguments().getString("sms_key");
    }

    @Override
    public String getUid() {
        return this.getArguments().getString("uid");
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public void goBack() {
        this.popFragmentOrFinish();
    }

    public void setPresenter(com.iqiyi.pay.wallet.bankcard.contract.VerifySmsCodeContract.IPresenter presenter) {
        if (presenter != null) this.presenter = presenter;
        else this.presenter = new VerifySmsCodePresenter(getActivity(), this);
    }

    @Override
    public void showError(String errorMsg) {
        this.dismissDialogs();
        showToast(errorMsg);
    }

    @Override
    public void showLoading() {
        this.showDefaultWaitingDialog();
    }

    @Override
    public void openSetPwd(com.iqiyi.pay.wallet.bankcard.models.SmsVerifyResult verifySmsResponse) {
        WSetPwdState fragment = new WSetPwdState();
        // The presenter is built with the new fragment, and no reference to it is kept here.
        new SetPwdPresenter(getActivity(), fragment);
        Bundle args = new Bundle();
        // The order code comes from the verification result rather than this screen's arguments;
        // only fromPage is carried over.
        args.putString("order_code", verifySmsResponse.orderCode);
        args.putString("fromPage", getArguments().getString("fromPage"));
        fragment.setArguments(args);
        switchFragment(fragment, true, false);

    }

    @Override
    public void setPresenter(Object t) {
        this.setPresenter((com.iqiyi.pay.wallet.bankcard.contract.VerifySmsCodeContract.IPresenter) t);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_wbc_verifysmscode_layout, container, false);
    }

    @Override
    public String getOrderCode() {
        return this.getArguments().getString("order_code");
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        // setTopBarAction and bindResendButton both dereference the presenter, so setPresenter
        // must have run before this.
        setTopBarAction(presenter, this.getString(R.string.p_wbc_titlebar_verifysms));
        restoreViewState();
        applyViewState();
        bindResendButton();
    }

    @Override
    public void onResume() {
        // Each resume sends a pingback tagged rpage input_smscode.
        super.onResume();
        ((PingbackBuilder) PingbackFactory.create("t", "22").add("rpage", "input_smscode")).send();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when no presenter is set yet. cache_key is the SmsSendResult cache key that
        // openSmsCode puts in the arguments, and it may be null.
        if (presenter != null) {
            String smscode = getArguments().getString("cache_key");
            presenter.setCacheKey(smscode);
        }

    }

}
