/*
 * Sends user feedback. send checks only the debug flag or the feedback switches, with no sampling
 * draw. It then wraps its arguments in a FeedbackModel and posts the JSON from buildJsonFeedback
 * through DoPost.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.model.FeedbackModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDeliver extends Deliver {

    private static Random random = new Random();

    protected static String buildJsonFeedback(FeedbackModel model) throws JSONException, UnsupportedEncodingException {
        JSONObject root = buildJsonBase(model);
        root.put("crpo", model.getMainPlugin());
        root.put("plg", model.getPluginName());
        root.put("plgv", model.getPluginVersion());
        String type = model.getType();
        // Each optional text field is left out of the object when null and is URL-encoded
        // otherwise.
        if(type != null) {
            root.put("type", URLEncoder.encode(type, "UTF-8"));
        }
        String subType = model.getSubType();
        if(subType != null) {
            root.put("subtype", URLEncoder.encode(subType, "UTF-8"));
        }
        String contact = model.getContact();
        if(contact != null) {
            root.put("contact", URLEncoder.encode(contact, "UTF-8"));
        }

        String content = model.getContent();
        if(content != null) {
            root.put("content", URLEncoder.encode(content, "UTF-8"));
        }

        Map<String, String> appData = model.getAppData();
        if(appData != null) {
            // The map becomes a JSON object whose text is then URL-encoded, so appdata travels as
            // one encoded string rather than a nested object. For example, a map {k: v} is sent as
            // the encoding of {"k":"v"}.
            JSONObject map = new JSONObject(appData);
            root.put("appdata", URLEncoder.encode(map.toString(), "UTF-8"));

        }

        JSONArray array = new JSONArray();
        array.put(root);

        return array.toString();
    }

    public static void send(String type, String subType, String contact, String content, Map<String, String> appData) {
        try {
            if (QyApm.isDebug() || (QyApm.isStarted()
                    && QyApm.isQyapmSwitch() && QyApm.isFeedbackSwitch())) {
                // Logs content and contact before building; a null argument prints as "null" here.
                AgentLog.debug(String.format("[feedback_deliver]: send [%s:%s]: %s to %s", type, subType, content, contact));
                FeedbackModel model = new FeedbackModel(type, subType, contact, content, appData);
                String sendContent = buildJsonFeedback(model);
                // Any failure while building or posting is swallowed, so callers never see it.
                DoPost(QyApm.getPingbackProto() + "://pingback.example/v5/mbd/feedback", sendContent);
            }
        } catch (Exception e){

        }
    }
}
