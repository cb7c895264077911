package vip.cashier;

import payment.cashier2.NetResponse;

/**
 * Callback that takes the VIP cashier's price summary of its first product, once the cashier's
 * refresh for the retain dialog has answered; the type parameter is not used by the shown member.
 */
public abstract class ResultCallback<T> {
    public abstract void onResult(NetResponse response);
}
