/*
 * Declares the hooks a crash reporter needs: an upload switch, a report builder and a crash
 * notification.
 */
package app.crashreport;

import org.json.JSONObject;

public interface CrashCallback {
    boolean isUploadEnabled();
    JSONObject buildReport(String stackTrace, boolean isNative, int signalCode);
    void onCrash(JSONObject reportJson, int crashType, String crashId);
}
