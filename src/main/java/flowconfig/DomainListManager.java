/*
 * Keeps an in-memory map from origin domain to target domain, backed by a JSON array stored in the
 * "imageflow" preferences file and refreshed from a remote endpoint. requestDomainList first
 * copies the stored list to the TrafficConfig store. It then fetches only when the current version
 * is greater than the last fetched one, or the stored list is missing or is not a JSON array. A
 * successful response is saved to both stores, merged into the map, and its version recorded as
 * fetched. getDomainMap fills the map from storage when it is still empty.
 */
package flowconfig;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.traffic3.Logger2;
import app.traffic3.TrafficConfig;
import app.traffic4.TrafficLogger;
import callback3.StringCallback;
import com.velreren.qytraffic.net.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util3.ExceptionUtils2;
import util3.SpUtils;
import util3.UrlParams;

public class DomainListManager {
    /**
     * Concurrent map so callers can read while a response is merged; both merge sites also lock on
     * this instance so two merges never interleave.
     */
    private Map<String, String> domainMap = new ConcurrentHashMap<>();
    /**
     * Cached version; empty or "0" counts as not cached, so getVersion rereads storage each time.
     */
    private String version = "0";

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static DomainListManager instance = new DomainListManager();
    }

    public static DomainListManager getInstance() {
        return InstanceHolder.instance;
    }

    private DomainListManager() {
    }

    public void requestDomainList(final Context context) {
        syncDomainListFromBaseline(context);
        if (shouldRequestDomainList(context)) {
            // Captured before the request, so the version recorded on success is the one the URL
            // asked for, even if setVersion changes it while the request is in flight.
            final String currentVersion = getVersion(context);
            final String url = UrlParams.appendCommonParams(new StringBuffer("https://iface.example/carrier/1.0/domain")).append("&").append("version=").append(currentVersion).toString();
            Logger2.logMessage("ObreRix_ImageFlow", "requestDomainListIfNeed url: " + url);
            // The timestamped tag pairs this request with its outcome line in the traffic log
            // file.
            final String requestTag = "%request% requestDomainListIfNeed#" + System.currentTimeMillis() + ": ";
            HttpClient.getInstance().requestBaseNet(url, new StringCallback() {
                @Override
                public void onError(Throwable t, int errorCode, String errorMsg) {
                    String msg = errorCode + ";" + errorMsg;
                    Logger2.logError("ObreRix_ImageFlow", "request domain list error: " + msg);
                    TrafficLogger.appendToFile(requestTag + url, requestTag + msg);
                }

                @Override
                public void onSuccess(String response) {
                    String msg = "requestDomainListIfNeed: " + response;
                    TrafficLogger.appendToFile(requestTag + url, requestTag + response);
                    Logger2.logMessage("ObreRix_ImageFlow", msg);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            // A body without a "list" array leaves the stored list, the map and
                            // the last version unchanged, so whatever made this fetch necessary
                            // still holds on the next call.
                            JSONArray jArray = new JSONObject(response).optJSONArray("list");
                            if (jArray != null) {
                                DomainListManager.this.saveDomainList(context, jArray.toString());
                                Map<String, String> newMap = DomainListManager.this.parseDomainMap(jArray);
                                // Stale keys are dropped and new ones added in place, so readers
                                // never see the map emptied while it is refilled.
                                synchronized (DomainListManager.this) {
                                    DomainListManager.this.domainMap.keySet().retainAll(newMap.keySet());
                                    DomainListManager.this.domainMap.putAll(newMap);
                                }
                                // Recorded only after a usable list, so shouldRequestDomainList
                                // stops fetching until the version rises again.
                                SpUtils.putStringInFile(context, "imageflow_last_version", currentVersion, "imageflow");
                            }
                        } catch (JSONException e) {
                            ExceptionUtils2.logException(e);
                        }
                    }
                }
            });
            return;
        }
        Logger2.logInfo("ObreRix_ImageFlow", "no need to request domain list");
    }

    /**
     * Example: version "2.1" and last fetched "2.0" compare positive, so it fetches; with equal
     * versions it fetches only when the stored list is empty or does not parse as an array.
     */
    private boolean shouldRequestDomainList(Context context) {
        if (compareVersions(getVersion(context), SpUtils.getStringInFile(context, "imageflow_last_version", "0", "imageflow")) > 0) {
            return true;
        }
        String domainListStr = SpUtils.getStringInFile(context, "domain_list", "", "imageflow");
        if (TextUtils.isEmpty(domainListStr)) {
            return true;
        }
        try {
            new JSONArray(domainListStr);
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    /**
     * Returns the live shared map, not a copy, so callers see later merges; an empty or
     * unparseable stored list yields the empty map.
     */
    public Map<String, String> getDomainMap(Context context) {
        if (this.domainMap.size() > 0) {
            return this.domainMap;
        }
        String domainListStr = SpUtils.getStringInFile(context, "domain_list", "", "imageflow");
        if (TextUtils.isEmpty(domainListStr)) {
            return this.domainMap;
        }
        try {
            JSONArray jArray = new JSONArray(domainListStr);
            Map<String, String> newMap = parseDomainMap(jArray);
            synchronized (this) {
                this.domainMap.keySet().retainAll(newMap.keySet());
                this.domainMap.putAll(newMap);
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        return this.domainMap;
    }

    /**
     * Entries with an empty origin or target are skipped, and a repeated origin keeps the target
     * of its last entry.
     */
    private Map<String, String> parseDomainMap(JSONArray jArray) {
        Map<String, String> newMap = new HashMap<>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject domainObj = jArray.optJSONObject(i);
            String originDomain = domainObj.optString("origin");
            String targetDomain = domainObj.optString("target");
            if (!TextUtils.isEmpty(originDomain) && !TextUtils.isEmpty(targetDomain)) {
                newMap.put(originDomain, targetDomain);
            }
        }
        return newMap;
    }

    /**
     * The same JSON goes to both stores, which keeps them equal so syncDomainListFromBaseline
     * finds nothing to copy.
     */
    private void saveDomainList(Context context, String jsonArray) {
        SpUtils.putStringInFile(context, "domain_list", jsonArray, "imageflow");
        TrafficConfig.setStringValueToSp(context, "domain_list", jsonArray, "imageflow");
    }

    /**
     * Copies only from the local file to the TrafficConfig store, never back; an empty local list
     * leaves the TrafficConfig value as it is.
     */
    private void syncDomainListFromBaseline(Context context) {
        String domainJson = SpUtils.getStringInFile(context, "domain_list", "", "imageflow");
        String domainJsonFromBaseLine = TrafficConfig.getStringValueFromSp(context, "domain_list", "", "imageflow");
        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix_ImageFlow", "domainJsonFromBaseLine:" + domainJsonFromBaseLine);
            Logger2.logMessage("ObreRix_ImageFlow", "domainJson:" + domainJson);
        }
        if (!TextUtils.isEmpty(domainJson) && !domainJson.equals(domainJsonFromBaseLine)) {
            TrafficConfig.setStringValueToSp(context, "domain_list", domainJson, "imageflow");
        }
    }

    /**
     * The memory value is used only once it is non-empty and not "0"; otherwise storage is read,
     * defaulting to "0".
     */
    public String getVersion(Context context) {
        if (!TextUtils.isEmpty(this.version) && !"0".equals(this.version)) {
            return this.version;
        }
        this.version = SpUtils.getStringInFile(context, "imageflow_version", "0", "imageflow");
        return this.version;
    }

    /**
     * An empty version is ignored, keeping the previous one in memory and storage.
     */
    public void setVersion(Context context, String newVersion) {
        if (!TextUtils.isEmpty(newVersion)) {
            this.version = newVersion;
            SpUtils.putStringInFile(context, "imageflow_version", newVersion, "imageflow");
        }
    }

    /**
     * Compares dot-separated parts in order: a longer part is greater, equal lengths compare as
     * strings, so digit parts without leading zeros compare as numbers. Example: "1.10" vs "1.9"
     * gives part lengths 2 and 1, so the result is positive. If all shared parts match, more parts
     * wins: "1.2" vs "1.2.0" gives -1. Only the sign of the result matters.
     */
    public static int compareVersions(String v1, String v2) {
        String[] vals1 = v1.split("\\.");
        String[] vals2 = v2.split("\\.");
        int i = 0;
        int commonLen = Math.min(vals1.length, vals2.length);
        int result = 0;
        while (true) {
            if (i >= commonLen) {
                break;
            }
            result = vals1[i].length() - vals2[i].length();
            if (result != 0) {
                break;
            }
            result = vals1[i].compareTo(vals2[i]);
            if (result != 0) {
                break;
            }
            i++;
        }
        if (result != 0) {
            return result;
        }
        return vals1.length - vals2.length;
    }
}
