/*
 * Tracks, per tvId, which uids have already been shown a tip. The data is stored as a JSON array
 * of {uid_tvid, is_shown} objects under the tvId key in the "player_vip_tip_show" preferences.
 * Each call reloads from storage with no caching. markTipShown is a read-modify-write of that
 * array, and isTipShown only reads it.
 */
package gravity;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import logging.DebugLog;

public class PlayerTipShowUtils {

    /**
     * True only for a stored true entry; a missing, empty or unparsable record gives false.
     */
    public static boolean isTipShown(String uid, String tvId) {
        Map<String, Boolean> idMap = loadTipMap(tvId);
        return idMap.containsKey(uid) && idMap.get(uid);
    }


    private static JSONObject buildTipJson(String uid, Boolean isShown) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid_tvid", uid);
            jsonObject.put("is_shown", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Empty or malformed stored JSON yields an empty map. Non-object entries are skipped, a
     * missing uid_tvid becomes the key "", and for duplicate uids the later entry wins.
     */
    private static Map<String, Boolean> loadTipMap(String tvId) {
        Map<String, Boolean> currentTipMap = new HashMap<>();

        String saveIdJson = PlayerSPHelper.get(QyContext.getAppContext(), tvId, "", "player_vip_tip_show");
        if (!TextUtils.isEmpty(saveIdJson)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(saveIdJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonArray == null) {
                DebugLog.log("PlayerTipShowUtils", "; parse saveIdJson occur exception. saveIdJson = ", saveIdJson);
                return currentTipMap;
            }

            int len = jsonArray.length();
            JSONObject tipItem = null;
            for (int i = 0; i < len; i++) {
                tipItem = jsonArray.optJSONObject(i);
                if (tipItem != null) {
                    currentTipMap.put(tipItem.optString("uid_tvid"), tipItem.optBoolean("is_shown"));
                }
            }
        }

        return currentTipMap;
    }

    /**
     * Returns false only for a null map; the result of the write itself is not checked.
     */
    private static boolean saveTipMap(Map<String, Boolean> currentTipMap, String tvId) {
        if (currentTipMap == null) {
            return false;
        }

        JSONArray tipItemJsonArray = new JSONArray();
        Iterator<Map.Entry<String, Boolean>> iterator = currentTipMap.entrySet().iterator();
        Map.Entry<String, Boolean> tipEntry = null;
        while (iterator.hasNext()) {
            tipEntry = iterator.next();
            tipItemJsonArray.put(buildTipJson(tipEntry.getKey(), tipEntry.getValue()));
        }

        PlayerSPHelper.set(PlayerGlobals.appContext, tvId, tipItemJsonArray.toString(), "player_vip_tip_show", true);
        return true;
    }

    public static void markTipShown(String uid, String tvId) {
        Map<String, Boolean> itemMap = loadTipMap(tvId);
        // The record is capped by clearing: at 20 stored uids the map is emptied, so after this
        // call it holds just the new uid.
        if (itemMap.size() >= 20) {
            itemMap.clear();
        }
        itemMap.put(uid, true);
        saveTipMap(itemMap, tvId);
    }
}
