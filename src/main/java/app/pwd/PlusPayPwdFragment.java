/*
 * Runs the password-or-SMS payment step for an order read from the arguments. onViewCreated shows
 * the new-password dialog when the order's wallet-password flag is 1, and the SMS dialog
 * otherwise. Entered passwords and SMS codes go to the OrderInfoView presenter. The presenter
 * calls back through the BankCardPayView methods here to show messages, switch to a risk SMS
 * check, reset dialogs or finish. The exits go through notifyPayResult, which reports a code to
 * PayCallbackHolder.pendingCallback, hides the keypad and pops the fragment. loadingDialog is
 * created lazily and reused for each message box, and is reconfigured every time.
 */
package app.pwd;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPayNewPwdDialog;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

import pay.flow.view.BankCardPayView;
import pay.flow.view.OrderInfoView;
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

public class PlusPayPwdFragment extends BasePayFragment implements BankCardPayView, View.OnClickListener {

    private static final String TAG = "as." + "com2";

    /**
     * Starts as an empty model. onCreate replaces it from the "OrderInfoModel" argument, and
     * getSerializable yields null if that key is missing.
     */
    private OrderInfoModel orderInfo = new OrderInfoModel();
    private PlusForPayNewPwdDialog newPwdDialog;
    public PlusForPaySmsDialog smsDialog;
    /**
     * Last password from the new-password dialog, forwarded to presenter.onPaySubmitted.
     */
    private String newPwd;
    /**
     * SMS token set by showCardInfo or showPayFail; it is sent along with entered codes on both
     * SMS paths.
     */
    private String token;
    private OrderInfoView presenter;


