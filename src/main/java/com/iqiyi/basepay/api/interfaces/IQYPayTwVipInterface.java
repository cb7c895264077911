/*
 * Binding-type and VIP expiry hooks that PayTwVipInfoUtils forwards to.
 */
package com.iqiyi.basepay.api.interfaces;

import com.iqiyi.basepay.api.PayCallback;

public interface IQYPayTwVipInterface {
    void getUserBindType(PayCallback callback);
    void setUserBindType(String type);
    boolean isVipExpired();
    String getVipDeadline();
}
