/*
 * Screen that asks for the old payment password as the first step of a reset. Each resume sets up
 * the title bar, fills the info rows, binds the keyboard to the password field and wires the
 * forget-password link to the presenter. The presenter drives navigation: toVerifyPhone carries
 * the entered password and origin page to the phone check, and toVerifyBankCard opens the
 * bank-card check with "isSetPwd" set to "1". Both the back key and hiding the page first try to
 * close the custom keyboard and otherwise show the cancel dialog. Pingbacks are sent on resume and
 * on stop.
 */
package com.velreren.financesdk.forpay.pwd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.Res2.IdRes2;
import com.velreren.financesdk.forpay.Res2.LayoutRes2;
import com.velreren.financesdk.forpay.Res2.StringRes2;
import com.velreren.financesdk.forpay.base.WalletBaseFragment.BackButtonProvider;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.pwd.contract.ResetPwdContract;
import com.velreren.financesdk.forpay.pwd.presenter.ResetPwdPresenterImpl;
import com.velreren.financesdk.forpay.pwd.presenter.VerifyBankCardPresenterImpl;
import com.velreren.financesdk.forpay.pwd.presenter.VerifyPhonePresenterImpl;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

/**
 * 重置支付密码：验证旧密码
 *
 */

public class WResetPwdState extends WalletBaseFragment implements ResetPwdContract.ResetPwdView {
    private ResetPwdContract.ResetPwdPresenter presenter;

    @Override
    public void setPresenter(ResetPwdContract.ResetPwdPresenter presenter) {
        // A null argument builds a default ResetPwdPresenterImpl on the hosting activity.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new ResetPwdPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void toVerifyPhone(String code, int fromPage) {
        // Dialogs are dismissed before navigating so none stays over the next page.
        dismissDialogs();
        WVerifyPhoneState f = new WVerifyPhoneState();
        new VerifyPhonePresenterImpl(getActivity(), f);
        Bundle bundle = new Bundle();
        // WSetPwdState.getOldPassword reads this same "old_password" key.
        bundle.putString("old_password", code);
        bundle.putInt("PWD_FROM", fromPage);
        f.setArguments(bundle);
        navigateToFragment(f, true);
    }

    @Override
    public void toVerifyBankCard() {
        dismissDialogs();
        WVerifyBankCardState f = new WVerifyBankCardState();
        // The new page gets its own presenter, built with that fragment.
        new VerifyBankCardPresenterImpl(getActivity(), f);
        Bundle bundle = new Bundle();
        bundle.putString("isSetPwd", "1");
        f.setArguments(bundle);
        navigateToFragmentOptions(f, true,false);
    }

    @Override
    public void showDataError(String errMsg) {
        dismissDialogs();
        showErrorToast(errMsg);
    }

    @Override
    public void closeView() {
        close();
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.handleBackPress();
    }

    @Override
    public void onPageHidden() {
        // Same handling as the back key: close the keyboard if one is open, else show the cancel
        // dialog.
        saveViewState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes2.fragment_reset_pwd, container, false);
    }

    @Override
    protected void onResumeExtra() {
        // The cast requires the presenter to implement BackButtonProvider; otherwise it throws
        // ClassCastException.
        setupBackAction((BackButtonProvider) presenter);
        setRightTextVisibility(View.GONE);
        setBackButtonVisibility(View.VISIBLE);
        initInfoRows();
        // Binds the keyboard and focuses the password field; restoreViewState then wires the
        // forget-password link.
        createViewStateBundle();
        restoreViewState();
    }

    @Override
    public void onBackKeyClick() {
        saveViewState();
    }

    private void saveViewState() {
        // When dismissKeyBoard returns true the press only closes the keyboard, and the cancel
        // dialog comes on a later press.
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        showCancelBindDialog();
    }
	
	@Override
    public void onResume() {
        super.onResume();
        // The same event name is used on stop, where the time spent on the page is added.
        PayPingbackHelper.sendPingback("22", "verify_old_paycode", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // stayDuration comes from the base fragment.
        PayPingbackHelper.sendPingback("22", "verify_old_paycode", stayDuration);
        
    }
    @Override
    protected void setupBackAction(BackButtonProvider provider) {
        setTitle(getString(StringRes2.pwd_title));
        getBackButton().setVisibility(View.VISIBLE);
        TextView rightText = getRightText();
        rightText.setVisibility(View.GONE);
        // The right text is given a label and listener but stays hidden; onResumeExtra also sets
        // it GONE.
        rightText.setText(getString(StringRes2.title_right_text));
        rightText.setOnClickListener(provider.getClickListener());
    }

    @Override
    protected void initInfoRows() {
        super.initInfoRows();
        // Row one gets its state applied, then all three row values get the reset-flow texts.
        applyRowStateOne();
        row1Value.setText(getString(StringRes2.row1_text_reset));
        row2Value.setText(getString(StringRes2.row2_text_reset));
        row3Value.setText(getString(StringRes2.row3_text));
    }

    private void createViewStateBundle() {
        LinearLayout keyboardArea = (LinearLayout) findViewSafely(IdRes2.keyboard_area);
        EditText pwdInput = (EditText) findViewSafely(IdRes2.pay_code_input);
        presenter.bindKeyboard(keyboardArea, pwdInput);
        // Focus goes to the field so input starts there without a tap.
        pwdInput.requestFocus();
    }


    private void restoreViewState() {
        TextView fotgetPwd = (TextView) findViewSafely(IdRes2.reset_forget_pwd);
        fotgetPwd.setOnClickListener(presenter.getClickListener());
    }


}
