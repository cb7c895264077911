/*
 * Calls the static appoint method of AppointmentUtil by reflection and logs any failure instead of
 * passing it on to the caller.
 */
package com.norvabex.cupid.utils;

import android.util.Log;

import com.norvabex.ads.widget.AppointmentUtil;
import com.norvabex.cupid.Cupid;

import java.lang.reflect.Method;

public class CallAdsClientFun {
    /**
     * 预约
     * @param param 参数
     */
    public static void callAppointmentUtil(String param) {
        try {
            // A missing method or an exception thrown inside appoint is caught below, so the
            // caller never sees it.
            Method method = AppointmentUtil.class.getMethod("appoint",String.class);
            method.invoke(null,param);
        } catch (Throwable t) {
            Log.e(Cupid.LOG_TAG,"callAppointmentUtil",t);
        }
    }
}
