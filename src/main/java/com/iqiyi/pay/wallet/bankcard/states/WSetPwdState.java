/*
 * Screen for setting the payment password. buildViewState sets up the top bar with a cancel
 * action, looks up the tip and keypad views, and gives the keypad layout and password field to the
 * presenter. The presenter later calls updateTitle to change the tip text and set up the input
 * again. The presenter decides whether a back press is handled and then handles it.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.contracts.ISetPwdContract;
import com.iqiyi.pay.wallet.bankcard.presenters.SetPwdPresenter;

import org.velreren.android.video.pay.R;

/**
 * 设置支付密码页面
 *
 */
public class WSetPwdState extends WBankCardBaseFragment implements ISetPwdContract.IView {

    private TextView tipText2;
    private EditText pwdInput;
    private LinearLayout keyboardLayout;
    private ImageView eyeIcon;
    /**
     * Acts as the cancel click action and sets up the password input. It must be set through
     * setPresenter or bindPresenter before buildViewState runs.
     */
    private ISetPwdContract.IPresenter presenter;

    private void restoreViewState() {
        tipText2 = (TextView) findView(R.id.set_pwd_tip);
        keyboardLayout = (LinearLayout) findView(R.id.pwd_layout);

        pwdInput = (EditText) findView(R.id.pwd_edit);
        // The presenter wires its keypad to the password field; updateTitle repeats this step
        // after the tip text changes.
        presenter.initPwdInput(keyboardLayout, pwdInput);
    }

    private void applyViewState() {
        TextView tipText0 = (TextView) findView(R.id.set_pwd_top_tip);
        // Replaces the top tip with the verify-user-info string.
        tipText0.setText(getString(R.string.pw_verify_user_info_tip));
    }

    @Override
    public String getOrderCode() {
        // Reads the "order_code" argument key; returns null if it is absent.
        return getArguments().getString("order_code");
    }

    @Override
    protected void setTopBarAction(final ClickAction action, String title) {
        super.setTopBarAction(action, title);
        // eyeIcon holds the top bar's back view, not a separate icon, so both lines hide the same
        // view. updateTitle shows it again when no password has been set yet.
        eyeIcon = (ImageView) getBackView();
        eyeIcon.setVisibility(View.GONE);
        getBackView().setVisibility(View.GONE);

        TextView actionText = getActionView();
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(getString(R.string.pw_action_cancel));
        // The cancel text forwards its clicks to the action, which buildViewState supplies as the
        // presenter.
        actionText.setOnClickListener(action.getClickListener());
    }


    public void setPresenter(ISetPwdContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // With null, a default SetPwdPresenter bound to this view is created.
            this.presenter = new SetPwdPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String cardId) {
        dismissDialogs();
        showToast(cardId);
    }

    @Override
    public void bindPresenter(Object presenter) {
        setPresenter((ISetPwdContract.IPresenter) presenter);
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public void updateTitle(boolean alreadySetPwd) {
        // Does nothing until restoreViewState has found tipText2. It also relies on eyeIcon, which
        // setTopBarAction assigns earlier in buildViewState.
        if (tipText2 != null) {
            if (alreadySetPwd) {
                tipText2.setText(getString(R.string.pw_set_pwd_to_continue));
                eyeIcon.setVisibility(View.GONE);
            } else {
                tipText2.setText(getString(R.string.pw_set_pwd_tip));
                eyeIcon.setVisibility(View.VISIBLE);
            }
            presenter.initPwdInput(keyboardLayout, pwdInput);
        }

    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    @Override
    public boolean canHandleBack() {
        // The presenter decides whether the back press is consumed; handleBack runs the base
        // handling first and then the presenter's onBack.
        return presenter.onBackPressed();
    }

    @Override
    public void handleBack() {
        super.handleBack();
        presenter.onBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.set_pwd, container, false);
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        // The top bar is set first so that eyeIcon exists before any updateTitle call. The extra
        // tip area is always hidden on this screen.
        setTopBarAction(presenter, getString(R.string.pw_set_pwd_title));
        restoreViewState();
        applyViewState();
        findView(R.id.extra_tip_layout).setVisibility(View.GONE);
    }

}
