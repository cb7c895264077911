/*
 * Holds the helpers shared by the delivery classes. buildJsonBase and buildQueryBase write the
 * same device and app fields, one as a JSON object and one as a query string. The three post
 * methods send a payload as a "msg=" form body through HttpClient. Subclasses add their own keys
 * to the base object, wrap it in a one-element JSON array and pick a post method.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.log.Logger;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.model.BaseModel;
import com.velreren.qyapm.agent.android.utils.HttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Deliver {

    /**
     * Only os, brand and ua_model are URL-encoded; the other values go in exactly as the model
     * returns them.
     */
    protected static JSONObject buildJsonBase(BaseModel model) throws JSONException, UnsupportedEncodingException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("p1", model.getPlatform());
        jsonObject.put("u", model.getDeviceId());
        jsonObject.put("pu", model.getUserId());
        jsonObject.put("os", URLEncoder.encode(model.getOsVersion(), "UTF-8"));
        jsonObject.put("v", model.getAppVersion());
        jsonObject.put("pchv", model.getPatchVersion());
        jsonObject.put("mkey", model.getChannelId());
        jsonObject.put("net_work", model.getNetWork());
        jsonObject.put("brand", URLEncoder.encode(model.getDeviceBrand(), "UTF-8"));
        jsonObject.put("ua_model", URLEncoder.encode(model.getDeviceName(), "UTF-8"));
        return jsonObject;
    }

    /**
     * Returns the builder rather than a string so callers can append more "&key=value" pairs. It
     * starts with "p1=" and has no leading "?".
     */
    protected static StringBuilder buildQueryBase(BaseModel model) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append("p1=").append(model.getPlatform())
                .append("&u=").append(model.getDeviceId())
                .append("&pu=").append(model.getUserId())
                .append("&os=").append(URLEncoder.encode(model.getOsVersion(), "UTF-8"))
                .append("&v=").append(model.getAppVersion())
                .append("&pchv=").append(model.getPatchVersion())
                .append("&mkey=").append(model.getChannelId())
                .append("&net_work=").append(model.getNetWork())
                .append("&brand=").append(URLEncoder.encode(model.getDeviceBrand(), "UTF-8"))
                .append("&ua_model=").append(URLEncoder.encode(model.getDeviceName(), "UTF-8"));
        return builder;
    }

    protected static void DoPost(String url, String content) {
        try {
            AgentLog.debug("[Deliver]: send reporter: " + url + " : " + content);
            Logger.d2("Deliver.DoPost()");
            // Logs the URL and payload before the asynchronous send. Failures are printed and
            // logged, never thrown to the caller.
            HttpClient.getInstance().sendASyncPostRequest(url, "msg=" + content, null);
        } catch (Exception e) {

            e.printStackTrace();
            Logger.d2("Deliver.DoPost() exception:" + e.getMessage());
        }
    }

    protected static void DoPostSync(String url, String content) {
        try {
            // Same "msg=" body as DoPost, but sent through sendSyncRequest with method POST;
            // exceptions are dropped.
            HttpClient.getInstance().sendSyncRequest(url, "POST", "msg=" + content, null);
        } catch (Exception e) {

        }
    }

    protected static void DoPostQuiet(String url, String content) {
        try {
            // Same request as DoPost without any logging; exceptions are dropped.
            HttpClient.getInstance().sendASyncPostRequest(url, "msg=" + content, null);
        } catch (Exception e) {

        }
    }
}
