/*
 * Passive view for the balance payment screen: it shows the subject and fee from its arguments and
 * hands its keyboard area, code input, confirm button and forget-password link to the presenter.
 * Back presses and page hiding are delegated to the presenter, and errors dismiss loading and show
 * a toast. All view setup runs in onResumeExtra, so it is repeated on every resume.
 */
package com.velreren.financesdk.forpay.oldsmallchange.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.Res2.IdRes2;
import com.velreren.financesdk.forpay.Res2.LayoutRes2;
import com.velreren.financesdk.forpay.Res2.StringRes2;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.oldsmallchange.contract.BalancePayContract;
import com.velreren.financesdk.forpay.oldsmallchange.presenter.BalancePayPresenterImpl;

public class WBalancePayState extends WalletBaseFragment implements BalancePayContract.BalancePayView {
    private BalancePayContract.BalancePayPresenter presenter;
    
    @Override
    public void setPresenter(BalancePayContract.BalancePayPresenter presenter) {
        // A null argument builds a default presenter on the hosting activity instead of leaving
        // the field null.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BalancePayPresenterImpl(getActivity(), this);
        }
    }
    @Override
    public void showDataError(String errMsg) {
        dismissLoading();
        showErrorToast(errMsg);
    }

    @Override
    public void closeView() {
        close();
    }
    
    @Override
    public String getPayData() {
        // The raw JSON string the activity stored under "payData".
        return getArguments().getString("payData");
    }

    @Override
    public void dismissLoading() {
        dismissDialogs();
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.handleBackPress();
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        // Hiding the page cancels whatever the presenter has in progress.
        presenter.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes2.fragment_balance_pay, container, false);
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // The presenter is passed as the title action owner before the views below are filled and
        // bound.
        setupTitleAction(presenter, getString(StringRes2.balance_pay_title));
        restoreViewState();
        applyRestoredState();
        initInputView();
        // Looked up on the activity, not in this fragment's own view, so the confirm button must
        // exist in the activity's view tree.
        TextView sureBtn = (TextView) getActivity().findViewById(IdRes2.sure_btn);
        sureBtn.setOnClickListener(presenter.getClickListener());
    }

    private void restoreViewState() {
        TextView subject = (TextView) findViewSafely(IdRes2.subject_text);
        String text = getArguments().getString("subject");
        // A missing or empty subject leaves the layout's default text in place; applyRestoredState
        // does the same for the fee.
        if (!TextUtils.isEmpty(text)) {
            subject.setText(text);
        }
    }

    private void applyRestoredState() {
        TextView price = (TextView) findViewSafely(IdRes2.fee_text);
        String fee = getArguments().getString("fee");
        if (!TextUtils.isEmpty(fee)) {
            price.setText(fee);
        }
    }

    private void initInputView() {
        LinearLayout keyboardArea = (LinearLayout) findViewSafely(IdRes2.keyboard_area);
        EditText payCode = (EditText) findViewSafely(IdRes2.pay_code_input);
        // The presenter gets both views, so input from the keyboard area reaches the code field
        // through it.
        presenter.bindKeyboard(keyboardArea, payCode);
        TextView fotgetPwd = (TextView) findViewSafely(IdRes2.balance_forget_pwd);
        // Uses the same listener object from getClickListener as the confirm button.
        fotgetPwd.setOnClickListener(presenter.getClickListener());
    }

}
