/*
 * Parses bullet-time callback JSON into a status, a tile id or a BulletPeriod, and builds the move
 * request that is sent back. Empty input or malformed JSON yields 0, null or default fields
 * instead of throwing, and the exception stack is printed.
 */
package bullettime;

import com.velreren.video.child.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子弹时间JSON解析与构造
 */
public class BulletTimeJson {

    /**
     * Returns 0 for input that is empty, unparsable or has no status, and the presenter ignores
     * such callbacks.
     */
    public static int parseStatus(String data) {
        if (StringUtils.isEmpty(data)) {
            return 0;
        }

        try {
            return new JSONObject(data).optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Every move request carries status 3. A JSONException is only printed, and the object is
     * still serialized.
     */
    public static String buildMoveRequest(String period, int move) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", 3);
            jo.put("period", period);
            jo.put("move", move);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Returns null only for empty input; malformed JSON still yields a BulletPeriod with default
     * fields. tileWhenEnter is copied from current_tile so it keeps the entry tile while
     * onTileUpdate later changes currentTile.
     */
    public static BulletPeriod parsePeriod(String data) {
        if (StringUtils.isEmpty(data)) {
            return null;
        }

        BulletPeriod period = new BulletPeriod();
        try {
            JSONObject jo = new JSONObject(data);
            period.period = jo.optString("period");
            period.startTime = jo.optInt("start_time");
            period.startTile = jo.optInt("start_tile");
            period.endTile = jo.optInt("end_tile");
            period.currentTile = jo.optInt("current_tile");
            period.gap = jo.optInt("gap");
            period.tileWhenEnter = period.currentTile;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return period;
    }

    /**
     * Uses the same fallback as parseStatus: 0 when the input is empty, malformed or has no
     * tile_id.
     */
    public static int parseTileId(String data) {
        if (StringUtils.isEmpty(data)) {
            return 0;
        }
        try {
            return new JSONObject(data).optInt("tile_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
