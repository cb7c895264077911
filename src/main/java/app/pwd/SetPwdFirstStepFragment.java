/*
 * Runs the confirmation step of setting a payment password. The earlier entry arrives as the "pwd"
 * argument, and the six digits typed on the shared password page are compared with it. A match
 * goes to the PayCallback presenter's onVerifySuccess. A mismatch clears the entry, reopens the
 * keypad and shows an error toast. When the presenter calls onPasswordSet, the page reports 1 to
 * the pending callback and finishes the activity.
 */
package app.pwd;

import android.os.Bundle;

import pay.flow.view.PayCallback;
import pay.flow.view.PaymentPresenter;
import smallchange.PayCallbackHolder;
import logging4.Logger2;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import keyboard.PayUtils;

/**
 * 第一次输入密码
 */
public class SetPwdFirstStepFragment extends BasePwdFragment implements PaymentPresenter {

    /**
     * Replaced in onCreate by the "pwd" argument whenever arguments exist.
     */
    private String firstPwd = "";
    private PayCallback presenter;

    @Override
    public void onProgress(int rid) {
        // Resolves the resource id to text before showing the toast.
        com.velreren.financesdk.forpay.base.toast.PayToast.showText(getActivity(), getString(rid));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstPwd = getArguments().getString("pwd");
        }
    }

    @Override
    void onCloseClicked() {
        goBack();
    }

    @Override
    String getSubtitle() {
        return getString(ResIdsMain.plus_for_pay_set_password_sub_title_first);
    }

    @Override
    String getTitle() {
        return getString(ResIdsMain.plus_for_pay_set_password_title);
    }


    @Override
    void verifyPwd(String payPwd) {
        // presenter must be set with setPresenter before the user finishes typing, or a match
        // throws.
        if (firstPwd.equals(payPwd)) {
            presenter.onVerifySuccess(payPwd);
        } else {
            clearPwd();
            showPwdKeypad();
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getContext(),
                    getString(ResIdsMain.plus_for_pay_error_secondpwd));
        }
    }

    void setupHeader() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_background));
    }

    @Override
    public void onBack() {
        if (isViewAlive()) {
            showPwdKeypad();
        }
    }

    @Override
    public void onSelectItem(String item) {

    }

    @Override
    public void setPresenter(PayCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Unlike the other pages' goBack, this finishes the whole activity, and does so only while the
     * view is alive.
     */
    private void notifyPayResult(int resultCode, String desc) {
        Logger2.debug("SetPwdFirstStepFragment", "callBackPayResult:" + resultCode);

        if (PayCallbackHolder.pendingCallback != null) {
            Logger2.debug("SetPwdFirstStepFragment", "resultCode:" + resultCode);
            PayCallbackHolder.pendingCallback.onResult(resultCode, desc);
        }
        PayUtils.hideKeypad();
        if (isViewAlive()) {
            getActivity().finish();
        }
    }

    @Override
    public void onPasswordSet() {
        notifyPayResult(1, "");
    }
}
