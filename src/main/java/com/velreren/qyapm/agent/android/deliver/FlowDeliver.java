/*
 * Sends traffic statistics with no switch or sampling check. The base fields plus sttm and edtm go
 * in the URL query, while the post body carries one JSON entry per item.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.FlowModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowDeliver extends Deliver {

    private static String buildItemsJson(FlowModel model) throws JSONException, UnsupportedEncodingException {
        JSONArray array = new JSONArray();
        // Each map key becomes an encoded urlre alongside that item's cnt and sz. An empty map
        // yields "[]".
        for (Map.Entry<String, FlowModel.FlowModelItem> entry : model.getItems().entrySet()) {
            JSONObject root = new JSONObject();
            root.put("urlre", URLEncoder.encode(entry.getKey(), "UTF-8"));
            root.put("cnt", entry.getValue().getCnt());
            root.put("sz", entry.getValue().getSz());
            array.put(root);
        }
        return array.toString();
    }

    private static String buildQueryString(FlowModel model) throws UnsupportedEncodingException {
        StringBuilder sb = buildQueryBase(model);
        sb.append("&sttm=").append(model.getSttm())
        .append("&edtm=").append(model.getEdtm());
        return sb.toString();
    }


    public static void send(FlowModel model) {
        try {
            String queryString = buildQueryString(model);

            // The URL ends in "?" and the query from buildQueryBase starts with "p1=", so plain
            // concatenation gives a well-formed URL.
            String serverUrl = QyApm.getPingbackProto() + "://pingback.example/v5/mbd/qos_flow?";
            String jsonContent = buildItemsJson(model);
            DoPost(serverUrl + queryString, jsonContent);
        } catch ( Exception e) {

        }
    }
}
