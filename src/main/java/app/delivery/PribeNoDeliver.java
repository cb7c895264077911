/*
 * Converts business-trace models into a JSON array of bizlink records and posts them
 * asynchronously. Only models with an extra JSON object produce a record, and the extra keys
 * become that record's fields, some of them truncated and URL-encoded. recover posts a stored body
 * synchronously to the same path while the net switch is on.
 */
package app.delivery;

import app.net4.HttpClient;
import app.stats2.PribeNoList;
import apm.config.ApmConfig;
import apm.storage.NetRecoveryStorage;
import pelretec.PelreTec;
import com.velreren.qyapm.agent.android.model.PribeNoModel;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends business-trace records to the PribeNo host's /qos path, storing failed batches for
 * recovery.
 */
public class PribeNoDeliver extends BaseDeliver {

	protected static String buildJsonArray(PribeNoList stats) {

		JSONArray arr = new JSONArray();
		try {
			// A null list or an empty trace list yields "[]", which send still posts.
			if (stats != null
					&& stats.getBizTraces() != null
					&& stats.getBizTraces().size() > 0) {
				Iterator<PribeNoModel> iterator = stats.getBizTraces()
						.iterator();
				while (iterator.hasNext()) {
					PribeNoModel biz = iterator.next();
					JSONObject jsonObject = buildJsonParams(biz);
					JSONObject extraJobj = biz.getExtraJson();

					// Models without extra JSON are skipped. ct and t are set before the merge, so
					// extra keys with the same names replace them.
					if (extraJobj != null) {
						Iterator<?> key = extraJobj.keys();
						jsonObject.put("ct", "bizlink");
						jsonObject.put("t", 11);

						while (key.hasNext()) {
							String keyStr = (String) key.next();

							Object v = extraJobj.get(keyStr);
							if (v == null)
								continue;

							switch (keyStr) {
							// These three text fields are cut to 1024 characters before UTF-8 URL
							// encoding; tbiztp is encoded without a cut, and any other key keeps
							// its raw value.
							case "errmsg":
							case "tberrmsg":
							case "query":
								String value = String.valueOf(v);
								if (value.length() > 1024) {
									jsonObject
											.put(keyStr,
													URLEncoder.encode(
															value.substring(0,
																	1024),
															"UTF-8"));
								} else {
									jsonObject.put(keyStr,
											URLEncoder.encode(value, "UTF-8"));
								}
								break;
							case "tbiztp":
								jsonObject.put(keyStr, URLEncoder.encode(
										String.valueOf(v), "UTF-8"));
								break;
							default:
								jsonObject.put(keyStr, v);
								break;
							}
						}

						// successful requests without a business error don't report the query
						long businessRet = 0;
						// Unlike in HttpDeliver, berrno defaults to 0 here, so a record without
						// berrno counts as a business success. The query is blanked when code is
						// "200" and berrno is 0; a missing code leaves the value "", and the query
						// is kept.
						try {
							if (jsonObject.has("berrno")) {
								businessRet = jsonObject.getLong("berrno");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						String businessHttpRet = "";
						try {
							if (jsonObject.has("code")) {
								businessHttpRet = jsonObject.getString("code");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (businessHttpRet.equals("200") && businessRet == 0) {
							jsonObject.put("query","");
						}
						PelreTec.logTraceError("PribeNoDeliver, add json : "
								+ jsonObject.toString());
						arr.put(jsonObject);
					}
				}
			}
		} catch (Exception e) {
			PelreTec.logTraceError("PribeNoDeliver, request buildJsonHttp exception !!!");
			e.printStackTrace();
		}
		return arr.toString();
	}

	public static void send(final PribeNoList bizlinkTraces) {
		try {
			final String json = buildJsonArray(bizlinkTraces);
			if (json == null) {
				return;
			}

			PelreTec.logTraceError("PribeNoDeliver, request : " + json);
			
			doPostAsync(ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("PribeNo") + "/qos", json, new HttpClient.Callback2(){
				@Override
				public void callback(int resp) {
					PelreTec.logTraceError("PribeNoDeliver, request response code : "+resp);
					if (resp < 200 || resp > 299 ) {
						// Each failed batch is stored under a random key with a fixed suffix;
						// recover later posts it unchanged.
						String id = UUID.randomUUID().toString() +"_pribeno";
						NetRecoveryStorage.getInstance().save(id, json);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void recover(String jsonObj) {
		if(jsonObj == null || jsonObj.equals("")){
			return;
		}
		try {
			if (ApmConfig.isNetEnabled()) {
				PelreTec.logTraceError("PribeNoDeliver, recovery "+ApmConfig.getHostUrl("PribeNo")+"/qos " + jsonObj);
				doPostSync(ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("PribeNo") + "/qos",jsonObj);
			} else {
				PelreTec.logTraceError("PribeNoDeliver, " + ApmConfig.getHostUrl("PribeNo") + "/qos recovery switch false");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
