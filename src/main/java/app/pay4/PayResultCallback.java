package app.pay4;

import app.pay5.PayError;

/** The end of a bound-card payment: the pay result, or the error that stopped it. */
public interface PayResultCallback {
    void onSuccess(Object result);

    void onError(PayError error);
}
