/*
 * Serializes the HttpModel entries of an HttpRecords batch into a JSON array and posts it
 * asynchronously. The status code in ApmConfig picks the route: 1 sends plain JSON to an overseas
 * endpoint, and any other value gzip-url-encodes the array and wraps it in begin and end tags for
 * the Http host. A response outside 200..299 stores the exact posted body in NetRecoveryStorage,
 * and recover posts a stored body synchronously while the net switch is on.
 */
package app.delivery;

import app.net4.GzipUrlEncoder;
import app.net4.HttpClient;
import app.stats2.HttpRecords;
import apm.config.ApmConfig;
import apm.storage.NetRecoveryStorage;
import pelretec.PelreTec;
import com.velreren.qyapm.agent.android.model.HttpModel;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDeliver extends BaseDeliver {

    /**
     * Evaluated once when the class is initialized, so a later change to the Http host in
     * ApmConfig does not reach this URL; the scheme is prefixed only at post time.
     */
    private final  static String httpUrl = "://" + ApmConfig.getHostUrl("Http") + "/v5/mbd/qos_http";

    /**
     * Each model becomes one object, in list order. An exception stops the loop but keeps the
     * objects already added, and a null or empty model list gives "[]".
     */
    protected static String buildJsonArray(HttpRecords stats) {
        JSONArray arr = new JSONArray();
        try {
            if (stats.getModels() != null && stats.getModels().size() > 0) {
                Iterator<HttpModel> iterator = stats.getModels().iterator();
                while (iterator.hasNext()) {
                    HttpModel m = iterator.next();

                    JSONObject jsonObject = buildJsonParams(m);
                    jsonObject.put("crpo", m.getMainPlugin());
                    jsonObject.put("plg", m.getPluginName());
                    jsonObject.put("plgv", m.getPluginVersion());

                    jsonObject.put("proto", m.getProto());
                    jsonObject.put("protov", m.getProtov());

                    jsonObject.put("host", m.getHost());
                    jsonObject.put("port", m.getPort());
                    jsonObject.put("path", m.getPath());

                    if (m.getQuery() != null) {
                        // Long values are cut to their first 1024 characters before encoding, so
                        // the encoded form can be longer; a 2000-character query sends only its
                        // first 1024 characters, with each space turned into '+'.
                        if (m.getQuery().length() > 1024) {
                            jsonObject.put("query",
                                    URLEncoder.encode(m.getQuery().substring(0, 1024), "UTF-8"));
                        } else {
                            jsonObject.put("query", URLEncoder.encode(m.getQuery(), "UTF-8"));
                        }
                    }

                    jsonObject.put("errno", Integer.toString(m.getErrno()));

                    if (m.getErrmsg() != null){
                        // Same 1024-character cut and UTF-8 encoding as the query.
                        if (m.getErrmsg().length() > 1024){
                            jsonObject.put("errmsg", URLEncoder.encode(m.getErrmsg().substring(0, 1024), "UTF-8"));
                        }else{
                            jsonObject.put("errmsg", URLEncoder.encode(m.getErrmsg(), "UTF-8"));
                        }

                    }

                    jsonObject.put("server_ip", m.getServerIp());

                    jsonObject.put("method", m.getMethod());
                    jsonObject.put("comp", m.getCompressType());
                    jsonObject.put("queue_tm", m.getQueueTm());
                    jsonObject.put("dns_tm", m.getDnsTm());
                    jsonObject.put("tcpconn_tm", m.getTcpTm());
                    jsonObject.put("ssl_tm", m.getTslTm());
                    jsonObject.put("req_tm", m.getSendRequestTm());

                    jsonObject.put("wait_tm", m.getWaitResponseTm());

                    jsonObject.put("resp_tm", m.getReceiveResponseTm());

                    jsonObject.put("conn", m.getConnection());
                    jsonObject.put("http_code", m.getHttpCode());
                    jsonObject.put("req_len", m.getRequestLen());
                    jsonObject.put("resp_len", m.getResponseLen());

                    jsonObject.put("start_tp", m.getStartTp());
                    jsonObject.put("total_tm", m.getTotalTm());
                    jsonObject.put("fixed_sr", m.getFixedSampleRate());

                    if (m.getAppType() != null) {
                        jsonObject.put("apptt", m.getAppType());
                    }

                    // Keys from the extra JSON string overwrite fields set above with the same
                    // name, and the string may carry berrno, which the next step reads. A
                    // malformed string is logged and skipped, and the rest of the record is still
                    // sent.
                    if (m.getExtra() != null && !m.getExtra().equals("")) {
                        try {
                            JSONObject extra = new JSONObject(m.getExtra());
                            Iterator iterator1 = extra.keys();
                            while (iterator1.hasNext())
                            {
                                String key = (String)iterator1.next();
                                jsonObject.put(key, extra.get(key));
                            }
                        } catch (JSONException e)
                        {
                            PelreTec.logHttpError("HttpDeliver parse extra json error : " +
                                    e.toString());
                        }
                    }
                    // successful requests without a business error don't report the query
                    try {
                        // Starting at -1 means a record without berrno, or whose berrno can't be
                        // read as a long, keeps its query even on HTTP 200. The query is blanked
                        // only when errno is 0, http_code is the string "200" and berrno is 0.
                        long businessret = -1;
                        if (jsonObject.has("berrno")) {
                            businessret = jsonObject.getLong("berrno");
                        }
                        if (m.getErrno() == 0 && m.getHttpCode() != null && m.getHttpCode().equals("200") && businessret == 0) {
                            jsonObject.put("query", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // international reporting
                    if (ApmConfig.getStatusCode() == 1) {
                        jsonObject.put("t","11");
                        jsonObject.put("ct","http_intl");
                    }
                    if (PelreTec.isEnabled()) {
                        PelreTec.logHttpError("HttpDeliver, add http json to arrary  : "
                                + jsonObject.toString());
                    }
                    arr.put(jsonObject);
                }
            }
        } catch (Exception e) {
            PelreTec.logHttpError("HttpDeliver, buildJsonHttp exception !!!");
            e.printStackTrace();
        }
        return arr.toString();
    }

    public static void send(HttpRecords stats) {
        try {
            // temp_url carries no scheme; ApmConfig.getScheme() is prefixed only when posting.
            String temp_url = httpUrl;
            String jsonObj = "";
            if (ApmConfig.getStatusCode() == 1) {
                temp_url = "://overseas-log.example/evt";
                jsonObj = buildJsonArray(stats);
            } else {
                String encBuf = GzipUrlEncoder.gzipUrlEncode(buildJsonArray(stats), "UTF-8");
                // If encoding fails, the batch is dropped: nothing is posted and nothing is stored
                // for recovery.
                if (encBuf == null) {
                    return;
                }
                jsonObj = "---HTTP-BEGIN-TAG---" + encBuf + "---HTTP-END-TAG---";
            }
            PelreTec.logHttpError("HttpDeliver," + temp_url + " : " + jsonObj);

            // Final copy so the callback can store the exact body that was posted, tags included.
            final String body = jsonObj;

            doPostAsync(ApmConfig.getScheme() + temp_url, jsonObj, new HttpClient.Callback2() {
                @Override
                public void callback(int responseCode) {
                    if (responseCode >= 200 && responseCode <= 299) {
                        PelreTec.logHttpError("HttpDeliver, request response code : "
                                + responseCode);
                    } else {
                        PelreTec.logHttpError("HttpDeliver, request response code : "
                                + responseCode);

                        // Saved under a random key with a fixed suffix; the value is the plain or
                        // wrapped body as sent.
                        String id = UUID.randomUUID().toString() + "_httpDeliver";
                        NetRecoveryStorage.getInstance().save(id, body);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a stored body synchronously. It is sent exactly as it was saved, since any begin/end
     * tags are already part of it.
     */
    public void recover(String jsonObj) {
        if (jsonObj == null || jsonObj.equals("")) {
            return;
        }
        // The endpoint follows the status code at recovery time, not the one in force when the
        // body was saved.
        String temp_url = httpUrl;
        if (ApmConfig.getStatusCode() == 1) {
            temp_url = "://overseas-log.example/evt";
        }
        try {
            if (ApmConfig.isNetEnabled()) {
                PelreTec.logHttpError("HttpDeliver, recovery  " + temp_url + jsonObj);
                doPostSync(ApmConfig.getScheme() + temp_url, jsonObj);
            } else {
                PelreTec.logHttpError("HttpDeliver, recovery " + temp_url
                        + " recovery switch false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
