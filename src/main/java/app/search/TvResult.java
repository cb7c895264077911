/*
 * Parses a single-video search result from a JSON string into public fields, tagged with type code
 * 7. parseJson reads identifying strings, artwork, pay and channel numbers and display flags
 * straight off the root object. It then collects the non-empty query strings, the non-negative
 * query-type numbers and the list of related tvids. The tvids list is created in the constructor
 * and cleared on every parse, while queries and queryTypes only grow across calls.
 */
package app.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvResult extends BaseResult {
    public boolean is3D;
    public boolean isVRStandalone;
    public int panoType;
    public int channel;
    public String docId;
    public boolean exclusive2;
    public int paymark;
    public String title;
    public String albumId;
    public String poster;
    public String site;

    public int videoDocType;
    public String tvid;
    public List<String> queries = new ArrayList();
    public Map<String, Integer> queryTypes = new HashMap();
    public String epg = "";
    public String epgAlbum = "";
    public ArrayList<String> tvids;
    public TvResult(float relevancy) {
        init(7, relevancy);
        this.tvids = new ArrayList();
    }

    @Override
    public void parseJson(String jsonStr) throws JSONException {
        JSONObject jsonRoot = new JSONObject(jsonStr);
        String str = "";
        // site falls back to a fixed site name instead of an empty string when absent. The other
        // strings default to empty, and the numbers and flags default to 0 and false.
        this.site = jsonRoot.optString("site", "iqiyi");
        this.albumId = jsonRoot.optString("albumid", str);
        jsonRoot.optString("albumLink", str);
        jsonRoot.optString("releaseDate", str);
        jsonRoot.optString("threeCategory", str);
        jsonRoot.optString("siteName", str);
        this.videoDocType = jsonRoot.optInt("videoDocType", 0);
        this.tvid = jsonRoot.optString("tvid", str);
        jsonRoot.optString("tvidLink", str);
        this.title = jsonRoot.optString("title", str);
        this.poster = jsonRoot.optString("poster", str);
        this.paymark = jsonRoot.optInt("paymark", 0);
        this.exclusive2 = jsonRoot.optBoolean("exclusive", false);
        this.channel = jsonRoot.optInt("channel", 0);
        this.docId = jsonRoot.optString("docid", str);
        this.is3D = jsonRoot.optBoolean("is3D");
        this.isVRStandalone = jsonRoot.optBoolean("isVRStandalone");
        this.panoType = jsonRoot.optInt("panoType", 0);
        jsonRoot.optDouble("score", 0.0d);
        jsonRoot.optString("maxRes", str);
        this.epg = jsonRoot.optString("epg", str);
        this.epgAlbum = jsonRoot.optString("epgAlbum", str);
        jsonRoot.optBoolean("isCastScreen", false);
        jsonRoot.optBoolean("isBooking", false);
        jsonRoot.optBoolean("isPreciseResult", false);
        jsonRoot.optString("qc", str);
        jsonRoot.optString("hint", str);
        // The filtering matches album results: empty query strings are skipped, and a queryType
        // entry is kept only for a non-empty key whose value reads as zero or more.
        JSONArray queriesNode = jsonRoot.optJSONArray("queries");
        if (queriesNode != null) {
            for (int i = 0; i < queriesNode.length(); i++) {
                String item = queriesNode.optString(i, str);
                if (item != null && item.length() > 0) {
                    this.queries.add(item);
                }
            }
        }
        JSONObject queryTypeNode = jsonRoot.optJSONObject("queryType");
        if (queryTypeNode != null) {
            Iterator queryTypeKeys = queryTypeNode.keys();
            while (queryTypeKeys.hasNext()) {
                String k = (String) queryTypeKeys.next();
                if (!(k == null || k.length() == 0)) {
                    int v = queryTypeNode.optInt(k, -1);
                    if (v >= 0) {
                        this.queryTypes.put(k, Integer.valueOf(v));
                    }
                }
            }
        }
        // Clearing first means each parse replaces the tvids list rather than extending it. A
        // missing tvids array leaves it empty.
        this.tvids.clear();
        JSONArray tvids = jsonRoot.optJSONArray("tvids");
        if (tvids != null) {
            for (int i2 = 0; i2 < tvids.length(); i2++) {
                // Each element adds exactly one entry, so the list keeps the length and order of
                // the JSON array.
                String tvid = tvids.optString(i2);
                if (tvid != null) {
                    this.tvids.add(tvid);
                } else {
                    this.tvids.add(str);
                }
            }
        }
    }
}
