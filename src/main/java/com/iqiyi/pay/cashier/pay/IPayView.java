package com.iqiyi.pay.cashier.pay;

/**
 * view as Activity, Fragment,View and so on
 */
public interface IPayView {

    /**
     * The meaning of status is defined by the caller.
     */
    void showLoading(int status);

    void dismissLoading();

    void close();
}
