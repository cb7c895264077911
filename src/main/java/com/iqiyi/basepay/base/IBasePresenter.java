package com.iqiyi.basepay.base;

/**
 * The presenter side of a pay page's contract; each contract names the calls of its own.
 */
public interface IBasePresenter {
}
