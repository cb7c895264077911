/*
 * Public entry points that hand each appointment operation to a shared executor, so callers return
 * at once while AppointmentManager does its database and network work on the executor's threads.
 */
package com.norvabex.ads.widget;

import com.norvabex.ads.internal.common.Logger;

import org.json.JSONObject;

import executor2.ExecutorHolder;

public class AppointmentUtil {
    public static void appoint(String requestInfo) {
        ExecutorHolder.getExecutor().execute(() -> AppointmentManager.getInstance().addAppointment(requestInfo));
    }

    public static void checkDownload(boolean isAppointmentAdd) {
        ExecutorHolder.getExecutor().execute(() -> AppointmentManager.getInstance().tryRefresh(isAppointmentAdd));
    }

    /**
     * The string must be a JSON object whose apkName field selects the entries to remove; parse
     * errors are logged, not thrown.
     */
    public static void delete(String adsDownloadStr) {
        ExecutorHolder.getExecutor().execute(() -> {
            try {
                JSONObject object = new JSONObject(adsDownloadStr);
                AppointmentManager.getInstance().deleteAppointment(object.optString("apkName"));
            } catch (Exception e) {
                Logger.logErrorWithThrowable("AppointmentUtil", e);
            }
        });
    }
}
