package com.iqiyi.vipbase.callback;

/**
 * Result of a VIP-side request or page event: onSuccess with the result, onError with a message
 * (may be null).
 */
public interface IVipCallback<T> {
    void onSuccess(T result);

    void onError(String error);
}
