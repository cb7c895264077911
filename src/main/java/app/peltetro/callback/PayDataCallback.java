package app.peltetro.callback;

import actions.ActionCallback;

import payment.PayParams;

/**
 * Receives pay parameters along with the callback for the action that follows.
 */
public interface PayDataCallback {
    void onPayData(PayParams payParams, ActionCallback actionCallback);
}
