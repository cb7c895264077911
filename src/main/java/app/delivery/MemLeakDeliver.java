/*
 * Turns a leak or out-of-memory report into a one-object JSON array and posts it to the MemLeak
 * host's /qos path. send first copies the OpenGL record's name, type, label and listener into a
 * MonitorRecord. That record's monitor type then selects the memory and leak codes and which
 * memory figures are reported.
 */
package app.delivery;

import app.monitor.OpenGLLeakRecord;
import app.stats2.MonitorRecord;
import app.sysutil.MemoryStats;
import apm.config.ApmConfig;
import logging2.Logger2;
import ralsavan.lib.monitor.Monitor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemLeakDeliver extends BaseDeliver {

    /**
     * Returns a JSON array string holding one object; JSON and encoding exceptions go to the
     * caller.
     */
    protected static String buildJsonObject(MonitorRecord monitor) throws JSONException, UnsupportedEncodingException {
        JSONObject jsonObject = buildJsonParams(monitor);

        jsonObject.put("t", "9");
        jsonObject.put("ct", "memleaks");
        jsonObject.put("crpo", monitor.getModuleName());
        jsonObject.put("crplg", monitor.getSdkVersion());
        jsonObject.put("crplgv", monitor.getEnvironment());

        Monitor.Type type = monitor.getMonitorType();
        // A monitor type outside these four adds neither diy_memtype nor diy_leaktype, while the
        // remaining fields are still filled in.
        if (type == Monitor.Type.NATIVE_MEMLEAKS) {
            jsonObject.put("diy_memtype", "1"); // native
            jsonObject.put("diy_leaktype", "1"); // leak
        } else if (type == Monitor.Type.NATIVE_OOM) {
            jsonObject.put("diy_memtype", "1"); // native
            jsonObject.put("diy_leaktype", "2");    // oom
        } else if (type == Monitor.Type.RUNTIME_OOM) {
            jsonObject.put("diy_memtype", "2"); // runtime
            jsonObject.put("diy_leaktype", "2"); // oom
        } else if (type == Monitor.Type.NATIVE_FDLEAKS) {
            jsonObject.put("diy_memtype", "1"); // native
            jsonObject.put("diy_leaktype", "3"); // fdleak
        }

        MemoryStats stats = monitor.getPayload();
        if (stats != null) {
            // A runtime OOM reports the heap limit and used heap. Every other type reports device
            // memory, with used memory derived as total minus available, e.g. totalMem 4000 and
            // availMem 1500 give diy_umem 2500.
            if (type == Monitor.Type.RUNTIME_OOM) {
                jsonObject.put("diy_tmem", stats.maxHeap);
                jsonObject.put("diy_umem", stats.usedHeap);
            } else {
                jsonObject.put("diy_tmem", stats.totalMem);
                jsonObject.put("diy_umem", stats.totalMem - stats.availMem);
            }
        }

        // Tag and name are URL-encoded as UTF-8 and left out when null.
        if (monitor.getTag() != null) {
            jsonObject.put("diy_leakinfo", URLEncoder.encode(monitor.getTag(), "UTF-8"));
        }

        if (monitor.getName() != null) {
            jsonObject.put("pname", URLEncoder.encode(monitor.getName(), "UTF-8"));
        }

        JSONArray arr = new JSONArray();
        arr.put(jsonObject);
        return arr.toString();
    }

    /**
     * The OpenGL record is converted to a MonitorRecord before building. Every exception is
     * caught and logged, so a failed send is not thrown to the caller.
     */
    public static void send(OpenGLLeakRecord monitor) {
        try {
            Logger2.logError(String.format("[leakInfo_deliver]: send %s", monitor.getLabel()));
            MonitorRecord model = new MonitorRecord(monitor.getName(), monitor.getType(), monitor.getLabel(), monitor.getListener());
            String jsonObj = buildJsonObject(model);
            doPost(ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("MemLeak") + "/qos", jsonObj);
        } catch (Exception e) {
            Logger2.logError(String.format("[leakInfo_deliver]: send failed %s", e.toString()));
        }
    }
}
