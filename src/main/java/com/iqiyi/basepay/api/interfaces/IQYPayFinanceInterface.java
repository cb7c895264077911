/*
 * Finance registration and login entry points, called by PayFinanceInfoUtils after it checks
 * QYPayManager for a registered instance.
 */
package com.iqiyi.basepay.api.interfaces;

import android.content.Context;

import com.iqiyi.basepay.api.PayCallback;

public interface IQYPayFinanceInterface {
    void      toPayRegister(Context context, String couponCode);
    void      toLoginPage(Context context, PayCallback callback);
}
