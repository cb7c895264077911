/*
 * Posts one remote-debug result, with its operation id, error number, message and response, as a
 * one-object JSON array to the RemoteDbg host's /v5/mbd/qos_dbg path.
 */
package app.delivery;

import app.stats2.RemoteDebugRecord;
import apm.config.ApmConfig;
import logging2.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDebugDeliver extends BaseDeliver {

    /**
     * Fields are put as given, without URL encoding, and apptt is fixed at 1.
     */
    protected static String buildJsonArray(RemoteDebugRecord stats) throws JSONException, UnsupportedEncodingException {
        JSONObject jsonObject = buildJsonParams(stats);
        jsonObject.put("crpo", stats.getModuleName());
        jsonObject.put("plg", stats.getSdkVersion());
        jsonObject.put("plgv", stats.getEnvironment());

        jsonObject.put("apptt", 1);
        jsonObject.put("opid", stats.getOpid());
        jsonObject.put("errno", stats.getErrno());
        jsonObject.put("errmsg", stats.getErrmsg());
        jsonObject.put("resp", stats.getResp());

        JSONArray arr = new JSONArray();
        arr.put(jsonObject);
        return arr.toString();
    }
    public static void send(String opid, String errno, String errmsg, String resp, String sdkVersion, String envVersion) {
        try {
            Logger2.logError(String.format("[OLDebug_trace_deliver]: send opid: %s ,errno: %s ,errmsg: %s ,resp: %s", opid, errno, errmsg, resp));
            RemoteDebugRecord record = new RemoteDebugRecord(opid, errno, errmsg, resp);
            // A null SDK version falls back to the user agent and a null environment to
            // ApmConfig's extra value; an empty string is kept as it is.
            record.setSdkVersion(sdkVersion == null ? ApmConfig.getUserAgent() : sdkVersion);
            record.setEnvironment(envVersion == null ? ApmConfig.getExtra() : envVersion);
            // Any exception from building or posting is swallowed by the empty catch, so the
            // caller gets no signal.
            String jsonObj = buildJsonArray(record);
            doPost(ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("RemoteDbg") + "/v5/mbd/qos_dbg", jsonObj);
        } catch (Exception e) {
        }
    }
}
