/*
 * A fingerprint-password page that intercepts the back key, animates its transitions and forwards
 * its outcome to PayCallbackHolder.pendingCallback. Leaving reports -199 and pops back. A
 * verification result is passed through unchanged and closes the whole activity.
 */
package app.pwd;

import app.callback3.ResultCallback;
import app.pay.card.FingerprintPasswordFragment;
import smallchange.PayCallbackHolder;
import logging4.Logger2;

public class FingerprintPayRecommendState extends FingerprintPasswordFragment {
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    protected boolean shouldAnimateTransition() {
        return true;
    }

    @Override
    public void onLeave() {
        Logger2.debug("PlusFingerprintPayRecommandState", "onSupportKeyBack:resultCode:-199");
        ResultCallback _callback = PayCallbackHolder.pendingCallback;
        if (_callback != null) {
            _callback.onResult(-199, "");
        }
        goBack();
    }

    @Override
    public void onVerifyResult(int resultCode) {

        Logger2.debug("PlusFingerprintPayRecommandState", "finishPage:resultCode:" + resultCode);
        ResultCallback _callback = PayCallbackHolder.pendingCallback;
        if (_callback != null) {
            _callback.onResult(resultCode, "");
        }
        // Uses finish() rather than goBack(), so the host activity closes, not just this page.
        getActivity().finish();
    }
}
