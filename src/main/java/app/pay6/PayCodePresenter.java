/*
 * Drives a bank card payment step: the user types a pay code on a keypad, and the presenter sends
 * it with the card and order values read from a BankCardOfferView, then routes the server's result
 * code to view methods. It also fetches offer and gift data, requests and verifies an SMS code
 * with a countdown on a supplied TextView, and opens the pay-password screens for setting or
 * recovering the code. The flows share state in fields: smsKey is filled by an SMS request or a
 * RISK00001 reply and sent by later calls, verifyCode is kept for repeat payments, and pinBuilder
 * collects keypad input. setContainer must run before keypad input so pinBuilder exists, and
 * setTitleView must succeed before countdown ticks have a label to update.
 */
package app.pay6;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.models.WGetSmsModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsModel;
import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

import app.callback3.StatusCallback;
import app.bankcard.BankCardNavigator;
import app.http3.ResponseListener;
import keyboard.NetworkUtils2;
import keyboard.PwdInputListener;
import app.paypwd.PayPwdNavigator;
import app.platform.P2apCodes;
import bankcard.contract.BankCardOfferView;
import bankcard.contract.ProtocolView;
import bankpay.BankCardApi;
import com.velreren.video.child.R;
import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import forpay.ui.TimerUtils;
import forpay.ui.UserInfoProxy;
import logging4.Logger2;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;

import java.util.HashMap;
import java.util.Map;

