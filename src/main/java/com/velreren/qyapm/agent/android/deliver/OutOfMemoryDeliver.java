/*
 * Reports an out-of-memory event. send builds a JSON object with its own field set instead of
 * using buildJsonBase, then wraps it in an array. It posts through DoPostSync, the only sender in
 * these files that uses the synchronous request, and any exception is dropped.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.OutOfMemoryModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutOfMemoryDeliver extends Deliver {
    public static void send(OutOfMemoryModel outOfMemoryModel) {
        try {
            String serverUrl = QyApm.getPingbackProto() + "://pingback.example/qos";
            String jsonContent = buildJsonOutOfMemory(outOfMemoryModel);
            DoPostSync(serverUrl, jsonContent);
        } catch ( Exception e) {

        }

    }

    private static String buildJsonOutOfMemory(OutOfMemoryModel model) throws UnsupportedEncodingException, JSONException {
        JSONObject root = new JSONObject();
        // Unlike buildJsonBase, this object puts the OS version under osv rather than os, and it
        // adds fixed ct and t values.
        root.put("u", model.getDeviceId());
        root.put("pu", model.getUserId());
        // rn and stime each read the clock separately, so they can differ by a millisecond or
        // more.
        root.put("rn", System.currentTimeMillis());
        root.put("p1", model.getPlatform());
        root.put("v", model.getAppVersion());
        root.put("stime", System.currentTimeMillis());
        root.put("ct", "qos_mem");
        root.put("t", "11");
        root.put("mkey", model.getChannelId());
        root.put("pchv", model.getPatchVersion());
        root.put("osv", URLEncoder.encode(model.getOsVersion(), "UTF-8"));
        root.put("brand", URLEncoder.encode(model.getDeviceBrand(), "UTF-8"));
        root.put("ua_model", URLEncoder.encode(model.getDeviceName(), "UTF-8"));
        root.put("net_work", model.getNetWork());
        // pname through maxmem are copied from the model unencoded.
        root.put("pname", model.getPname());
        root.put("tlog", model.getTlog());
        root.put("ttm", model.getTtm());
        root.put("tstat", model.getTstat());
        root.put("tcnt", model.getTcnt());
        root.put("terror", model.getTerror());
        root.put("hsize", model.getHsize());
        root.put("maxmem", model.getMaxmem());

        JSONArray array = new JSONArray();
        array.put(root);

        return array.toString();
    }
}
