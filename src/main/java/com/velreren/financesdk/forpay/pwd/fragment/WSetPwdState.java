/*
 * Screen for entering a new payment password twice, first and then to confirm, tracked by
 * firstStep, which the presenter changes through updateStep. The header shows either a card header
 * when the "fromProcess" argument is 1004, or three info rows whose texts depend on
 * StateHolder.getState(). The token, old password, card id and real name reach the presenter from
 * the arguments through getters. Back and page hiding close the custom keyboard if open; otherwise
 * the first step shows the cancel dialog and the second step cancels through the presenter. Each
 * step sends a pingback when shown and its stay time on stop.
 */
package com.velreren.financesdk.forpay.pwd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.Res2.IdRes2;
import com.velreren.financesdk.forpay.Res2.LayoutRes2;
import com.velreren.financesdk.forpay.Res2.StringRes2;
import com.velreren.financesdk.forpay.base.WalletBaseFragment.BackButtonProvider;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.pwd.contract.SetPwdContract;
import com.velreren.financesdk.forpay.pwd.presenter.SetPwdPresenterImpl;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import forpay.ui.StateHolder;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

/**
 * 设置支付密码
 * 
 */

public class WSetPwdState extends WalletBaseFragment implements SetPwdContract.SetPwdView {
    private SetPwdContract.SetPwdPresenter presenter;

    /**
     * Starts on the first entry; updateStep changes it and the back handling and pingback names
     * read it.
     */
    private boolean firstStep = true;
    private EditText payCode;
    private LinearLayout keyboardArea;
    private TextView payCodeTip;
    private ImageView backImage;
    /**
     * Read from the arguments in initInfoRows, with -1 when missing.
     */
    private int fromProcess;

