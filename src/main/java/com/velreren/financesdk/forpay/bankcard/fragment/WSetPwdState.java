/*
 * Payment-password entry page that shows a custom keyboard bound by the presenter to an EditText.
 * The presenter switches it between the first entry and a repeat entry through setPasswordHidden,
 * and it can open the fingerprint-recommendation page with the payment result. Back presses and
 * page hiding both close the keyboard first, then cancel or confirm depending on which stage is
 * showing. Views are looked up in onResumeExtra, so setPasswordHidden has no effect before the
 * first resume.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.Res2;
import com.velreren.financesdk.forpay.base.WalletBaseFragment.BackButtonProvider;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.bankcard.contract.SetPwdContract;
import com.velreren.financesdk.forpay.bankcard.presenter.FingerprintPayPresenterImpl;
import com.velreren.financesdk.forpay.bankcard.presenter.SetPwdPresenterImpl;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

/**
 * 设置支付密码
 * <p/>
 */
public class WSetPwdState extends WalletBaseFragment implements SetPwdContract.View {
    private SetPwdContract.Presenter presenter;
    private TextView title;
    private EditText passwordEdit;
    /**
     * Holds the last value passed to setPasswordHidden; it starts true, so before any switch a
     * back press confirms.
     */
    private boolean isPasswordVisible = true;
    private LinearLayout keyboard;
    private ImageView mPwdVisibility;

    @Override
    public void setupBackAction(SetPwdContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // A null presenter is replaced by a default SetPwdPresenterImpl bound to this fragment
            // and its activity.
            this.presenter = new SetPwdPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showError(String errorMsg) {
        dismissDialogs();
        showErrorToast(errorMsg);
    }

    @Override
    public void onRetry() {
        close();
    }


    /**
     * True shows the first-entry title and hides mPwdVisibility, false shows the repeat title and
     * shows it; either way the keyboard is bound again. Nothing changes while title is still null,
     * that is before onResumeExtra ran, except the stored flag.
     */
    @Override
    public void setPasswordHidden(boolean hidden) {
        isPasswordVisible = hidden;
        if (title != null) {
            if (hidden) {
                title.setText(getString(Res2.StringRes2.setPwdTitle));
                mPwdVisibility.setVisibility(View.GONE);
            } else {
                title.setText(getString(Res2.StringRes2.setPwdRepeatTitle));
                mPwdVisibility.setVisibility(View.VISIBLE);
            }
            presenter.bindKeyboard(keyboard, passwordEdit);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(Res2.LayoutRes.setPwd, container, false);
        return containerView;
    }

    /**
     * setupTitleAction must run first because it assigns mPwdVisibility, which setPasswordHidden
     * later uses; findViews needs the presenter from setupBackAction.
     */
    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        setupTitleAction(presenter, getString(Res2.StringRes2.setPwdPageTitle));
        findViews();
        bindViews();
        findViewSafely(Res2.IdRes2.setPwdExtraView).setVisibility(View.GONE);
    }

    @Override
    protected void setupTitleAction(BackButtonProvider backButtonProvider, String backWard) {
        super.setupTitleAction(backButtonProvider, backWard);
        // mPwdVisibility is the title bar's back button itself, so setPasswordHidden shows or
        // hides that button.
        mPwdVisibility = (ImageView) getBackButton();
        mPwdVisibility.setVisibility(View.VISIBLE);
        getBackButton().setVisibility(View.VISIBLE);
        // The right-hand cancel text is hidden but still gets the back provider's click listener.
        TextView cancel = getRightText();
        cancel.setVisibility(View.GONE);
        cancel.setText(getString(Res2.StringRes2.cancel));
        cancel.setOnClickListener(backButtonProvider.getClickListener());
    }

    private void findViews() {
        title = (TextView) findViewSafely(Res2.IdRes2.setPwdTitle);
        keyboard = (LinearLayout) findViewSafely(Res2.IdRes2.pwdKeyboard);
        passwordEdit = (EditText) findViewSafely(Res2.IdRes2.pwdEditText);

        presenter.bindKeyboard(keyboard, passwordEdit);
    }

    private void bindViews() {
        TextView desc = (TextView) findViewSafely(Res2.IdRes2.setPwdDesc);
        desc.setText(getString(Res2.StringRes2.setPwdDesc));
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public String saveViewState() {
        return getArguments().getString("fromPage");
    }

    @Override
    public void createViewStateBundle() {
        dismissDialogs();
    }

    @Override
    public Context restoreViewState() {
        return this.getContext();
    }

    /**
     * The argument keys match those WFingerprintPayRecommandState reads in onCreate, and the new
     * page gets its own FingerprintPayPresenterImpl before navigation.
     */
    @Override
    public void openRecommendState(String payResultJsonData, int fromPageType) {
        WFingerprintPayRecommandState fingerprintPayRecommandState = new WFingerprintPayRecommandState();
        fingerprintPayRecommandState.setupBackAction(new FingerprintPayPresenterImpl(getActivity(), fingerprintPayRecommandState));
        Bundle bundle = new Bundle();
        bundle.putString("pay_result_json_data", payResultJsonData);
        bundle.putInt("to_recommand_from_page", fromPageType);
        fingerprintPayRecommandState.setArguments(bundle);
        navigateToFragmentOptions(fingerprintPayRecommandState, true, false);
    }

    @Override
    public void applyRestoredState() {
        handleBackPress();
    }

    @Override
    public boolean shouldInterceptBack() {
        return this.presenter.isInterceptEnabled();
    }

    @Override
    public void onPageHidden() {
        handleBackPress();
    }

    // Hides the keyboard if it is showing, otherwise lets the presenter handle the back action
    private void handleBackPress() {
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        // False means the repeat-entry stage is showing, so the presenter cancels; true means the
        // first-entry stage, so it confirms.
        if (!isPasswordVisible) {
            presenter.cancel();
        } else {
            presenter.confirm();
        }
    }
}
