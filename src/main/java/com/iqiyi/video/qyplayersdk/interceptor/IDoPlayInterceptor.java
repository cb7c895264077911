package com.iqiyi.video.qyplayersdk.interceptor;

/**
 * Interceptor of the player's doPlay calls, set on the player controller; its callers name only the type.
 */
public interface IDoPlayInterceptor {
}
