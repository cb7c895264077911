/*
 * Receives the reply to the fingerprint close request and discards both outcomes. It holds the
 * challenge callback but never reads it.
 */
package app.bindcard;

import com.iqiyi.finance.fingerprintpay.model.BaseFingerprintPayResponse;

import app.http3.ResponseListener;

class EmptyResponseCallback implements ResponseListener<BaseFingerprintPayResponse> {

    final ChallengeCallback challenge;

    EmptyResponseCallback(ChallengeCallback challenge) {
        this.challenge = challenge;
    }

    @Override
    public void onResponse(BaseFingerprintPayResponse response) {

    }

    @Override
    public void onError(Exception e) {

    }
}
