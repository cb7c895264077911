package org.teldetix.video.feedprecache;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The preload state of one video as the kernel's programs manager reports it. Two results are
 * equal when they are for the same video, so a probe with only tvid set finds a video in a list.
 */
public class PreloadQueryResult {

    public String tvid;
    public int status;
    public long bufferTimespan;
    public String failedReason;
    public long startTime;

    /**
     * Reads the manager's status JSON array; null for empty input. Malformed JSON gives the
     * entries read before the fault.
     */
    public static List<PreloadQueryResult> parseList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<PreloadQueryResult> results = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                PreloadQueryResult result = new PreloadQueryResult();
                result.tvid = object.optString("tvid");
                result.status = object.optInt("status");
                result.bufferTimespan = object.optLong("buffer_timespan");
                result.failedReason = object.optString("failed_reason");
                result.startTime = object.optLong("start_time");
                results.add(result);
            }
        } catch (JSONException e) {
            // keeps the entries read so far
        }
        return results;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PreloadQueryResult && TextUtils.equals(tvid, ((PreloadQueryResult) o).tvid);
    }

    @Override
    public int hashCode() {
        return tvid == null ? 0 : tvid.hashCode();
    }
}
