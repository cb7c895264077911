/*
 * Supplies the s2, s3, s4 and ps2 to ps4 values for playback statistics. fillStatistics copies
 * whichever of those keys a JSON string holds into the player builder. putStatistics and
 * buildStatisticsMap write all six keys from a static cache refreshed through PingbackHelper, one
 * into a JSONObject and the other into a new map. The two writers share that cache, so a later
 * type 107 call of either reuses whatever the last refresh by either one stored.
 */
package app.playback;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.utils.StringUtils;

public class StatisticsHelper {
    // 缓存最近读取的 s2/s3/s4
    private static String cachedS2 = "";
    private static String cachedS3 = "";
    private static String cachedS4 = "";

    public static void fillStatistics(PlayerStatistics.Builder builder, String statistics) {
        try {
            // Malformed JSON throws JSONException, which the catch below rethrows unchecked.
            JSONObject json = new JSONObject(statistics);

            HashMap<String, String> map = new HashMap<>();
            putIfPresent(map, json, "ps2");
            putIfPresent(map, json, "ps3");
            putIfPresent(map, json, "ps4");
            putIfPresent(map, json, "s2");
            putIfPresent(map, json, "s3");
            putIfPresent(map, json, "s4");

            // When none of the six keys is present, the builder is left untouched.
            if (!map.isEmpty()) {
                builder.vv2BizNewMap(map);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static void putStatistics(JSONObject data, int type, String ps4) throws JSONException {
        if (type != 107) {
            // type 为 107 时沿用上次缓存的 s2/s3/s4，其余情况重新读取
            cachedS2 = PingbackHelper.getCachedValue("s2");
            cachedS3 = PingbackHelper.getCachedValue("s3");
            cachedS4 = PingbackHelper.getCachedValue("s4");
        }
        data.put("ps2", cachedS2);
        data.put("ps3", cachedS3);
        data.put("ps4", cachedS4);
        data.put("s2", cachedS2);
        data.put("s3", cachedS3);
        // s4 takes the ps4 argument unless StringUtils.isNullString flags it, while the ps4 key
        // still gets the cached s4 value; every other key mirrors the cache.
        data.put("s4", StringUtils.isNullString(ps4) ? cachedS4 : ps4);
    }

    private static void putIfPresent(HashMap<String, String> map, JSONObject json, String key) {
        if (json.has(key)) {
            // optString turns a present value of any JSON type into a string, so a number 5
            // becomes "5".
            map.put(key, json.optString(key));
        }
    }

    /**
     * 构建 statistics HashMap
     */
    public static HashMap<String, String> buildStatisticsMap(int type, String ps4) {
        // Same refresh rule and keys as putStatistics, but the values go into a new map instead of
        // into a JSON object.
        if (type != 107) {
            cachedS2 = PingbackHelper.getCachedValue("s2");
            cachedS3 = PingbackHelper.getCachedValue("s3");
            cachedS4 = PingbackHelper.getCachedValue("s4");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ps2", cachedS2);
        map.put("ps3", cachedS3);
        map.put("ps4", cachedS4);
        map.put("s2", cachedS2);
        map.put("s3", cachedS3);
        map.put("s4", StringUtils.isNullString(ps4) ? cachedS4 : ps4);
        return map;
    }
}