    /**
     * Reports the code only when a callback is pending, but always hides the keypad and goes back,
     * so the page closes even with no listener.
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
        // Without arguments, orderInfo stays the empty default model.
        if (getArguments() != null) {
            this.orderInfo = (OrderInfoModel) getArguments().getSerializable("OrderInfoModel");
        }
    }

    @Override
    public void onClick(View v) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.plus_pay_pwd_fragment, null, false);
        // Both dialogs are views inside this layout. They are kept in fields so the dialog methods
        // and onDetach can reach them.
        newPwdDialog = (PlusForPayNewPwdDialog) rootView.findViewById(R.id.new_pwd_dialog);
        smsDialog = (PlusForPaySmsDialog) rootView.findViewById(R.id.sms_dialog);
        return rootView;
    }

    /**
     * Creates the shared message dialog once. It cannot be cancelled by back or an outside touch,
     * so only its buttons close it. Later calls reuse the same object. Nothing is created when the
     * view is gone.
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
     * Hides any dialog whose keyboard is still ready, and any message box still showing, before
     * detaching.
     */
    public void onDetach() {
        if (newPwdDialog != null && newPwdDialog.isKeyboardReady()) {
            newPwdDialog.hideDialog();
        }
        if (smsDialog != null && smsDialog.isKeyboardReady()) {
            smsDialog.hideDialog();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        // Closing either dialog reports -199 and leaves the page.
        newPwdDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPayResult(-199, "");
            }
        });
        smsDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPayResult(-199, "");
            }
        });
        // A flag value of 1 picks password entry; any other value, including 0, starts SMS
        // verification.
        if (orderInfo.getIs_wallet_pwd_set() == 1) {
            showNewPwdInput();
        } else {
            showSmsVerify();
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

    public void dismissNewPwdDialog() {
        if (newPwdDialog != null) {
            newPwdDialog.hideDialog();
        }
    }

    @Override
    protected void applyTheme(boolean isLightTheme) {
        super.applyTheme(isLightTheme);
        if (smsDialog != null) {
            smsDialog.applyTheme(isLightTheme);
        }
        if (newPwdDialog != null) {
            newPwdDialog.applyTheme(isLightTheme);
        }
    }

    /**
     * Shows desc with a neutral OK button that reports -1. The positive button gets the same label
     * with no listener, and the negative text is blanked. The dialog is dismissed before show() so
     * one already on screen is shown again with the new settings.
     */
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
                        notifyPayResult(-1, "");
                    }
                });
        loadingDialog.setMessage(desc);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Same dialog setup as setInputText, except that OK reports -198.
     */
    @Override
    public void showMessage(String desc) {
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

    /**
     * Moves from password entry to the risk SMS check. It hides the password dialog and keeps
     * smsToken for the submission. verifyId is passed on and later sent in the argument position
     * that showNewPwdInput uses for the password.
     */
    @Override
    public void showCardInfo(String smsToken, String verifyId) {
        dismissNewPwdDialog();
        token = smsToken;
        showRiskSmsVerify(verifyId);
    }

    /**
     * Reports 1 and leaves the page.
     */
    @Override
    public void hideLoading2() {
        notifyPayResult(1, "");
    }

    @Override
    public void showToast(String message) {
        // Skipped once the view is gone, when there is no context to show it in.
        if (isViewAlive()) {
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getContext(), message);
        }
    }

    @Override
    public void hideLoading() {
        finishFlow();
    }

    @Override
    public void onCodeSent(String desc) {
        // An empty desc shows no toast.
        if (!TextUtils.isEmpty(desc) && isViewAlive()) {
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getActivity(), desc);
        }
    }

    @Override
    public void onPayCancel() {
        // smsDialog may still be null if the view was never created, hence the check.
        if (smsDialog != null) {
            smsDialog.resetSendButton();
        }
    }

    /**
     * Clears the SMS entry and re-initializes its keyboard so another code can be typed.
     */
    @Override
    public void onPaySuccess() {
        hideSmsDialog();
        if (smsDialog != null) {
            smsDialog.initKeyboard();
        }
    }

    /**
     * Same reset for the password dialog: clear the entry, then re-initialize its keyboard.
     */
    @Override
    public void onRetry() {
        hideNewPwdKeypad();
        if (newPwdDialog != null) {
            newPwdDialog.initKeyboard();
        }
    }

    @Override
    public void onCountdown(int rid) {
        com.velreren.financesdk.forpay.base.toast.PayToast.showTextRes(getActivity(), rid);
    }

    /**
     * Leaves with -199 only when PayUtils.hideKeypad returns true; otherwise the page stays.
     */
    @Override
    public void onEnter() {
        if (PayUtils.hideKeypad()) {
            notifyPayResult(-199, "");
        }
    }

    /**
     * Stores the new token before restarting the SMS countdown, so the next confirmation sends it.
     */
    @Override
    public void showPayFail(String token) {
        this.token = token;
        if (smsDialog != null) {
            smsDialog.restartCountdown();
        }
    }

    public void hideNewPwdKeypad() {
        if (newPwdDialog != null) {
            newPwdDialog.clearInput();
        }
    }


    /**
     * Same dialog setup as setInputText, with the model's msg as the text; OK reports -1.
     */
    public void showCardPayModel(WBankCardPayModel wBankCardPayModel) {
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
                        notifyPayResult(-1, "");
                    }
                });
        loadingDialog.setMessage(wBankCardPayModel.msg);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * 输入支付密码
     */
    public void showNewPwdInput() {
        // Skipped while the dialog's keyboard is already ready, so repeated calls neither report
        // the event again nor reopen the dialog.
        if (!newPwdDialog.isKeyboardReady()) {
            PayStatsReporter.reportPayResult("input_paycode", "");
            newPwdDialog.showDialog();
            //设置密码输入监听
            newPwdDialog.setPwdListener(
                    new PlusForPayNewPwdDialog.PwdCompleteListener() {
                        @Override
                        public void onPwdComplete(String password) {
                            newPwd = password;
                            finishFlow();
                            // presenter must be set through setPresenter first; the SMS code and
                            // token are empty on this path.
                            presenter.onPaySubmitted("input_paycode", orderInfo, newPwd, "", "");
                        }
                    });
        }
    }

    /**
     * 输入短信验证码
     */
    public void showSmsVerify() {
        finishFlow();
        // A code is requested every time this runs, even if the dialog is already up; only the
        // dialog setup below is guarded by isKeyboardReady.
        presenter.sendSmsCode(orderInfo);
        if (!smsDialog.isKeyboardReady()) {
            PayStatsReporter.reportPayResult("pay_sms", "");
            // The tip is the sms_sent_tip format filled with the masked mobile number, passed to
            // highlightBold with the primary text color.
            final SpannableString desc = TextHighlightUtils.highlightBold(String.format(
                    this.getResources().getString(ResIdsMain.sms_sent_tip), MaskUtils
                            .maskPhone(orderInfo.getMobile())), ThemeColorHelper.getColor(getContext(), R.color.primary_text));
            smsDialog.showWithCountdown(getString(ResIdsMain.sms_title), desc);
            smsDialog.setSmsListener(new PlusForPaySmsDialog.SmsActionListener() {
                @Override
                public void onCodeComplete(String smsCode) {
                    finishFlow();
                    // Confirms with the stored token, which stays null until showCardInfo or
                    // showPayFail sets it.
                    presenter.onPayConfirmed("pay_sms", orderInfo, token, smsCode);
                }

                @Override
                public void onKeyboardReady() {

                }

                @Override
                public void onResendClick() {
                    // Resend runs finishFlow first, then asks the presenter for a new code.
                    finishFlow();
                    presenter.sendSmsCode(orderInfo);
                }

                @Override
                public void onKeyboardHidden() {

                }
            });

        }
    }

    /**
     * Risk check after password entry. An entered code is submitted through onPaySubmitted with
     * the verify id, token and code, rather than through onPayConfirmed. The close listener is set
     * again so closing still reports -199.
     */
    public void showRiskSmsVerify(final String user_agreement) {
        if (!smsDialog.isKeyboardReady()) {
            PayStatsReporter.reportPayResult("risk_sms", "");
            final SpannableString desc = TextHighlightUtils.highlightBold(String.format(
                    this.getResources().getString(ResIdsMain.sms_sent_tip), MaskUtils
                            .maskPhone(orderInfo.getMobile())), ThemeColorHelper.getColor(getContext(), R.color.primary_text));
            smsDialog.showAndStartCountdown(getString(ResIdsMain.sms_title), desc);
            smsDialog.setSmsListener(new PlusForPaySmsDialog.SmsActionListener() {
                @Override
                public void onCodeComplete(String smsCode) {
                    finishFlow();
                    presenter.onPaySubmitted("input_paycode", orderInfo, user_agreement, token, smsCode);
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
            smsDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyPayResult(-199, "");
                }
            });


        }
    }

    /**
     * Two-button box. Positive dismisses and calls presenter.onSmallChangeInit with the context;
     * negative OK dismisses and reports -1. Both buttons get their colors here, unlike the
     * single-button setups.
     */
    @Override
    public void showProtocol(String desc) {
        if (!isViewAlive()) {
            return;
        }

        initLoadingDialog();
        loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(getContext(), R.color.positive_text));
        loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.positive_button_bg));
        loadingDialog.setNegativeTextColor(ThemeColorHelper.getColor(getContext(), R.color.negative_text));
        loadingDialog.setNegativeBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.negative_button_bg));
        loadingDialog.setPositiveButton(getResources().getString(ResIdsMain.positive_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.onSmallChangeInit(getContext());
            }
        });
        loadingDialog.setNegativeButton(getResources().getString(ResIdsMain.ok_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notifyPayResult(-1, "");
            }
        });
        loadingDialog.setMessage(desc);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override
    public void setPresenter(OrderInfoView presenter) {
        // Must be called before onViewCreated, which can reach showSmsVerify and use the presenter
        // at once.
        this.presenter = presenter;
    }

}
