/*
 * Hosts the SMS step for an order, with supportType and the order read from the arguments. Once
 * the view is created, it passes both to presenter.onOrderStatus. The SmallChangeCallback
 * presenter then drives the page through the BankCardPayPresenter methods. showDetail opens the
 * SMS dialog with a token, showError refreshes the token and countdown, and onRetry or onCancel
 * switch to the password page of SmallChangePlusPayActivity. Entered codes go to
 * presenter.onOrderError with the stored token. Exits run through notifyPayResult, which reports
 * to PayCallbackHolder.pendingCallback, hides the keypad and pops the fragment.
 */
package app.pwd;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.smallchange.activity.SmallChangePlusPayActivity;
import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

import pay.flow.view.BankCardPayPresenter;
import pay.flow.view.SmallChangeCallback;
import ui.dialog.MessageDialog;
import pay.fragment.BasePayFragment;
import smallchange.PayCallbackHolder;
import logging4.Logger2;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import app.payment.PayStatsReporter;
import forpay.ui.MaskUtils;
import forpay.ui.TextHighlightUtils;
import forpay.ui.ThemeColorHelper;
import keyboard.PayUtils;

public class PlusPaySmsFragment extends BasePayFragment implements BankCardPayPresenter {

    private static final String TAG = "as." + "con";
    /**
     * From the "supportType" argument, where getInt gives 0 when the key is absent; it is only
     * passed on to presenter.onOrderStatus.
     */
    private int supportType;
    /**
     * Null unless the arguments carry "OrderInfoModel".
     */
    private OrderInfoModel orderInfo;
    /**
     * Set by showDetail and showError, and sent with every entered code.
     */
    private String token;

    public PlusForPaySmsDialog smsDialog;
    /**
     * Package-private; the only assignment is in setPresenter.
     */
    SmallChangeCallback presenter;

