/*
 * Reports frame-rate samples. send gates on the debug flag or on the FPS monitor switches and
 * sampling rate, and splits a category out of the name. It then builds an FPSTraceModel with
 * plugin fallbacks and posts the JSON from buildJsonFps through DoPost.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.model.FPSTraceModel;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FPSTraceDeliver extends Deliver {

    private static Random random = new Random();

    protected static String buildJsonFps(FPSTraceModel model) throws JSONException, UnsupportedEncodingException {
        JSONObject root = buildJsonBase(model);
        root.put("crpo", model.getMainPlugin());
        root.put("plg", model.getPluginName());
        root.put("plgv", model.getPluginVersion());
        // apptt is the constant 1 in every FPS report.
        root.put("apptt", 1);
        root.put("stype", model.getType());
        root.put("scene", model.getName());
        root.put("ftime", model.getFrameTime());
        root.put("fnum", model.getFrameCount());
        root.put("skfnum", model.getSkipFrameCount());

        JSONArray array = new JSONArray();
        array.put(root);

        return array.toString();
    }

    public static void send(String name, long frameTime, long frameCount, long skipFrameCount, int fps, String pluginName, String pluginVersion) {
        try {
            // Uses the same sampling as the other deliveries: a rate r over base b passes about
            // r/b of calls. A rate of 0 never passes outside debug mode.
            if (QyApm.isDebug() || (QyApm.isStarted()
                    && QyApm.isQyapmSwitch() && QyApm.isFPSMonitorSwitch()
                    && QyApm.getFPSMonitorPostSamplingRate() != 0
                    && random.nextInt(QyApm.getFPSMonitorPostSamplingRateBase())
                        < QyApm.getFPSMonitorPostSamplingRate())) {
                String traceCat = "fps";
                // Only the first "#" splits. "video#Main#x" gives category "video" and name
                // "Main#x"; with no "#" the category stays "fps".
                int p = name.indexOf("#");
                if(p >= 0) {
                    traceCat = name.substring(0, p);
                    name = name.substring(p + 1);
                }

                double skip_ratio = 0.0D;
                // Guards the division: 6 skipped of 60 frames gives 0.1, while 0 frames leaves
                // 0.0. The ratio and fps only feed the debug log, not the model.
                if(frameCount > 0) {
                    skip_ratio = (double)skipFrameCount / frameCount;
                }
                AgentLog.debug(String.format("[fps_trace_deliver]: send %s(%s): %d fps (%d/%d), %f skip(%d)", traceCat, name, fps, frameCount, frameTime, skip_ratio, skipFrameCount));
                FPSTraceModel model = new FPSTraceModel(traceCat, name, frameTime, frameCount, skipFrameCount);
                // A null plugin name or version falls back to the value held by QyApm.
                model.setPluginName(pluginName == null ? QyApm.getPluginName() : pluginName);
                model.setPluginVersion(pluginVersion == null ? QyApm.getPluginVersion() : pluginVersion);
                String content = buildJsonFps(model);
                DoPost(QyApm.getPingbackProto() + "://pingback.example/v5/mbd/viewfps", content);
            }
        } catch (Exception e){

        }
    }
}
