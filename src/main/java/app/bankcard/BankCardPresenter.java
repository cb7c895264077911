/*
 * Drives a bank card payment authorised by fingerprint and reports each step to a RiskSmsView.
 * handlePayWay checks whether a fingerprint is available. payByFingerprint stores the card, order
 * and auth type, fetches a challenge, and runs fingerprint authentication on it. A signed
 * challenge leads to requestPay, which sends the payment and routes the response code to the view
 * or to the navigator's result listener. These steps run in asynchronous callbacks and pass state
 * through fields, so payByFingerprint must run before requestPay, and setVerifyMode must run
 * before a response arrives.
 */
package app.bankcard;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.finance.fingerprintpay.model.BaseFingerprintPayResponse;
import com.velreren.financesdk.forpay.bankcard.models.FingerprintForPayResponse;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;

import app.http3.ResponseListener;
import bankcard.contract.RiskSmsView;
import bankpay.BankCardApi;
import fingerprint.callback.FingerprintAuthCallback;
import fingerprint.listener.FingerprintListener;
import fingerprint.helper.FingerprintHelper;
import fingerprint.pay.FingerprintRequests;
import forpay.ui.CommonUtils;
import listeners.StatusCallback;
import listeners.ValueListener;
import logging4.Logger2;
import pay.fragment.ActionState;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardPresenter implements ActionState {

    /**
     * cardId, orderCode and authType are set by payByFingerprint and read later by requestPay and
     * buildRiskSmsRequest.
     */
    private String cardId;
    /**
     * Filled from the fingerprint authentication result and sent with both the payment and the
     * risk SMS request.
     */
    private String signChallenge;
    private int authType;
    private String orderCode;
    /**
     * Stored from a RISK00001 response and copied into the risk SMS request built right after.
     */
    private String smsKey;
    /**
     * Defaults to 0; only 0 and 1 lead to showRiskResult when a response code matches no other
     * branch.
     */
    private int verifyMode;

    RiskSmsView view;

    public BankCardPresenter(RiskSmsView view) {
        this.view = view;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public boolean isActionEnabled() {
        // It handles no clicks, so there is no action to enable.
        return false;
    }

    /**
     * Called with null pwd and smsCode from the fingerprint path; the second argument to
     * payBankCard is always null here.
     */
    private void requestPay(String pwd, String smsCode) {
        view.showLoading();
        BankCardApi.payBankCard(cardId, null, orderCode, pwd, smsCode, signChallenge, String.valueOf(authType))
                .setCallback(new ResponseListener<WBankCardPayModel>() {
                    @Override
                    public void onError(Exception e) {
                        logging4.Logger2.logException(e);
                        // On failure the view gets showSendSuccess, matching the showLoading
                        // above, and then an SMS error.
                        view.showSendSuccess();
                        view.showSmsError();
                    }

                    @Override
                    public void onResponse(WBankCardPayModel responseData) {
                        // Called first on every response, whatever the code, to pair with
                        // showLoading.
                        view.showSendSuccess();
                        if (responseData != null) {
                            // A00000 hands the response JSON to the shared result listener with
                            // code 1, if one is set, and then closes the view in either case.
                            if ("A00000".equals(responseData.code)) {
                                if (BankCardNavigator.resultListener != null) {
                                    BankCardNavigator.resultListener.onResult(1, responseData.jsonData);
                                }
                                view.goBack();
                            } else if ("FP00001".equals(responseData.code) || "FP00002".equals(responseData.code)
                                    || "FP00003".equals(responseData.code) || "FP00004".equals(responseData.code)
                                    || "FP00005".equals(responseData.code)) {
                                view.showSmsError();
                            } else if ("RISK00001".equals(responseData.code)) {
                                smsKey = responseData.sms_key;
                                view.requestRiskSms(buildRiskSmsRequest(responseData));
                            } else {
                                // For any other code, verify mode 1 always shows a failed risk
                                // result. Mode 0 shows a passed one only when pwd is empty by
                                // CommonUtils.isEmptyString, and any other mode shows nothing
                                // more.
                                if (verifyMode == 1) {
                                    view.showRiskResult(false, responseData.msg);
                                } else if (verifyMode == 0) {
                                    if (CommonUtils.isEmptyString(pwd)) {
                                        view.showRiskResult(true, responseData.msg);
                                    } else {
                                        view.showRiskResult(false, responseData.msg);
                                    }
                                }
                            }
                        } else {
                            // A null response is treated like a rejected SMS.
                            view.showSmsError();
                        }
                    }
                });
    }

    /**
     * Builds the request from the current fields, with a blank password, and attaches the whole
     * pay response.
     */
    private BankPayRiskSmsRequestMode buildRiskSmsRequest(WBankCardPayModel model) {
        BankPayRiskSmsRequestMode mode = new BankPayRiskSmsRequestMode();
        mode.cardId = cardId;
        mode.orderCode = orderCode;
        mode.password = "";
        mode.bankCardPayModel = model;
        mode.smsKey = smsKey;
        mode.signChallenge = signChallenge;
        mode.authType = authType;
        return mode;
    }

    /**
     * Type 1 queries the fingerprint and reports (1, fingerprintId) or (0, -1). Any other type
     * reports (0, -1) at once on the calling thread; for example, type 2 gives (0, -1).
     */
    public void handlePayWay(int type, final ValueListener listener) {
        Logger2.debug("BankCardActivityPresenter", "handlePayWay:" + type);
        if (type == 1) {
            FingerprintHelper.queryFingerprint(new FingerprintListener() {
                @Override
                public void onResult(boolean result, int fingerprintId) {
                    Logger2.debug("BankCardActivityPresenter", "queryFingerprint:" + result);
                    if (result) {
                        listener.onValueChanged(1, fingerprintId);
                    } else {
                        listener.onValueChanged(0, -1);
                    }
                }
            });
        } else {
            listener.onValueChanged(0, -1);
        }
    }

    /**
     * The arguments go into fields before the request, so the callbacks and requestPay use them; a
     * second call overwrites them.
     */
    public void payByFingerprint(int authType, String cardId, String orderCode, final StatusCallback statusCallback) {
        Logger2.debug("BankCardActivityPresenter", "payByFingerprint:" + authType);
        this.authType = authType;
        this.cardId = cardId;
        this.orderCode = orderCode;
        view.showLoading();

        // authType is sent as a string, so 3 becomes "3".
        BankCardApi.fetchFingerprintChallenge(String.valueOf(authType)).setCallback(new ResponseListener<FingerprintForPayResponse>() {
            @Override
            public void onError(Exception error) {
                view.showSendSuccess();
                statusCallback.onValueChanged(0, -1);
            }

            @Override
            public void onResponse(FingerprintForPayResponse response) {
                view.showSendSuccess();
                if (response != null) {
                    // Only SUC00000 with non-empty data proceeds to authentication; every other
                    // path reports (0, -1).
                    if ("SUC00000".equals(response.code)) {
                        if (!TextUtils.isEmpty(response.data)) {
                            String challenge = "";
                            // If parsing fails or uafRequest is absent, challenge stays "" and
                            // authentication still starts with it.
                            try {
                                JSONObject data = new JSONObject(response.data);
                                challenge = data.getString("uafRequest");
                            } catch (JSONException e) {
                                logging4.Logger2.logException(e);
                            }

                            Logger2.debug("BankCardActivityPresenter", "getChallenge:" + challenge);

                            // Relays start and stop to statusCallback. A non-empty signed
                            // challenge is stored before requestPay, which reads the field; an
                            // empty one reports (0, -1).
                            FingerprintAuthCallback callback = new FingerprintAuthCallback() {
                                @Override
                                public void onAuthStart() {
                                    statusCallback.onStart();
                                }

                                @Override
                                public void onAuthResult(String challenge) {
                                    if (!TextUtils.isEmpty(challenge)) {
                                        signChallenge = challenge;
                                        requestPay(null, null);
                                    } else {
                                        statusCallback.onValueChanged(0, -1);
                                        Logger2.debug("BankCardActivityPresenter", "sign challenge is null from passport");
                                    }
                                }

                                @Override
                                public void onAuthStop() {
                                    statusCallback.onStop();
                                }
                            };
                            FingerprintHelper.authenticate(challenge, callback);
                        } else {
                            statusCallback.onValueChanged(0, -1);
                        }
                    } else {
                        // ERR00023 also sends a close request whose callbacks ignore both
                        // outcomes, and reports (0, -1) without waiting for it.
                        if ("ERR00023".equals(response.code)) {
                            FingerprintRequests.closeRequest().setCallback(new ResponseListener<BaseFingerprintPayResponse>() {
                                @Override
                                public void onError(Exception e) {
                                }

                                @Override
                                public void onResponse(BaseFingerprintPayResponse responseData) {
                                }
                            });
                        }
                        statusCallback.onValueChanged(0, -1);
                    }
                } else {
                    statusCallback.onValueChanged(0, -1);
                }
            }
        });
    }

    /**
     * Read only in requestPay's fallback branch, when the response code matches none of the named
     * codes.
     */
    public void setVerifyMode(int verifyMode) {
        this.verifyMode = verifyMode;
    }
}