    /**
     * Reports only when a callback is pending, but always hides the keypad and goes back.
     */
    private void notifyPayResult(int resultCode, String desc) {
        Logger2.debug(TAG, "callBackPayResult:" + resultCode);
        if (PayCallbackHolder.pendingCallback != null) {
            Logger2.debug(TAG, "resultCode:" + resultCode);
            PayCallbackHolder.pendingCallback.onResult(resultCode, desc);
        }
        PayUtils.hideKeypad();
        goBack();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.supportType = getArguments().getInt("supportType");
            this.orderInfo = (OrderInfoModel) getArguments().getSerializable("OrderInfoModel");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plus_pay_sms_fragment, null, false);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        // The dialog field stays null until this line runs, which is why the dialog helpers check
        // it for null.
        this.smsDialog = (PlusForPaySmsDialog) this.findViewSafe(R.id.sms_dialog);
        this.smsDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPayResult(-199, "");
            }
        });


        // presenter must be set through setPresenter before the view is created, or this throws.
        presenter.onOrderStatus(orderInfo, supportType);

    }

    /**
     * Same lazily built, non-cancelable shared message dialog as on the password page; nothing is
     * created once the view is gone.
     */
    private void initLoadingDialog() {
        if (!isViewAlive()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = MessageDialog.createWithView(getActivity(), null);
            loadingDialog.setPositiveStyled(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setTitle("");
            loadingDialog.setTitleTextSize(18);
            loadingDialog.setMessageTextSize(16f);
            loadingDialog.setPositiveTextSize(18f);
        }
    }


    /**
     * 清空短信输入框
     */
    public void hideSmsDialog() {
        if (smsDialog != null) {
            smsDialog.clearInput();
        }
    }

    @Override
    public void showTip(String desc) {
        if (!isViewAlive()) {
            return;
        }

        initLoadingDialog();
        loadingDialog.setNegativeText("");
        loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.positive_button_bg));
        loadingDialog.setPositiveButton(getResources().getString(ResIdsMain.ok_text), null);
        loadingDialog.setNeutralButton(getResources().getString(ResIdsMain.ok_text),
                ThemeColorHelper.getColor(getContext(), R.color.positive_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        notifyPayResult(-198, "");
                    }
                });
        loadingDialog.setMessage(desc);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override
    public void showDetail(String smsToken, String verifyId) {
        // Stores the token first, so the code entered in the dialog opened next is submitted with
        // it.
        this.token = smsToken;
        showRiskSmsVerify();
    }

    @Override
    public void hideKeyboard() {
        notifyPayResult(1, "");
    }

    @Override
    public void hideLoading() {
        finishFlow();
    }

    @Override
    public void showToast(String message) {
        // Skipped once the view is gone, when there is no context to show it in.
        if (isViewAlive()) {
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getContext(), message);
        }
    }

    @Override
    public void onCodeSent(String desc) {
        com.velreren.financesdk.forpay.base.toast.PayToast.showText(getContext(), desc);
    }

    @Override
    public void onPayCancel() {
        if (smsDialog != null) {
            smsDialog.resetSendButton();
        }
    }

    @Override
    public void onPaySuccess() {
        hideSmsDialog();
        if (smsDialog != null) {
            smsDialog.initKeyboard();
        }
    }

    @Override
    public void onCountdown(int rid) {
        com.velreren.financesdk.forpay.base.toast.PayToast.showTextRes(getActivity(), rid);
    }

    @Override
    public void onEnter() {
        // Leaves with -199 only when PayUtils.hideKeypad returns true.
        if (PayUtils.hideKeypad()) {
            notifyPayResult(-199, "");
        }
    }

    @Override
    public void onCancel() {
        if (!isViewAlive()) {
            return;
        }
        // Switches to the password page only when the host is SmallChangePlusPayActivity; with any
        // other host nothing happens.
        if (getActivity() instanceof SmallChangePlusPayActivity) {
            ((SmallChangePlusPayActivity) (getActivity())).showPasswordPayFragment();
        }
    }

    @Override
    public void showError(String token) {
        // Stores the new token before restarting the countdown, so the next code is submitted with
        // it.
        this.token = token;
        if (smsDialog != null) {
            smsDialog.restartCountdown();
        }
    }

    @Override
    public void showCard(WBankCardPayModel wBankCardPayModel) {
        if (!isViewAlive()) {
            return;
        }
        initLoadingDialog();
        loadingDialog.setNegativeText("");
        loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.positive_button_bg));
        loadingDialog.setPositiveButton(getResources().getString(ResIdsMain.ok_text), null);
        loadingDialog.setNeutralButton(getResources().getString(ResIdsMain.ok_text),
                ThemeColorHelper.getColor(getContext(), R.color.positive_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The keypad is hidden here and again inside notifyPayResult; the box
                        // reports -1.
                        PayUtils.hideKeypad();
                        notifyPayResult(-1, "");
                    }
                });
        loadingDialog.setMessage(wBankCardPayModel.msg);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }


    public void showRiskSmsVerify() {
        // Guarded by isKeyboardReady, so another showDetail neither re-shows the dialog nor
        // reports the event again.
        if (!smsDialog.isKeyboardReady()) {
            PayStatsReporter.reportPayResult("risk_sms", "");
            final SpannableString desc = TextHighlightUtils.highlightBold(String.format(
                    this.getResources().getString(ResIdsMain.sms_sent_tip), MaskUtils
                            .maskPhone(orderInfo.getMobile())), ThemeColorHelper.getColor(getContext(), R.color.primary_text));
            smsDialog.showAndStartCountdown(getString(ResIdsMain.sms_title), desc);
            smsDialog.setSmsListener(new PlusForPaySmsDialog.SmsActionListener() {
                @Override
                public void onCodeComplete(String smsCode) {
                    // Submits the code straight away, without finishFlow. Resend below runs
                    // finishFlow first.
                    presenter.onOrderError(orderInfo, token, smsCode);
                }

                @Override
                public void onKeyboardReady() {

                }

                @Override
                public void onResendClick() {
                    finishFlow();
                    presenter.sendSmsCode(orderInfo);
                }

                @Override
                public void onKeyboardHidden() {

                }
            });

        }
    }

    @Override
    public void onRetry() {
        if (!isViewAlive()) {
            return;
        }
        if (getActivity() instanceof SmallChangePlusPayActivity) {
            ((SmallChangePlusPayActivity) (getActivity())).showPasswordPayFragment();
        }
    }

    /**
     * Reports a failed fingerprint entry, then falls back to the password page through onRetry.
     */
    @Override
    public void onDismiss() {
        PayStatsReporter.reportPayEntry("input_fingerprint", "fail", "");
        onRetry();
    }

    @Override
    public void setPresenter(SmallChangeCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setInputText(String desc) {
        if (!isViewAlive()) {
            return;
        }

        initLoadingDialog();
        loadingDialog.setNegativeText("");
        loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.positive_button_bg));
        loadingDialog.setPositiveButton(getResources().getString(ResIdsMain.ok_text), null);
        loadingDialog.setNeutralButton(getResources().getString(ResIdsMain.ok_text),
                ThemeColorHelper.getColor(getContext(), R.color.positive_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        notifyPayResult(-198, "");
                    }
                });
        loadingDialog.setMessage(desc);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }
}
