package vip.cashier;

import net.sydalor.NetResponse;

/**
 * Callback that takes the raw network response; the type parameter is not used by the shown
 * member.
 */
public abstract class ResultCallback<T> {
    public abstract void onResult(NetResponse response);
}
