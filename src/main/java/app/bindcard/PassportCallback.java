/*
 * Receives the signer's result and continues the fingerprint payment. A non-empty token is stored
 * on the presenter and sent through processPay with an empty password and SMS code. An empty token
 * offers a retry instead. The other two outcomes are forwarded to the view.
 */
package app.bindcard;

import android.text.TextUtils;

import logging4.Logger2;
import passportauth.SignCallback;

class PassportCallback implements SignCallback {

    final ChallengeCallback challenge;

    PassportCallback(ChallengeCallback challenge) {
        this.challenge = challenge;
    }

    @Override
    public void onSignFailed(String signToken) {
        if (!TextUtils.isEmpty(signToken)) {
            challenge.presenter.signToken = signToken;
            challenge.presenter.processPay("input_fingerprint", challenge.model, "", "", "", signToken, String.valueOf(challenge.payType));
        } else {
            challenge.presenter.view.onRetry();
            Logger2.debug("BankCardActivityPresenter", "sign challenge is null from passport");
        }
    }

    @Override
    public void onSmsRequired() {
        challenge.presenter.view.onDismiss();
    }

    @Override
    public void onCancel() {
        challenge.presenter.view.onCancel();
    }
}
