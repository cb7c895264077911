/*
 * Reports one HTTP request's timing and result. send builds the JSON with buildJsonHttp and posts
 * it through DoPost, with no switch or sampling check, and prints any build error instead of
 * throwing it.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.HttpModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDeliver extends Deliver {

    protected static String buildJsonHttp(HttpModel model) throws JSONException, UnsupportedEncodingException {
        JSONObject root = buildJsonBase(model);
        root.put("crpo", model.getMainPlugin());
        root.put("plg", model.getPluginName());
        root.put("plgv", model.getPluginVersion());
        // Connection, timing and size values go in unencoded; only query and errmsg pass through
        // URLEncoder.
        root.put("proto", model.getProto());
        root.put("protov", model.getProtov());
        root.put("host", model.getHost());
        root.put("port", model.getPort());
        root.put("path", model.getPath());
        // query and errmsg are left out entirely when null rather than sent empty.
        if (model.getQuery() != null) {
            root.put("query", URLEncoder.encode(model.getQuery(), "UTF-8"));
        }
        // errno is converted with Integer.toString, so it travels as a JSON string: 7 becomes "7".
        root.put("errno", Integer.toString(model.getErrno()));
        if (model.getErrmsg() != null) {
            root.put("errmsg", URLEncoder.encode(model.getErrmsg(), "UTF-8"));
        }

        root.put("server_ip", model.getServerIp());
        root.put("method", model.getMethod());
        root.put("comp", model.getCompressType());
        root.put("queue_tm", model.getQueueTm());
        root.put("dns_tm", model.getDnsTm());
        root.put("tcpconn_tm", model.getTcpTm());
        root.put("ssl_tm", model.getTslTm());
        root.put("req_tm", model.getSendRequestTm());
        root.put("wait_tm", model.getWaitResponseTm());
        root.put("resp_tm", model.getReceiveResponseTm());
        root.put("conn", model.getConnection());
        root.put("http_code", model.getHttpCode());
        root.put("req_len", model.getRequestLen());
        root.put("resp_len", model.getResponseLen());
        // start_tp and total_tm come from the model here, unlike the page-start reports, which fix
        // start_tp at 0.
        root.put("start_tp", model.getStartTp());
        root.put("total_tm", model.getTotalTm());


        JSONArray array = new JSONArray();
        array.put(root);

        return array.toString();
    }


    public static void send(HttpModel model) {
        try {
            String content = buildJsonHttp(model);
            DoPost(QyApm.getPingbackProto() + "://pingback.example/v5/mbd/qos_http", content);
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }
}
