/*
 * Handles the reply to a fingerprint challenge request. It dismisses the dialog, pulls the
 * challenge string out of the reply's JSON data and hands it to the signer, whose callback
 * continues the payment. It keeps the presenter, the order and the pay type so PassportCallback
 * can reach them after signing. Every path that does not start signing ends in the view's retry,
 * and code ERR00023 also sends a close request first.
 */
package app.bindcard;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.bankcard.models.FingerprintForPayResponse;
import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

import fingerprint.pay.FingerprintRequests;
import app.http3.ResponseListener;
import logging4.Logger2;
import passportsign.PassportSigner;
import app.payment.PayStatsReporter;

class ChallengeCallback implements ResponseListener<FingerprintForPayResponse> {

    final FingerprintPayPresenter presenter;
    final OrderInfoModel model;
    /**
     * The pay type code from onOrderStatus, sent later as text with the pay request.
     */
    final int payType;

    ChallengeCallback(FingerprintPayPresenter presenter, OrderInfoModel model, int payType) {
        this.presenter = presenter;
        this.model = model;
        this.payType = payType;
    }

    @Override
    public void onResponse(FingerprintForPayResponse data) {
        presenter.view.dismissDialog();
        // A null body, or a success with empty data, dismisses the dialog and offers a retry.
        if (data != null) {
            if ("SUC00000".equals(data.code)) {
                if (!TextUtils.isEmpty(data.data)) {
                    String challenge;
                    try {
                        // The data field is itself JSON text. getString throws when uafRequest is
                        // absent, which lands in the catch below.
                        challenge = new JSONObject(data.data).getString("uafRequest");
                    } catch (JSONException e) {
                        Logger2.logException(e);
                        // If parsing fails, signing does not start and a retry is offered.
                        presenter.view.onRetry();
                        return;
                    }
                    Logger2.debug(FingerprintPayPresenter.TAG, "getChallenge:" + challenge);
                    PayStatsReporter.reportPayResult("input_fingerprint", "");
                    PassportSigner.sign(challenge, new PassportCallback(this));
                    return;
                }
            } else {
                if ("ERR00023".equals(data.code)) {
                    // The close request's reply is ignored, and retry is offered right after the
                    // request is sent.
                    FingerprintRequests.closeRequest().setCallback(new EmptyResponseCallback(this));
                }
            }
        }
        presenter.view.onRetry();
    }

    @Override
    public void onError(Exception e) {
        presenter.view.dismissDialog();
        presenter.view.onRetry();
    }
}
