/*
 * Auto-renew hooks reached through PayAutoRenewInfoUtils: VIP level, a play jump and appending
 * shared request parameters.
 */
package com.iqiyi.basepay.api.interfaces;

import android.content.Context;

public interface IQYPayAutoRenewInterface {
    String getVipLevel();
    void toPlay(Context context,String type,String code);
    StringBuffer appendCommonParams(Context context, StringBuffer strB);
}
