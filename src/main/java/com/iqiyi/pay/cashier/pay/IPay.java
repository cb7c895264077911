package com.iqiyi.pay.cashier.pay;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;

/**
 * One way of paying, picked by pay type: pay() runs it and reports through the
 * callback; reInvoke() hands it data when the user comes back from an outside pay app.
 */
public interface IPay<Arg, Result> {

    void pay(Arg arg, IPayCallback<Arg, Result> callback);

    void reInvoke(Object data);

    boolean isRunning();

    void clear();

    /**
     * The end of one pay: success with the queried result, or an error (whose info may be null).
     */
    interface IPayCallback<Arg, Result> {
        void onSuccess(Arg arg, Result result);

        void onActionError(Arg arg, PayErrorInfo info);
    }
}
