/*
 * A CrashCallback that builds no report (it returns null) and keeps upload disabled. On each crash
 * it only writes a debug log line with the crash type and message.
 */
package app.crashreport;

import org.json.JSONObject;

public class CrashLogCallback implements CrashCallback {
    @Override
    public JSONObject buildReport(String crashStack, boolean isNative, int messageType) {
        return null;
    }

    @Override
    public boolean isUploadEnabled() {
        return false;
    }

    @Override
    public void onCrash(JSONObject report, int crashType, String message) {
        logging.DebugLog.log("Xcrash.callback", "crash happened:", crashType, message);
    }
}
