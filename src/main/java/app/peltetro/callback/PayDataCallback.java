/*
 * Receives payment parameters together with an ActionCallback for the caller's action.
 */
package app.peltetro.callback;

import app.callback.ActionCallback;

import payment.cashier2.PayParams;

public interface PayDataCallback {
    void onPayData(PayParams payParams, ActionCallback actionCallback);
}
