/*
 * Reports page timing events to the PageStart host's /v5/mbd/qos_pagestart path, each as a
 * one-object JSON array. All three public senders share the same gate: debug mode always passes;
 * otherwise APM must be initialized and enabled with UI monitoring on, and a fresh random draw
 * must fall under the UI sample rate. Every exception is swallowed by an empty catch, so a failed
 * build or post leaves no trace.
 */
package app.delivery;

import app.stats2.AppDetails;
import app.stats2.TaggedRecord;
import apm.config.ApmConfig;
import logging2.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageStartDeliver extends BaseDeliver {

    /**
     * Shared by all three senders for the sampling draw.
     */
    private static Random random = new Random();

    /**
     * Used only by sendPageTrace; the other senders build their objects inline. start_tp is always
     * 0 whatever the record holds, and pageinfo is added only for a non-empty note.
     */
    protected static String buildJsonArray(TaggedRecord stats) throws JSONException, UnsupportedEncodingException {
        JSONObject jsonObject = buildJsonParams(stats);
        jsonObject.put("crpo", stats.getModuleName());
        jsonObject.put("plg", stats.getSdkVersion());
        jsonObject.put("plgv", stats.getEnvironment());

        jsonObject.put("pagename", stats.getName());
        jsonObject.put("total_tm", stats.getTimestamp());
        jsonObject.put("start_tp", 0);
        jsonObject.put("pagetype", stats.getDuration());

        String pageInfo = stats.getNote();
        if (pageInfo != null && !pageInfo.isEmpty()) {
            jsonObject.put("pageinfo", pageInfo);
        }

        JSONArray arr = new JSONArray();
        arr.put(jsonObject);
        return arr.toString();
    }

    public static void sendPageTrace(String pname, long duration, long start_tp, String virtualPath) {
        try {
            // nextInt(total) returns 0..total-1, so with total 100 and rate 5 the draws 0 to 4
            // pass, about 5% of calls. A rate of 0 skips the draw entirely; a non-positive total
            // makes nextInt throw, which the empty catch swallows.
            if (ApmConfig.isDebugMode() || (ApmConfig.isInited() && ApmConfig.isApmEnabled() && ApmConfig.isUiEnabled()
                    && ApmConfig.getUiSampleRate() != 0 && random.nextInt(ApmConfig.getUiSampleTotal()) < ApmConfig.getUiSampleRate())) {
                Logger2.logError(String.format("[trace_deliver]: send %s: %d ms", pname, duration));
                String jsonObj = buildJsonArray(new TaggedRecord(pname, duration, start_tp, virtualPath));
                doPost(ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("PageStart") + "/v5/mbd/qos_pagestart", jsonObj);
            }
        } catch (Exception e) {
        }
    }

    public static void sendPageStart(String virtualPath, String pageName, long duration) {
        try {
            if (ApmConfig.isDebugMode() || (ApmConfig.isInited() && ApmConfig.isApmEnabled() && ApmConfig.isUiEnabled()
                    && ApmConfig.getUiSampleRate() != 0 && random.nextInt(ApmConfig.getUiSampleTotal()) < ApmConfig.getUiSampleRate())) {
                AppDetails record = new TaggedRecord(virtualPath, duration);
                JSONObject arg = buildJsonParams(record);
                arg.put("crpo", record.getModuleName());
                arg.put("plg", record.getSdkVersion());
                arg.put("plgv", record.getEnvironment());

                // Page type 1 marks a page start; sendPageEnd sends 2.
                arg.put("pagetype", 1);
                arg.put("pagename", virtualPath);
                arg.put("pageinfo", new URL(pageName).getHost());
                arg.put("total_tm", duration);
                arg.put("start_tp", 0);

                JSONArray arr = new JSONArray();
                arr.put(arg);

				String jsonObj = arr.toString();
				doPost(ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("PageStart") + "/v5/mbd/qos_pagestart", jsonObj);
			}
		} catch (Exception e) {
        }
	}

	public static void sendPageEnd(String virtualPath, long duration) {
		try {
            if (ApmConfig.isDebugMode() || (ApmConfig.isInited() && ApmConfig.isApmEnabled() && ApmConfig.isUiEnabled()
                    && ApmConfig.getUiSampleRate() != 0 && random.nextInt(ApmConfig.getUiSampleTotal()) < ApmConfig.getUiSampleRate())) {
                Logger2.logError(String.format("[trace_deliver]: send %s: %d ms", virtualPath, duration));
                AppDetails record = new TaggedRecord(virtualPath, duration);
                JSONObject arg = buildJsonParams(record);
                arg.put("crpo", record.getModuleName());
                arg.put("plg", record.getSdkVersion());
                arg.put("plgv", record.getEnvironment());

                arg.put("pagetype", 2);
                arg.put("total_tm", duration);
                arg.put("start_tp", 0);
                arg.put("pagename", virtualPath);

                JSONArray arr = new JSONArray();
                arr.put(arg);

                String jsonObj = arr.toString();
                doPost(ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("PageStart") + "/v5/mbd/qos_pagestart", jsonObj);
            }
        } catch (Exception e) {
		}
	}
}
