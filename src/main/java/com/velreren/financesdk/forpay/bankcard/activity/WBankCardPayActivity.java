/*
 * Runs a bank card payment: after an optional fingerprint step it shows a pay code fragment for
 * one card and reacts to risk SMS and result callbacks from its presenter. onCreate reads
 * actionId; 1015 opens a "plus" pay page with fixed arguments. Otherwise, order fields come from
 * the JSON "data" extra and card info from an optional "extraData" string. startFingerprintVerify
 * hides the root and asks BankCardPresenter how to pay, and its answer leads either to fingerprint
 * pay or to resumePay. resumePay shows the root again and builds the pay fragment once or
 * refreshes it. Back presses go through popFragmentOrFinish, and onDestroy clears the static
 * navigator state.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

import app.bankcard.BankCardNavigator;
import app.bankcard.BankCardPresenter;
import app.pay.card.BankCardPayFragment;
import app.pay.card.PayResultFragment;
import app.pay6.PayCodePresenter;
import app.paypwd.PayPwdNavigator;

import bankcard.contract.RiskSmsView;

import ui.dialog.MessageDialog;

import logging4.Logger2;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;

import finance.pay.ResIdsMain;

import forpay.ui.CommonUtils;
import forpay.ui.JsonUtils;
import forpay.ui.PayDialogUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WBankCardPayActivity extends FBankCardPwdSmsActivity implements RiskSmsView {
    /**
     * Built in onCreate only on the non-1015 path; setPresenter can replace it.
     */
    private BankCardPresenter payPresenter;
    private int actionId;
    /**
     * Starts from the "fpOpenStatus" extra, is overwritten by each resumePay call, and reaches the
     * fragment as "is_fp_open".
     */
    private int fingerprintStatus;
    private BankCardPayFragment payFragment;
    private String orderCode;
    private String partner;
    private String isSetPwd;
    /**
     * A non-empty value means the card is fixed in advance: card switching is turned off, and the
     * failure dialog's positive button goes back.
     */
    private String extraData;
    /**
     * Parsed "data" extra; it stays null if parsing fails, and startCardPay reads its "cards"
     * list.
     */
    private JSONObject orderData = null;

    @Override
    public void popFragmentOrFinish() {
        try {
            // A back press that closes the pay keyboard does nothing more.
            if (WCustomKeyBoardUtils.dismissKeyBoard()) {
                return;
            }
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 1) {
                postEvent(10, null);
                return;
            } else if (count > 1) {
                if (getTopFragment() instanceof PayResultFragment) {
                    ((PayResultFragment) getTopFragment()).retryPay();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
                return;
            }
            finish();
        } catch (Exception e) {
            Logger2.logException(e);
            finish();
        }
    }

    /**
     * Not cancelable, so one of its two buttons must be pressed. The negative button returns to
     * the pay page with fingerprint status 0. The positive button goes back only when extraData is
     * set; otherwise it just dismisses the dialog.
     */
    public void showPayFailedDialog() {
        MessageDialog dialog = MessageDialog.createWithView(this, null);
        dialog.setCancelable(false);
        dialog.setMessage(getString(ResIdsMain.payFailedDialogMessage))
                .setNegativeButton(getString(ResIdsMain.payFailedDialogNegative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resumePay(0);
                    }
                })
                .setPositiveButton(getString(ResIdsMain.payFailedDialogPositive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(extraData)) {
                            goBack();
                        }
                    }
                })
                .show();
    }

    /**
     * Stores the status so a newly built fragment receives it as "is_fp_open"; an existing
     * fragment is only reset and refreshed and does not get the new value. It also shows the root
     * that startFingerprintVerify hid.
     */
    private void resumePay(int fingerprintStatus) {
        this.fingerprintStatus = fingerprintStatus;
        rootLayout.setVisibility(View.VISIBLE);
        if (payFragment == null) {
            startCardPay();
        } else {
            payFragment.resetAndRefresh();
        }
    }

    /**
     * Sends the same fixed message "to pay failed" through both the pingback and the stats
     * reporter; showRiskResult calls it after every risk result, success or not.
     */
    private void reportPayFailure() {
        String error_msg = "to pay failed";
        PingbackHelper.createPingback("t", "20").addParam("rpage", "input_paycode_card2nd").addParam("rseat", "error_msg").addParam("block", "input_code").addParam("mcnt", error_msg).send();
        Map<String, String> params = StatsReporter.commonParams();
        params.put("error_msg", error_msg);
        StatsReporter.sendWithParams("20", "pay_input_paycode_card2nd", "input_code", "error_msg", params);
    }

    @Override
    public void goBack() {
        super.popFragmentOrFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes a pay keyboard left open from an earlier screen before this flow starts.
        WCustomKeyBoardUtils.dismissKeyBoard();
        actionId = getIntent().getIntExtra("actionId", -1);
        String fpOpenStatus = getIntent().getStringExtra("fpOpenStatus");
        // A non-empty value must parse as an integer; an empty or missing value means 0.
        if (!CommonUtils.isEmptyString(fpOpenStatus)) {
            fingerprintStatus = Integer.parseInt(fpOpenStatus);
        } else {
            fingerprintStatus = 0;
        }
        if (actionId == 1015) {
            startPlusPay();
        } else {
            try {
                Intent intent = getIntent();
                // On a parse failure the error is logged, the order fields stay null, and the flow
                // goes on.
                orderData = new JSONObject(intent.getStringExtra("data"));
                orderCode = JsonUtils.optString(orderData, "order_code");
                isSetPwd = JsonUtils.optString(orderData, "is_wallet_pwd_set");
                partner = JsonUtils.optString(orderData, "partner");
                extraData = getIntent().getStringExtra("extraData");
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            payPresenter = new BankCardPresenter(this);
            WBankCardModel card = new WBankCardModel();
            if (!TextUtils.isEmpty(extraData)) {
                card.parseExtraCard(extraData);
                // A card that needs a second identity check skips fingerprint verification and
                // goes straight to the pay page with status 0.
                if (!card.secondCheckIdentity) {
                    startFingerprintVerify(card.card_id);
                } else {
                    resumePay(0);
                }
                return;
            }
            // Without extraData, verification gets the card_id of a freshly built model that
            // parsed nothing.
            startFingerprintVerify(card.card_id);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is closed before super.onDestroy. After it, the static controller and
        // result listener are cleared so the next flow does not pick them up.
        WCustomKeyBoardUtils.dismissKeyBoard();
        super.onDestroy();
        PayPwdNavigator.clearController();
        BankCardNavigator.clearResultListener();
    }

    private void startCardPay() {
        try {
            // A card fixed by extraData locks switching; otherwise the first card of the order is
            // used and switching stays allowed.
            boolean canCardSwitch = true;
            WBankCardModel card = new WBankCardModel();
            if (!TextUtils.isEmpty(extraData)) {
                card.parseExtraCard(extraData);
                canCardSwitch = false;
            } else {
                JSONArray cards = JsonUtils.optJsonArray(orderData, "cards");
                // Takes the first card of the order; a missing or empty list throws and is caught
                // below, and the screen closes.
                JSONObject cardData = cards.getJSONObject(0);
                card.parasCard(cardData);
            }
            String bizFrom = getIntent().getStringExtra("from");
            // A missing "from" extra is reported as "noneCashier".
            if (TextUtils.isEmpty(bizFrom)) {
                bizFrom = "noneCashier";
            }
            payFragment = new BankCardPayFragment();
            // This activity receives the fragment's callbacks.
            payFragment.setListener(this);
            new PayCodePresenter(this, payFragment);
            Bundle data = new Bundle();
            data.putBoolean("canCardSwitch", canCardSwitch);
            data.putString("order_code", orderCode);
            data.putString("isSetPwd", isSetPwd);
            data.putString("partner", partner);
            data.putString("card_id", card.card_id);
            data.putString("bank_name", card.bank_name);
            data.putString("bank_code", card.bank_code);
            data.putString("card_num_last", card.card_num_last);
            data.putString("card_type", card.card_type);
            data.putBoolean("secondCheckIdentity", card.secondCheckIdentity);
            data.putBoolean("cardValidityDisplay", card.cardValidityDisplay);
            data.putBoolean("cardCvv2Display", card.cardCvv2Display);
            data.putString("from", bizFrom);
            // Carries the status stored by the most recent resumePay call.
            data.putInt("is_fp_open", fingerprintStatus);
            payFragment.setArguments(data);
            showFragment(payFragment, true, false);
        } catch (Exception e) {
            Logger2.logException(e);
            finish();
        }
    }

    /**
     * Builds the pay fragment with no order, card or listener, only fixed values: isSetPwd "0",
     * switching and the extra card fields off, and "fromplus" true. A failure is only logged and
     * the screen stays open.
     */
    private void startPlusPay() {
        try {
            payFragment = new BankCardPayFragment();
            new PayCodePresenter(this, payFragment);
            Bundle data = new Bundle();
            data.putBoolean("canCardSwitch", false);
            data.putString("isSetPwd", "0");
            data.putBoolean("secondCheckIdentity", false);
            data.putBoolean("cardValidityDisplay", false);
            data.putBoolean("cardCvv2Display", false);
            data.putBoolean("fromplus", true);
            payFragment.setArguments(data);
            showFragment(payFragment, true, false);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void showErrorCode(int failCode, String cardId) {
        payPresenter.setVerifyMode(1);
        startFingerprintVerify(cardId);
    }

    public void startFingerprintVerify(String cardId) {
        // The root stays hidden while the presenter decides. Every path that shows the pay page
        // goes through resumePay, which makes the root visible again.
        rootLayout.setVisibility(View.INVISIBLE);
        payPresenter.handlePayWay(fingerprintStatus, new listeners.ValueListener() {
            @Override
            public void onValueChanged(int code, int mode) {
                // code 1 starts fingerprint pay, code 0 shows the pay page, anything else closes
                switch(code) {
                    case 1:
                        Logger2.debug("WBankCardPayActivity", "startFingerprintPay:");
                        // An empty cardId skips fingerprint pay and opens the pay page with status
                        // 1, which then reaches the fragment as "is_fp_open".
                        if (!TextUtils.isEmpty(cardId)) {
                            payPresenter.payByFingerprint(mode, cardId, orderCode, new listeners.StatusCallback() {
                                @Override
                                public void onValueChanged(int statusCode, int mode) {
                                    // Only status 0 returns to the pay page here; onStart shows
                                    // the failure dialog and onStop returns to the pay page with
                                    // status 0.
                                    if (statusCode == 0) {
                                        resumePay(statusCode);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    showPayFailedDialog();
                                }

                                @Override
                                public void onStop() {
                                    resumePay(0);
                                }
                            });
                        } else {
                            resumePay(1);
                        }
                        break;
                    case 0:
                        resumePay(code);
                        break;
                    default:
                        finish();
                }
            }
        });
    }

    @Override
    public void showSendSuccess() {
        dismissDialogs();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showRiskResult(boolean isSuccess, String msg) {
        // Closes the loading dialog before the result dialog appears.
        showSendSuccess();
        if (isSuccess) {
            // On success, confirming calls the static result listener, if one is set, with -1 and
            // an empty message, and then goes back. On failure, only a plain dialog with msg is
            // shown.
            PayDialogUtils.showCustomDialog(this, "", msg, "", "", 0, null, new PayDialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm(MessageDialog dialog) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    IPayResultListener payResultListener = BankCardNavigator.resultListener;
                    if (payResultListener != null) {
                        payResultListener.onResult(-1, "");
                    }
                    goBack();
                }
            });
        } else {
            PayDialogUtils.showDialog(this, msg, "");
        }
        reportPayFailure();
    }

    @Override
    public void requestRiskSms(BankPayRiskSmsRequestMode requestMode) {
        // The root is shown again, and the request travels in a bundle with event 1.
        rootLayout.setVisibility(View.VISIBLE);
        Bundle data = new Bundle();
        data.putSerializable("bank_pay_risk_sms_request", requestMode);
        postEvent(1, data);
    }

    @Override
    public void hideLoading() {
        dismissDialogs();
    }

    @Override
    public void showToast(String msg) {
        PayToast.showText(this, msg);
    }

    /** The presenter is built here in onCreate; one handed in from outside replaces it. */
    @Override
    public void setPresenter(Object p) {
        if (p instanceof BankCardPresenter) {
            payPresenter = (BankCardPresenter) p;
        }
    }

    @Override
    public void showSmsError() {
        // An SMS error returns to the pay page with status 0.
        resumePay(0);
    }
}
