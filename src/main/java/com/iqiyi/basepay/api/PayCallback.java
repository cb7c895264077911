package com.iqiyi.basepay.api;

/**
 * What the pay SDK hands the host's Baidu, finance and bind-type hooks so that they can answer
 * later; the SDK itself calls nothing on it, the host's implementation decides what it hears.
 */
public interface PayCallback {
}