    @Override
    public void setPresenter(SetPwdContract.SetPwdPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // A null argument builds a default SetPwdPresenterImpl on the hosting activity.
            this.presenter = new SetPwdPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void updateStep(boolean firstStep) {
        this.firstStep = firstStep;
        // payCodeTip is null until initViews runs on resume, so a call before then only records
        // the step, with no text change, rebinding or pingback.
        if (payCodeTip != null) {
            if (firstStep) {
                payCodeTip.setText(getString(StringRes2.set_pwd_tip_first));
                backImage.setVisibility(View.VISIBLE);
            } else {
                payCodeTip.setText(getString(StringRes2.set_pwd_tip_second));
                backImage.setVisibility(View.VISIBLE);
            }
            // The keyboard is bound again so the next step's input goes to the same field.
            presenter.bindKeyboard(keyboardArea, payCode);
            // Resets the stay timer for the new step: shown at 1000 ms and stopped at 6500 ms,
            // sendStayStatistics reports 5500.
            startTime = System.currentTimeMillis();
            PayPingbackHelper.sendPingback("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd", null,
                    null);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The event name follows the current step, so resuming on the confirm step reports
        // "set_paycode_2nd".
        PayPingbackHelper.sendPingback("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd", null, null);
    }

    @Override
    public String getToken() {
        return getArguments().getString("token");
    }

    @Override
    public void showDataError(String errMsg) {
        dismissDialogs();
        showErrorToast(errMsg);
    }

    @Override
    public String getOldPassword() {
        // Filled from WResetPwdState when coming from the reset flow.
        return getArguments().getString("old_password");
    }

    @Override
    public String getCardId() {
        return getArguments().getString("card_id");
    }

    @Override
    public String getRealName() {
        return getArguments().getString("real_name");
    }

    @Override
    public void closeView() {
        close();
    }

    @Override
    public void hideLoading() {
        dismissDialogs();
    }

    @Override
    public void sendStayStatistics() {
        // Reports time since startTime under the current step's event name.
        PayPingbackHelper.sendPingback("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd",
                System.currentTimeMillis() - startTime);

    }

    @Override
    public void onBackClick() {
        // Same path as onPageHidden.
        handleNextStep();
    }

    private void handleNextStep() {
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        // On the confirm step the presenter cancels; on the first step the cancel dialog is shown.
        if (!firstStep) {
            presenter.cancel();
        } else {
            showCancelBindDialog();
        }
        
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stay time is sent on every stop, under whichever step is current.
        sendStayStatistics();
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.handleBackPress();
    }

    @Override
    public void onPageHidden() {
        handleNextStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes2.fragment_set_pwd, container, false);
    }

    @Override
    protected void onResumeExtra() {
        // The cast requires the presenter to implement BackButtonProvider; otherwise it throws
        // ClassCastException.
        setupBackAction((BackButtonProvider) presenter);
        initInfoRows();
        // initViews runs after setupBackAction, so backImage is set whenever updateStep finds
        // payCodeTip non-null.
        initViews();
        initTipText();
    }

    @Override
    protected void setupBackAction(BackButtonProvider provider) {
        backImage = (ImageView) getBackButton();
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(provider.getClickListener());
        // State 1000 gets the set-password title; every other state gets the general password
        // title.
        if (StateHolder.getState() == 1000) {
            setTitle(getString(StringRes2.set_pwd_title));
        } else {
            setTitle(getString(StringRes2.pwd_title));
        }

        TextView rightText = getRightText();
        rightText.setText(getString(StringRes2.title_right_text));
        rightText.setVisibility(View.GONE);
        // The right text gets the presenter's listener but stays hidden.
        rightText.setOnClickListener(provider.getClickListener());
    }

    @Override
    protected void initInfoRows() {
        fromProcess = getArguments().getInt("fromProcess", -1);
        LinearLayout v1 = (LinearLayout) findViewSafely(IdRes2.rows_layout);
        RelativeLayout v2 = (RelativeLayout) findViewSafely(IdRes2.header_layout);
        // 根据fromProcess来显示两个不同样式的版本头
        if (fromProcess == 1004) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            TextView nameTv = (TextView) findViewSafely(IdRes2.header_name);
            nameTv.setSelected(true);
            TextView cardNumTv = (TextView) findViewSafely(IdRes2.header_card_num);
            cardNumTv.setSelected(true);
            View v3 = findViewSafely(IdRes2.header_divider);
            v3.setSelected(true);
            TextView txt3 = (TextView) findViewSafely(IdRes2.header_text3);
            txt3.setSelected(true);
            TextView txt4 = (TextView) findViewSafely(IdRes2.header_text4);
            txt4.setSelected(true);
        } else {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            // super.initInfoRows runs before the three rows are styled and filled here.
            super.initInfoRows();
            applyRowStateOne();
            applyRowStateTwo();
            applyRowStateThree();

            // State 1002 gets the set-flow texts and 1001 the reset-flow texts; 1000 or any other
            // state keeps what the rows already show.
            if (StateHolder.getState() != 1000) {
                if (StateHolder.getState() == 1002) {
                    row1Value.setText(getString(StringRes2.row1_text_set));
                    row2Value.setText(getString(StringRes2.row2_text_set));
                    row3Value.setText(getString(StringRes2.row3_text));
                } else if (StateHolder.getState() == 1001) {
                    row1Value.setText(getString(StringRes2.row1_text_reset));
                    row2Value.setText(getString(StringRes2.row2_text_reset));
                    row3Value.setText(getString(StringRes2.row3_text));
                }
            }
        }
    }


    private void initViews() {
        payCodeTip = (TextView) findViewSafely(IdRes2.pay_code_tip);
        keyboardArea = (LinearLayout) findViewSafely(IdRes2.keyboard_area);
        payCode = (EditText) findViewSafely(IdRes2.pay_code_input);
        // The views are kept in fields so updateStep can rebind the keyboard when the step
        // changes.
        presenter.bindKeyboard(keyboardArea, payCode);
    }

    private void initTipText() {
        TextView topTipText = (TextView) findViewSafely(IdRes2.top_tip_text); //  提示文字
        // Each resume replaces the top tip with the fixed set-password text.
        topTipText.setText(getString(StringRes2.set_pwd_top_tip));
    }
}
