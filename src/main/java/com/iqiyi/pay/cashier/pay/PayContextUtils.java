/*
 * Formats an Android string resource through the pay context's activity, and returns null when the
 * context or its activity is missing.
 */
package com.iqiyi.pay.cashier.pay;

import android.support.annotation.StringRes;

public class PayContextUtils {
    public static String getStringFromContext(IPayContext payContext, @StringRes int stringRes, Object... objects) {
        if (payContext == null || payContext.getActivity() == null) {
            return null;
        }
        return payContext.getActivity().getString(stringRes, objects);
    }
}
