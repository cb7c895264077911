/*
 * Keeps small records in the "qy_media_player_sp" preferences file to decide whether unlock tips
 * have already been shown. It uses three formats: a plain day stamp per key
 * (isFirstShowUnlockContentTip and setUnlockContentTipHasShown), a JSON object holding a day stamp
 * and a list of album ids (isFirstShowCardTip), and a JSON array of uid_aid entries (containsId
 * and saveShownId, through retrieveUnlockedMap and saveUnlockedId). Day stamps use the pattern
 * "yyyyDDD", meaning the year followed by the three-digit day of the year, so a stamp matches only
 * on the same calendar day.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.unlockedcontent;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.velreren.video.child.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.player.capability.PassportHelper2;

import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import logging.Logger2;

public class PlayerUnlockedContentUtil {
    /**
     * Returns true if the id has not been recorded as shown yet.
     */
    public static boolean containsId(String id, String key) {
        // For example, if the stored entries map "u1_a9" to true, then id "u1_a9" gives false,
        // while an absent id, or one stored as false, gives true.
        Map<String, Boolean> unlockedMap = retrieveUnlockedMap(key);
        return !(unlockedMap.containsKey(id) && unlockedMap.get(id));
    }

    /**
     * Builds one element of the array that retrieveUnlockedMap reads back.
     */
    private static JSONObject generateJsonObject(String uid_aid, Boolean is_shown) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid_aid", uid_aid);
            jsonObject.put("is_shown", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Shows the card tip at most once per album per day; records the album as shown.
     */
    public static boolean isFirstShowCardTip(PlayerInfo playerInfo) {
        boolean isFirstShow = true;
        // An empty string means no record has been saved yet.
        String key = PlayerSPHelper.get(QyContext.getAppContext(), UNLOCK_DIAMOND_CARD_CONTENT_TIP, "", "qy_media_player_sp");
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        // For example, day 45 of the year formats as the year followed by "045".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyDDD", Locale.getDefault());
        String date = simpleDateFormat.format(new Date());
        try {
            JSONObject jsonObject;
            if (TextUtils.isEmpty(key)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(key);
            }
            String oldDate = jsonObject.optString("date");
            JSONArray aids = jsonObject.optJSONArray("aid");
            // With no usable record, a new object is started holding today and this album alone.
            // It is saved, and the method returns true.
            if (TextUtils.isEmpty(oldDate) || aids == null || aids.length() == 0) {
                jsonObject.put("date", date);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(0, albumId);
                jsonObject.put("aid", jsonArray);
                PlayerSPHelper.set(QyContext.getAppContext(), UNLOCK_DIAMOND_CARD_CONTENT_TIP, jsonObject.toString(), "qy_media_player_sp", true);
            } else if (!oldDate.equals(date)) {
                jsonObject.put("date", date);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(0, albumId);
                jsonObject.put("aid", jsonArray);
                PlayerSPHelper.set(QyContext.getAppContext(), UNLOCK_DIAMOND_CARD_CONTENT_TIP, jsonObject.toString(), "qy_media_player_sp", true);
            } else {
                // On the same day the list is scanned. For example, with ["a1","a2"] stored, album
                // "a2" returns false and nothing is written, while "a3" appends to give
                // ["a1","a2","a3"], saves, and returns true.
                int count = aids.length();
                for (int i = 0; i < count; i++) {
                    String item = aids.optString(i);
                    if (item.equals(albumId)) {
                        isFirstShow = false;
                        break;
                    }
                }
                if (isFirstShow) {
                    aids.put(count, albumId);
                    PlayerSPHelper.set(QyContext.getAppContext(), UNLOCK_DIAMOND_CARD_CONTENT_TIP, jsonObject.toString(), "qy_media_player_sp", true);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isFirstShow;
    }

    /**
     * Returns true when no stamp is stored under the key or the stamp is from another day; only
     * setUnlockContentTipHasShown writes this stamp.
     */
    public static boolean isFirstShowUnlockContentTip(String key) {
        String date = PlayerSPHelper.get(QyContext.getAppContext(), key, "", "qy_media_player_sp");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyDDD", Locale.getDefault());
        String now = simpleDateFormat.format(new Date());
        if (StringUtils.isEmpty(date)) {
            return true;
        }
        return !date.equals(now);
    }

    /**
     * Returns an empty map when nothing is stored or the JSON cannot be parsed. Elements that are
     * not objects are skipped, and if the same uid_aid appears twice the later entry wins.
     */
    private static Map<String, Boolean> retrieveUnlockedMap(String key) {
        Map<String, Boolean> unlockedMap = new HashMap<>();
        String unlockedJson = PlayerSPHelper.get(QyContext.getAppContext(), key, "", "qy_media_player_sp");
        if (TextUtils.isEmpty(unlockedJson)) {
            return unlockedMap;
        }

        JSONArray unlockedArray = null;
        try {
            unlockedArray = new JSONArray(unlockedJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (unlockedArray == null) {
            Logger2.log(TAG,
                    "; parse unlockedJson occur exception. unlockedJson = ", unlockedJson);
            return unlockedMap;
        }

        for (int i = 0, len = unlockedArray.length(); i < len; i++) {
            JSONObject jsonObject = unlockedArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }

            unlockedMap.put(jsonObject.optString("uid_aid"),
                    jsonObject.optBoolean("is_shown"));
        }

        return unlockedMap;
    }

    /**
     * Builds the id as user id, underscore, album id (for example "u1_a9"). It then reads the
     * whole array, marks the id, and writes the whole array back.
     */
    public static void saveShownId(PlayerInfo playerInfo, String key) {
        String uid = PassportHelper2.getUserId();
        String aid = PlayerInfoUtils.getAlbumId(playerInfo);
        String uid_aid = uid + "_" + aid;
        Map<String, Boolean> unlockedMap = retrieveUnlockedMap(key);
        unlockedMap.put(uid_aid, true);
        saveUnlockedId(unlockedMap, key);
    }

    /**
     * Rewrites the entire array from the map, so every entry read earlier is kept.
     */
    private static boolean saveUnlockedId(Map<String, Boolean> unlockedMap, String key) {
        if (unlockedMap == null) {
            return false;
        }

        JSONArray array = new JSONArray();
        for (Map.Entry<String, Boolean> entry : unlockedMap.entrySet()) {
            array.put(generateJsonObject(entry.getKey(), entry.getValue()));
        }
        PlayerSPHelper.set(PlayerGlobals.appContext, key, array.toString(), "qy_media_player_sp", true);
        return true;
    }

    /**
     * Stores today's stamp, so isFirstShowUnlockContentTip returns false for the same key until
     * the day changes.
     */
    public static void setUnlockContentTipHasShown(String key) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyDDD", Locale.getDefault());
        String date = simpleDateFormat.format(new Date());
        PlayerSPHelper.set(QyContext.getAppContext(), key, date, "qy_media_player_sp", true);
    }

    private static final String TAG = "PlayerUnlockedContentUtil";
    /**
     * Only UNLOCK_DIAMOND_CARD_CONTENT_TIP is read directly in this class; the methods that take a
     * key argument work with whatever key the caller passes.
     */
    public static final String UNLOCK_CONTENT_TIP = "show_unlocked_content_tip";
    public static final String UNLOCK_DIAMOND_CONTENT_TIP = "show_unlocked_diamond_content_tip";
    public static final String UNLOCK_DIAMOND_CARD_CONTENT_TIP = "show_diamond_card_content_tip";
    public static final String UNLOCKED_CONTENT_UID_AID = "unlocked_content_uid_aid";
    public static final String UNLOCKED_DIAMOND_CONTENT_UID_AID = "unlocked_diamond_content_uid_aid";


}
