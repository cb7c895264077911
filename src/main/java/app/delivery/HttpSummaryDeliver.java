/*
 * Builds a one-object JSON array from an HttpSummaryModel and hands it to doPost. The body carries
 * either a host IP or the request, error and timeout counts with their host and path lists, never
 * both.
 */
package app.delivery;

import apm.config.ApmConfig;
import com.velreren.qyapm.agent.android.model.HttpSummaryModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one HTTP summary record to the PribeNo host's /qos path.
 */
public class HttpSummaryDeliver extends BaseDeliver {

	/**
	 * Exceptions are not caught here, so an encoding failure or a null string passed to URLEncoder
	 * reaches send, which logs the trace and posts nothing.
	 */
	protected static String buildJsonArray(HttpSummaryModel model) throws JSONException, UnsupportedEncodingException {
		JSONArray arr = new JSONArray();
		JSONObject jsonObject = buildJsonParams(model);

		// rn is the current time in milliseconds at build time, not the model's start time.
		jsonObject.put("rn",URLEncoder.encode(System.currentTimeMillis() + "", "UTF-8"));
		jsonObject.put("stime", URLEncoder.encode(model.getStartTime(), "UTF-8"));
		jsonObject.put("ct", "reqnwk");
		jsonObject.put("t", URLEncoder.encode("11", "UTF-8"));
		jsonObject.put("pu", URLEncoder.encode(ApmConfig.getCarrier(), "UTF-8"));
		jsonObject.put("iqid", URLEncoder.encode(ApmConfig.getUserId(), "UTF-8"));
		jsonObject.put("model", URLEncoder.encode(model.getRegion(), "UTF-8"));
		jsonObject.put("ntwk", model.getNetworkType());
		jsonObject.put("osv", URLEncoder.encode(model.getOsVersion(), "UTF-8"));

		// A non-null host IP marks a per-host record; only otherwise are the totals and the error
		// and timeout lists added.
		if (model.getHostIp() != null) {
			jsonObject.put("host_ip", model.getHostIp());
		} else {
			jsonObject.put("req_t", URLEncoder.encode(model.getRequestCount() + "", "UTF-8"));
			jsonObject.put("req_er_t", URLEncoder.encode(model.getErrorRequestCount() + "", "UTF-8"));
			jsonObject.put("req_ot_t", URLEncoder.encode(model.getTimeoutRequestCount() + "", "UTF-8"));
			jsonObject.put("c_e_t_t3", URLEncoder.encode(model.getTopErrorCounts() + "", "UTF-8"));
			jsonObject.put("er_host3", model.getTopErrorHosts());
			jsonObject.put("er_path3", model.getTopErrorPaths());
			jsonObject.put("c_o_t_t3", URLEncoder.encode(model.getTopTimeoutCounts() + "", "UTF-8"));
			jsonObject.put("ot_host3", model.getTopTimeoutHosts());
			jsonObject.put("ot_path3", model.getTopTimeoutPaths());
		}

		jsonObject.put("type_su", model.getSummaryType());

		arr.put(jsonObject);
		return arr.toString();
	}

	public static void send(HttpSummaryModel model) {
		try {
			String jsonObj = buildJsonArray(model);
			doPost(ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("PribeNo") + "/qos", jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
