/*
 * Reports page start times to one endpoint through three senders that differ by pagetype.
 * send(pageName, time) uses 0, send(pageName, url, time) uses 1 and also records the URL's host,
 * and sendRN uses 2. Every sender gates on the debug flag or on the UI monitor switches and
 * sampling rate, builds on buildJsonBase, and posts a one-element array through DoPost. Any
 * exception, including a malformed URL, drops the report.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.model.TraceModel;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceDeliver extends Deliver {

    /**
     * One instance serves the sampling draw of all three senders.
     */
    private static Random random = new Random();

    protected static String buildJsonStartup(TraceModel model) throws JSONException, UnsupportedEncodingException {
        JSONObject root = buildJsonBase(model);
        root.put("crpo", model.getMainPlugin());
        root.put("plg", model.getPluginName());
        root.put("plgv", model.getPluginVersion());
        root.put("pagename", model.getTag());
        root.put("total_tm", model.getTime());
        // start_tp is fixed at 0 in all three page-start reports.
        root.put("start_tp", 0);
        root.put("pagetype", 0);

        JSONArray array = new JSONArray();
        array.put(root);

        return array.toString();
    }

    public static void send(String pageName, long time) {
        try {
            // A page passes with probability rate/base. For base 1000 and rate 50, only draws 0 to
            // 49 pass, which is about one in twenty.
            if (QyApm.isDebug() || (QyApm.isStarted()
                    && QyApm.isQyapmSwitch() && QyApm.isUIMonitorSwitch()
                    && QyApm.getUIMonitorSamplingRate() != 0
                    && random.nextInt(QyApm.getUIMonitorSamplingRateBase())
                        < QyApm.getUIMonitorSamplingRate())) {
                AgentLog.debug(String.format("[trace_deliver]: send %s: %d ms", pageName, time));
                TraceModel model = new TraceModel(pageName, time);
                String sendContent = buildJsonStartup(model);
                DoPost(QyApm.getPingbackProto() + "://pingback.example/v5/mbd/qos_pagestart", sendContent);
            }
        } catch (Exception e){

        }
    }

    public static void send(String pageName, String url, long time) {
        try {
            if (QyApm.isDebug() || (QyApm.isStarted()
                    && QyApm.isQyapmSwitch() && QyApm.isUIMonitorSwitch()
                    && QyApm.getUIMonitorSamplingRate() != 0
                    && random.nextInt(QyApm.getUIMonitorSamplingRateBase())
                        < QyApm.getUIMonitorSamplingRate())) {
                TraceModel traceModel = new TraceModel(pageName, time);
                // Builds the object inline instead of calling buildJsonStartup, because pagetype
                // and pageinfo differ. No debug log is written on this path.
                JSONObject root = buildJsonBase(traceModel);
                root.put("crpo", traceModel.getMainPlugin());
                root.put("plg", traceModel.getPluginName());
                root.put("plgv", traceModel.getPluginVersion());
                root.put("pagetype", 1);
                root.put("pagename", pageName);
                // Only the host is kept, so a URL with host h and path /a gives pageinfo h. A
                // malformed URL throws here, the catch swallows it, and nothing is sent.
                root.put("pageinfo", new URL(url).getHost());
                root.put("total_tm", time);
                root.put("start_tp", 0);

                JSONArray array = new JSONArray();
                array.put(root);
                String paramJson = array.toString();
                DoPost(QyApm.getPingbackProto() + "://pingback.example/v5/mbd/qos_pagestart", paramJson);
            }
        } catch (Exception e){

        }
    }

    public static void sendRN(String pageName, long time) {
        try {
            if (QyApm.isDebug() || (QyApm.isStarted()
                    && QyApm.isQyapmSwitch() && QyApm.isUIMonitorSwitch()
                    && QyApm.getUIMonitorSamplingRate() != 0
                    && random.nextInt(QyApm.getUIMonitorSamplingRateBase())
                    < QyApm.getUIMonitorSamplingRate())) {
                AgentLog.debug(String.format("[trace_deliver]: send %s: %d ms", pageName, time));
                TraceModel traceModel = new TraceModel(pageName, time);
                // Produces the same keys as buildJsonStartup except that pagetype is 2; the debug
                // log matches the first overload.
                JSONObject root = buildJsonBase(traceModel);
                root.put("crpo", traceModel.getMainPlugin());
                root.put("plg", traceModel.getPluginName());
                root.put("plgv", traceModel.getPluginVersion());
                root.put("pagetype", 2);
                root.put("total_tm", time);
                root.put("start_tp", 0);
                root.put("pagename", pageName);

                JSONArray array = new JSONArray();
                array.put(root);
                String paramJson = array.toString();
                DoPost(QyApm.getPingbackProto() + "://pingback.example/v5/mbd/qos_pagestart", paramJson);
            }
        } catch (Exception e){

        }
    }
}
