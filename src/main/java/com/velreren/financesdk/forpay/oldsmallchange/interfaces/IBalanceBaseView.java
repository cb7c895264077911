package com.velreren.financesdk.forpay.oldsmallchange.interfaces;

/**
 * What every wallet page offers its presenter {@code T}.
 */
public interface IBalanceBaseView<T> {

    void setPresenter(T presenter);

    /** Shows the loading state while a request runs. */
    void showLoading();

    /** Shows a failed request's message. */
    void showDataError(String msg);
}
