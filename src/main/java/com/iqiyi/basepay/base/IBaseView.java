package com.iqiyi.basepay.base;

/**
 * A pay page of a contract: its presenter hands itself to the page when it is made.
 */
public interface IBaseView<T> {
    void setPresenter(T presenter);
}
