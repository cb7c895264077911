package com.iqiyi.pay.cashier.pay;

import android.app.Activity;

/**
 * 支付上下文环境（参数）
 */
public interface IPayContext {
    /**
     * May return null after the owning PayCenter is cleared.
     */
    Activity getActivity();

    /**
     * @param <T>           {@code requiredClass} 的泛型
     * @return 强类型的 ExtraService， 当不存在时， 返回 null
     */
    <T> T getExtraService(Class<T> requiredClass);

    IPayView getPayView();
}