public class PayCodePresenter implements ProtocolView, View.OnClickListener {
    private Activity activity;
    private BankCardOfferView view;
    /**
     * Assigned in setTitleView just before the countdown is started, so the ticks that follow find
     * it set.
     */
    private TextView countdownView;
    /**
     * Null until setContainer creates it; keypad input reaches it through
     * NetworkUtils2.handleInput, and autoPayIfComplete reads it.
     */
    private StringBuilder pinBuilder;
    /**
     * Starts empty and is replaced by the sms_key of a RISK00001 payment reply or the smsKey of a
     * successful SMS request; payWithCode, buildRiskSmsRequest and onAgreeClick send whichever
     * value is current.
     */
    private String smsKey = "";
    /**
     * Remembered by payWithCode so that keypad auto-pay and the set-paycode callback can resend
     * the same code.
     */
    private String verifyCode;
    /**
     * Set through setAgreed; when true, a newly set password ends the screen instead of paying
     * with it.
     */
    private boolean fromSetPassword = false;
    // Countdown ticks arrive as what == 4096 with the remaining seconds in obj
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message curMessage) {
            super.handleMessage(curMessage);
            // The message is ignored once the activity is null or finishing, so a late tick cannot
            // update a closing screen.
            if (PayCodePresenter.this.activity != null && !PayCodePresenter.this.activity.isFinishing() && curMessage != null && curMessage.what == 4096 && !TextUtils.isEmpty(String.valueOf(curMessage.obj))) {
                // For example, obj 42 sets the label to 42 followed by the p_payctrl_firm_str
                // text.
                int seconds = Integer.parseInt(String.valueOf(curMessage.obj));
                PayCodePresenter.this.updateCountdown(seconds);
            }
        }
    };

    public PayCodePresenter(Activity activity, BankCardOfferView bankCardOfferView) {
        this.activity = activity;
        this.view = bankCardOfferView;
        this.view.setPresenter(this);
    }

    /**
     * Packs the data handed to requestOfferSms: card and order from the view, the typed pay code,
     * the pay reply and the current smsKey.
     */
    private BankPayRiskSmsRequestMode buildRiskSmsRequest(WBankCardPayModel payResult, String payCode) {
        BankPayRiskSmsRequestMode request = new BankPayRiskSmsRequestMode();
        request.cardId = view.getOfferDesc();
        request.orderCode = view.getOfferType();
        request.password = payCode;
        request.bankCardPayModel = payResult;
        request.smsKey = smsKey;
        return request;
    }

    /**
     * A nonzero value shows the seconds and keeps the label disabled; zero stops the timer task
     * and turns the label into an enabled resend prompt. For example, 5 shows 5 plus the suffix,
     * and 0 shows p_send_again.
     */
    private void updateCountdown(int timer) {
        if (timer != 0) {
            String timeText = timer + this.activity.getString(R.string.p_payctrl_firm_str);
            countdownView.setText(timeText);
            // The check skips setEnabled on later ticks once the label is already disabled.
            if (countdownView.isEnabled()) {
                countdownView.setEnabled(false);
            }
            return;
        }
        // Stopped here so that no more ticks arrive after zero.
        TimerUtils.stopCountdownTask();
        countdownView.setEnabled(true);
        String retryText = this.activity.getString(R.string.p_send_again);
        countdownView.setText(retryText);
    }

    private void autoPayIfComplete() {
        // Exactly six characters are required; a shorter or still-null buffer does nothing, so a
        // pay request goes out only for complete input.
        if (pinBuilder != null && pinBuilder.length() == 6) {
            PingbackHelper.sendBlock("20", "input_paycode_card2nd", null, "success");
            StatsReporter.reportStart("pay_" + "input_paycode_card2nd", "input_paycode_card2nd", "success");
            String cardPayCode = pinBuilder.toString();
            // Passes false for isFirst, so payWithCode skips its empty-verifyCode check and reuses
            // the stored verifyCode.
            payWithCode(cardPayCode, verifyCode, false);
        }
    }


    /**
     * Sends the pay code with the view's card and order values, the current smsKey and verifyCode.
     * isFirst matters only when verifyCode is empty: then a toast is shown and no request is made.
     */
    public void payWithCode(String payCode, String verifyCode, boolean isFirst) {
        // Stored before the checks, so even a call stopped by the network or verify-code check
        // updates the remembered code.
        this.verifyCode = verifyCode;
        if (!CommonUtils.isNetworkAvailable(this.activity)) {
            this.view.showToast(this.activity.getString(R.string.p_network_error));
            return;
        }
        String offerDesc = this.view.getOfferDesc();
        String orderType = this.view.getOfferType();
        String riskSmsKey = this.smsKey;
        // For example, isFirst true with an empty code shows the verify-code toast, while isFirst
        // false with an empty code still pays.
        if (isFirst && TextUtils.isEmpty(verifyCode)) {
            PayToast.showToast(this.activity, this.activity.getString(R.string.p_wechat_gesture_verify_code));
            return;
        }
        // Loading is shown only once both early exits have been passed.
        this.view.showLoading();
        BankCardApi.payBankCard(offerDesc, payCode, orderType, riskSmsKey, verifyCode, null, null).setCallback(new ResponseListener<WBankCardPayModel>() {
            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                // A transport error refreshes the offer area and then toasts the network error.
                PayCodePresenter.this.view.refreshOffer();
                PayCodePresenter.this.view.showToast(PayCodePresenter.this.activity.getResources().getString(R.string.p_network_error));
            }

            @Override
            public void onResponse(WBankCardPayModel bankCardPayModel) {
                // A null body hides the offer and toasts the network error.
                if (bankCardPayModel == null) {
                    PayCodePresenter.this.view.hideOffer();
                    PayCodePresenter.this.view.showToast(PayCodePresenter.this.activity.getResources().getString(R.string.p_network_error));
                } else if ("A00000".equals(bankCardPayModel.code)) {
                    PayCodePresenter.this.view.showOfferEmpty();
                    PayCodePresenter.this.view.showOfferTip(bankCardPayModel.jsonData);
                } else {
                    PayCodePresenter.this.view.hideOffer();
                    if ("RISK00001".equals(bankCardPayModel.code)) {
                        // The returned sms_key is stored before the risk request is built, so
                        // buildRiskSmsRequest and later calls carry the new key.
                        PayCodePresenter.this.smsKey = bankCardPayModel.sms_key;
                        BankPayRiskSmsRequestMode request = PayCodePresenter.this.buildRiskSmsRequest(bankCardPayModel, payCode);
                        PayCodePresenter.this.view.requestOfferSms(request);
                        PayCodePresenter.this.view.hideOffer();
                    } else if ("ERR00004".equals(bankCardPayModel.code)) {
                        PayCodePresenter.this.view.setOfferTitle(bankCardPayModel.msg);
                        PayCodePresenter.this.view.showOffer();
                    } else {
                        String priority = "";
                        // Only ERR00011 passes the card value as the third argument of bindOffer;
                        // for example, ERR00011 with card c1 gives bindOffer(msg, ERR00011, c1),
                        // and any other code gives an empty string there.
                        if ("ERR00011".equals(bankCardPayModel.code)) {
                            priority = offerDesc;
                        }
                        PayCodePresenter.this.view.bindOffer(bankCardPayModel.msg, bankCardPayModel.code, priority);
                    }
                }
            }
        });
    }

    @Override
    public void bindInput(final LinearLayout pinContainer, EditText input) {
        // The 6 passed here matches the length autoPayIfComplete waits for.
        NetworkUtils2.attach(this.activity, input, false, 6, new PwdInputListener() {

            @Override
            public void onKeyAction(int action, Object value) {
                // Every key action updates pinBuilder and the dot container before the full-input
                // check.
                NetworkUtils2.handleInput(pinContainer, PayCodePresenter.this.pinBuilder, action, value);
                // The keypad sends 0 once the input is full.
                if (action == 0) {
                    // autoPayIfComplete still checks the length, so a 0 with fewer than six
                    // characters sends nothing.
                    PayCodePresenter.this.autoPayIfComplete();
                }
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onHidden() {
            }
        });
    }


    @Override
    public void showProtocol() {
        // Signs card, user, order, platform and cookie with the cookie as key, then passes the
        // same values and the signature to fetchOfferAndGift.
        Map<String, String> params = new HashMap<>();

        String cardId = view.getOfferDesc();
        params.put("card_id", cardId);
        String uid = UserInfoProxy.getUid();
        params.put("user_id", uid);
        String orderCode = view.getOfferType();
        params.put("order_code", orderCode);
        String platform = P2apCodes.getP2apCodeForContext(activity);
        params.put("platform", platform);
        String authcookie = UserInfoProxy.getUserAuthCookie();
        params.put("authcookie", authcookie);
        String signParams = SignUtils.signParams(params, authcookie);

        BankCardApi.fetchOfferAndGift(cardId, uid, orderCode, platform, authcookie, signParams)
                .setCallback(new ResponseListener<WBankCardOfferAndGiftModel>() {
                    @Override
                    public void onResponse(WBankCardOfferAndGiftModel bankCardOfferAndGiftModel) {
                        // Only an A00000 reply updates the view; a null body or another code
                        // leaves it unchanged, and errors are only logged.
                        if (bankCardOfferAndGiftModel != null && "A00000".equals(bankCardOfferAndGiftModel.code)) {
                            PayCodePresenter.this.view.showOfferGift(bankCardOfferAndGiftModel);
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        Logger2.logException(exception);
                    }
                });
    }

    @Override
    public void setContainer(LinearLayout container) {
        // A fresh builder replaces any earlier one, so each call clears the input typed so far;
        // the assignment inside the call hands one object both to updateDots and to pinBuilder.
        NetworkUtils2.updateDots(container, pinBuilder = new StringBuilder());
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean isActionEnabled() {
        // It handles the clicks itself, so its action is live.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            // The back tap is reported under the view's rpage before the view navigates back.
            PingbackHelper.sendBlock("20", this.view.getRpage(), null, "back");
            StatsReporter.reportStart("pay_" + this.view.getRpage(), this.view.getRpage(), "back");
            this.view.goBack();
            return;
        }
        if (id == R.id.rl_offer) {
            this.view.showOfferError();
            return;
        }
        if (id == R.id.forget_paycode_btn) {
            // The forget button goes through hideProtocol, which opens the password screen and
            // logs the tap.
            hideProtocol();
            return;
        }
        if (id == R.id.set_paycode_btn) {
            // The controller is registered right after the screen is started; its callback acts
            // only on success with a non-empty password.
            PayPwdNavigator.startPwdActivityWithTitle(this.activity, 1000, 3000);
            PayPwdNavigator.setController(new StatusCallback() {

                @Override
                public void onComplete(boolean success, String payPwd) {
                    if (success && !TextUtils.isEmpty(payPwd)) {
                        // With fromSetPassword set, the new password is not used to pay: the offer
                        // is refreshed, the shared result listener gets 1 and an empty string, and
                        // the screen goes back.
                        if (PayCodePresenter.this.fromSetPassword) {
                            PayCodePresenter.this.view.refreshOffer();
                            IPayResultListener listener = BankCardNavigator.resultListener;
                            if (listener != null) {
                                listener.onResult(1, "");
                            }
                            PayCodePresenter.this.view.goBack();
                            return;
                        }
                        // Otherwise the new password pays at once, reusing the stored verifyCode
                        // with isFirst false.
                        PayCodePresenter.this.payWithCode(payPwd, PayCodePresenter.this.verifyCode, false);
                    }
                }
            });
            PingbackHelper.sendBlock("20", "input_paycode_card2nd", null, "set_paycode");
            StatsReporter.reportStart("pay_" + "input_paycode_card2nd", "input_paycode_card2nd", "set_paycode");
        }
    }


    @Override
    public void hideProtocol() {
        // Starts the password screen with 1002, then logs forget_paycode to both trackers.
        PayPwdNavigator.startPwdActivity(this.activity, 1002);
        PingbackHelper.sendBlock("20", "input_paycode_card2nd", null, "forget_paycode");
        StatsReporter.reportStart("pay_" + "input_paycode_card2nd", "input_paycode_card2nd", "forget_paycode");
    }


    @Override
    public void setAgreed(boolean agree) {
        // Only sets the flag that the set-paycode callback reads.
        this.fromSetPassword = agree;
    }


    @Override
    public void setTitleView(TextView title) {
        // The label passed in becomes the countdown target only after a successful SMS request.
        if (!CommonUtils.isNetworkAvailable(this.activity)) {
            this.view.showToast(this.activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();

        String cardId = this.view.getOfferDesc();
        params.put("card_id", cardId);
        String uid = UserInfoProxy.getUid();
        params.put("user_id", uid);
        String orderCode = this.view.getOfferType();
        params.put("order_code", orderCode);
        String cardValidity = this.view.getOfferCode();
        params.put("card_validity", cardValidity);
        String cardCvv2 = this.view.getOfferName();
        params.put("card_cvv2", cardCvv2);
        String platform = P2apCodes.getP2apCodeForContext(this.activity);
        params.put("platform", platform);

        String clientVersion = PayInfoUtils.getClientVersion();
        params.put("client_version", clientVersion);

        String authcookie = UserInfoProxy.getUserAuthCookie();
        params.put("authcookie", authcookie);
        // The signature is computed before sign is put in the map, so it does not cover that
        // entry; the cookie is read again for the key.
        String signature = SignUtils.signParams(params, UserInfoProxy.getUserAuthCookie());
        // The full map, sign included, is what fetchSecondCheckSms receives.
        params.put("sign", signature);
        BankCardApi.fetchSecondCheckSms(params).setCallback(new ResponseListener<WGetSmsModel>() {
            @Override
            public void onResponse(WGetSmsModel getSmsModel) {
                if (getSmsModel != null) {
                    if ("A00000".equals(getSmsModel.code)) {
                        // Stored here so that the later verify call in onAgreeClick sends it as
                        // sms_key.
                        PayCodePresenter.this.smsKey = getSmsModel.smsKey;
                        PayCodePresenter.this.countdownView = title;
                        TimerUtils.startCountdown(1000, 1000, 60, PayCodePresenter.this.timerHandler);
                    } else {
                        // A non-success code shows the server's msg, while a null body or an error
                        // shows the retry network text.
                        PayCodePresenter.this.view.showToast(getSmsModel.msg);
                    }
                } else {
                    PayCodePresenter.this.view.showToast(PayCodePresenter.this.activity.getResources().getString(R.string.p_network_error_try));
                }
            }


            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                PayCodePresenter.this.view.showToast(PayCodePresenter.this.activity.getResources().getString(R.string.p_network_error_try));
            }
        });
    }


    @Override
    public void onAgreeClick() {
        if (!CommonUtils.isNetworkAvailable(this.activity)) {
            this.view.showToast(this.activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();

        String cardValidity = this.view.getOfferCode();
        params.put("card_validity", cardValidity);
        String cardCvv2 = this.view.getOfferName();
        params.put("card_cvv2", cardCvv2);
        String orderCode = this.view.getOfferType();
        params.put("order_code", orderCode);
        String uid = UserInfoProxy.getUid();
        params.put("user_id", uid);
        String authcookie = UserInfoProxy.getUserAuthCookie();
        params.put("authcookie", authcookie);
        String cardId = this.view.getOfferDesc();
        params.put("card_id", cardId);
        // Sends the smsKey from the last successful SMS request or RISK00001 reply, or the empty
        // initial value if neither has happened.
        params.put("sms_key", smsKey);
        String smsCode = this.view.getOfferId();
        // The SMS code typed by the user is read through getOfferId.
        params.put("sms_code", smsCode);

        String platform = P2apCodes.getP2apCodeForContext(this.activity);
        params.put("platform", platform);
        String clientVersion = PayInfoUtils.getClientVersion();
        params.put("client_version", clientVersion);

        // As in setTitleView, the map is signed before sign is added to it.
        String sign = SignUtils.signParams(params, UserInfoProxy.getUserAuthCookie());
        params.put("sign", sign);
        BankCardApi.verifySmsCardPay(params).setCallback(new ResponseListener<WVerifySmsModel>() {
            @Override
            public void onResponse(WVerifySmsModel verifySmsModel) {
                if (verifySmsModel != null) {
                    if ("A00000".equals(verifySmsModel.code)) {
                        // Success hands jsonData to showOfferTip, the same view call used after a
                        // successful payment.
                        PayCodePresenter.this.view.showOfferTip(verifySmsModel.jsonData);
                    } else {
                        // Failure goes to bindOffer with an empty third argument.
                        PayCodePresenter.this.view.bindOffer(verifySmsModel.msg, verifySmsModel.code, "");
                    }
                } else {
                    PayCodePresenter.this.view.showToast(PayCodePresenter.this.activity.getResources().getString(R.string.p_network_error_try));
                }
            }


            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                PayCodePresenter.this.view.showToast(PayCodePresenter.this.activity.getResources().getString(R.string.p_network_error_try));
            }
        });
    }

}
