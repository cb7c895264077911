/*
 * Turns one CommonModel into a one-element JSON array and posts it asynchronously to the URL the
 * model itself carries. When that post gets a response outside 200..299 and the model's retry flag
 * is 1, the exact body is saved to NetRecoveryStorage. recover later posts such a body
 * synchronously to a caller-given URL, but only while the net switch in ApmConfig is on.
 */
package app.delivery;

import app.net4.HttpClient;
import apm.config.ApmConfig;
import apm.storage.NetRecoveryStorage;
import pelretec.PelreTec;
import com.velreren.qyapm.agent.android.model.CommonModel;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonDeliver extends BaseDeliver {

    /**
     * Builds the object from the shared base params plus module, SDK and environment fields. The
     * object is added only after every step succeeds, so any exception on the way yields "[]"
     * rather than a partial object.
     */
    protected static String buildJsonArray(CommonModel stats) {

        JSONArray arr = new JSONArray();
        try {
            JSONObject jsonObject = buildJsonParams(stats);
            jsonObject.put("crpo", stats.getModuleName());
            jsonObject.put("plg", stats.getSdkVersion());
            jsonObject.put("plgv", stats.getEnvironment());

            if (stats.getParams() != null) {
                JSONObject jsonObj = stats.getParams();
                Iterator iterator1 = jsonObj.keys();
                while (iterator1.hasNext()) {
                    String key = (String) iterator1.next();
                    // Each params key is written over the fields above, so a params key such as
                    // plg replaces the built value; every value is URL-encoded as UTF-8, e.g. "a
                    // b" becomes "a+b".
                    jsonObject.put(key, URLEncoder.encode(jsonObj.getString(key), "UTF-8"));
                }
            }
            arr.put(jsonObject);
        } catch (Exception e) {
            PelreTec.logDeliverError("CommonDeliver, request buildJsonHttp exception !!!");
            e.printStackTrace();
        }
        return arr.toString();
    }

    public static void send(final CommonModel stats) {
        try {
            // The body is built before the null check; a null model makes the builder fail inside
            // its own try and return "[]", and the check below then returns without posting.
            final String json = buildJsonArray(stats);
            if (stats == null || stats.getUrl() == null) {
                PelreTec.logDeliverError("CommonDeliver, url is null!");
                return;
            }

            final int retryFlag = stats.getRetryFlag();
            final String url = stats.getUrl();
            PelreTec.logDeliverError("CommonDeliver, url : " + url);
            PelreTec.logDeliverError("CommonDeliver, request : " + json);

            doPostAsync(url, json, new HttpClient.Callback2() {
                @Override
                public void callback(int resp) {
                    PelreTec.logTraceError("CommonDeliver, request response code : " + resp);
                    // Only a failed code combined with retry flag 1 is stored; for example a 503
                    // with flag 0 is just logged and dropped.
                    if ((resp < 200 || resp > 299) && retryFlag == 1) {
                        // The id joins the target URL, a random UUID and a fixed suffix, so two
                        // failed posts of the same body get distinct keys.
                        String id = url + "_" + UUID.randomUUID().toString() + "_commonDeliver";
                        NetRecoveryStorage.getInstance().save(id, json);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is posted synchronously and unchanged to the given URL. The log line for a disabled
     * net shows the PribeNo host, not this URL.
     */
    public void recover(String url, String jsonObj) {
        if (jsonObj == null || jsonObj.equals("")) {
            return;
        }
        try {
            if (ApmConfig.isNetEnabled()) {
                PelreTec.logTraceError("CommonDeliver, recovery " + url + jsonObj);
                doPostSync(url, jsonObj);
            } else {
                PelreTec.logTraceError("CommonDeliver, " + ApmConfig.getHostUrl("PribeNo") + "/qos recovery switch false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
