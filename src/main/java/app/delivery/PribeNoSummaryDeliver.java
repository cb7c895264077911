/*
 * Serializes a list of business-trace summary models into a JSON array of bizlinksum records and
 * posts it asynchronously, only logging the response code. Each record gets the shared base
 * params, a build-time timestamp, the carrier, user id, region, network type and OS version, then
 * a set of values read from the model.
 */
package app.delivery;

import app.net4.HttpClient;
import app.stats2.PribeNoSummaryList;
import apm.config.ApmConfig;
import pelretec.PelreTec;
import com.velreren.qyapm.agent.android.model.PribeNoSummaryModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends business-trace summaries to the PribeNo host's /qos path. There is no recovery if a send
 * fails.
 */
public class PribeNoSummaryDeliver extends BaseDeliver {

	/**
	 * Exceptions propagate, so a failure on any entry, such as a null string passed to URLEncoder,
	 * abandons the whole batch and send posts nothing. A null or empty list gives "[]".
	 */
	protected static String buildJsonArray(List<PribeNoSummaryModel> modelList)
			throws JSONException, UnsupportedEncodingException,
			RuntimeException {
		JSONArray arr = new JSONArray();

		if (modelList != null && modelList.size() > 0) {
			Iterator<PribeNoSummaryModel> iterator = modelList.iterator();
			while (iterator.hasNext()) {
				PribeNoSummaryModel m = iterator.next();
				JSONObject jsonObject = buildJsonParams(m);
				jsonObject.put("rn", URLEncoder.encode(System
						.currentTimeMillis() + "", "UTF-8"));
				jsonObject.put("ct", "bizlinksum");
				jsonObject.put("t", URLEncoder.encode("11", "UTF-8"));
				jsonObject.put("pu",
						URLEncoder.encode(ApmConfig.getCarrier(), "UTF-8"));
				jsonObject.put("iqid",
						URLEncoder.encode(ApmConfig.getUserId(), "UTF-8"));
				jsonObject.put("model",
						URLEncoder.encode(m.getRegion(), "UTF-8"));
				jsonObject.put("ntwk", m.getNetworkType());
				jsonObject.put("osv",
						URLEncoder.encode(m.getOsVersion(), "UTF-8"));

				jsonObject.put("bizid", m.getTraceName());
				jsonObject.put("ttct", m.getStartTime());
				jsonObject.put("susct", m.getEndTime());
				jsonObject.put("failct", m.getDuration());
				jsonObject.put("ttsumtv", m.getErrorCount());
				// avgtv is the value sent as ttsumtv divided by the value sent as ttct.
				jsonObject.put("avgtv",
						m.getErrorCount() / m.getStartTime()
						);
				jsonObject.put("maxtv", m.getDataSize());
				arr.put(jsonObject);
			}
		}
		return arr.toString();
	}

	public static void send(PribeNoSummaryList list) {
		try {
			// A null list or a null summary list posts nothing, while an empty summary list still
			// posts "[]".
			if (list != null && list.getPribeNoSummaries() != null) {
				final String jsonObj = buildJsonArray(list
						.getPribeNoSummaries());
				PelreTec.logTraceError("PribeNoSumDeliver, request : " + jsonObj);
				doPostAsync(ApmConfig.getScheme() + "://"
								+ ApmConfig.getHostUrl("PribeNo") + "/qos", jsonObj,
						new HttpClient.Callback2() {
							@Override
							public void callback(int resp) {
								PelreTec.logTraceError("PribeNoSumDeliver, request response code : "
										+ resp);
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
