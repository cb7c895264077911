/*
 * Persists pending VV records in SharedPreferences as one JSON array of {vvId, vvInfo} objects,
 * stored under a single key in a single preferences file. Each change reads the whole array into a
 * map, edits the map and writes the full array back. The write paths are synchronized on the class
 * so these read-modify-write cycles do not interleave. uploadMemoryUnsaveVVIfNeeded replays stored
 * records whose ids are not in VVMemoryRepository's id set, sends each to VVStatController
 * according to its id prefix, and then deletes the handled ids.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.utils.SharedPrefs;

public class VVSPRepository {
    private static final String TAG = "VVSPRepository";

    /**
     * Removes a batch of ids with a single read and a single write. When storage already holds
     * nothing, it returns without writing.
     */
    private synchronized static void deletePauseVV(List<String> vvIds) {
        if (vvIds == null || vvIds.isEmpty()) {
            return;
        }
        Map<String, String> pauseVVsMap = retrieveSPSavePauseVV();
        if (pauseVVsMap.isEmpty()) {
            return;
        }
        for (int index = 0, size = vvIds.size(); index < size; index++) {
            pauseVVsMap.remove(vvIds.get(index));
        }
        boolean isSaveSuccess = savePauseVV2SP(pauseVVsMap);
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; delete PauseVVs, vvIds=", vvIds, ", success=", isSaveSuccess);
    }

    /**
     * On a JSONException the stack trace is printed and the object is returned with whatever
     * fields were already put.
     */
    private static JSONObject generatePauseVVJSONObject(String vvId, String vvInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("vvId", vvId);
            json.put("vvInfo", vvInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns an empty map when the stored text is missing, empty or not a JSON array. Array
     * elements that are not objects are skipped. A repeated vvId keeps the last vvInfo, and an
     * element without vvId is stored under "".
     */
    private static Map<String, String> retrieveSPSavePauseVV() {
        Map<String, String> pauseVVsMap = new HashMap<String, String>();
        String pauseVVsJson = SharedPrefs.getFileString(PlayerGlobals.appContext, "qy_media_player_pause_vv", "", "qy_media_player_sp");
        if (TextUtils.isEmpty(pauseVVsJson)) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; pauseVVsMap is empty in SP.");
            return pauseVVsMap;
        }
        JSONArray pauseVVsJsonArray = null;
        try {
            pauseVVsJsonArray = new JSONArray(pauseVVsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pauseVVsJsonArray == null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; parse pauseVVsJson occur exception. pauseVVsJson = ", pauseVVsJson);
            return pauseVVsMap;
        }
        List<String> spHasPauseVvIds = new ArrayList<String>();
        String vvId;
        JSONObject jsonObject;
        for (int i = 0, length = pauseVVsJsonArray.length(); i < length; i++) {
            jsonObject = pauseVVsJsonArray.optJSONObject(i);
            if (jsonObject != null) {
                vvId = jsonObject.optString("vvId");
                pauseVVsMap.put(vvId, jsonObject.optString("vvInfo"));
                spHasPauseVvIds.add(vvId);
            }
        }
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; sp has pause VV=", spHasPauseVvIds);
        return pauseVVsMap;
    }

    /**
     * Rewrites the whole array, so an empty map stores "[]". The result only reports that vvMap
     * was non-null; the commit call's own outcome is not checked.
     */
    private static boolean savePauseVV2SP(Map<String, String> vvMap) {
        if (vvMap == null) {
            return false;
        }
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : vvMap.entrySet()) {
            jsonArray.put(generatePauseVVJSONObject(entry.getKey(), entry.getValue()));
        }
        SharedPrefs.putFileStringCommit(PlayerGlobals.appContext, "qy_media_player_pause_vv", jsonArray.toString(), "qy_media_player_sp", true);
        return true;
    }

    /**
     * Reads storage without holding the class lock; only the final delete is synchronized.
     */
    public static void uploadMemoryUnsaveVVIfNeeded() {
        Map<String, String> pauseVVMap = retrieveSPSavePauseVV();
        if (pauseVVMap.isEmpty()) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; doesn't need upload, because retrieve empty from sp.");
            return;
        }
        Context context = PlayerGlobals.appContext;
        List<String> uploadVVIds = new ArrayList<String>();
        for (Map.Entry<String, String> entry : pauseVVMap.entrySet()) {
            String vvId = entry.getKey();
            String vvString = entry.getValue();
            // Ids still in the in-memory set are left in storage for a later call.
            if (!VVMemoryRepository.containsVVId(vvId)) {
                // Routing goes by prefix, for example "v2..." goes to vv2, "qos..." to qos and
                // "audio..." to audio. An id with none of these prefixes is not uploaded.
                if (vvId.startsWith("v2")) {
                    PlayerSdkLog.d("PLAY_SDK_VV", "uploadMemoryUnsaveVVIfNeeded begin to post saved vv2 request, vvString=", vvString);
                    VVStatController.getInstance(context).uploadVV2data(context, vvString);
                } else if (vvId.startsWith("qos")) {
                    PlayerSdkLog.d("PLAY_SDK_VV", "uploadMemoryUnsaveVVIfNeeded begin to post saved qos vv request, vvString=", vvString);
                    VVStatController.getInstance(context).uploadQosData(context, vvString);
                } else if (vvId.startsWith("audio")) {
                    PlayerSdkLog.d("PLAY_SDK_VV", "uploadMemoryUnsaveVVIfNeeded begin to post saved audio vv request, vvString=", vvString);
                    VVStatController.getInstance(context).uploadAudioData(context, vvString);
                }
                // Every id that reaches this point is deleted, whether it was uploaded, failed to
                // parse inside VVStatController, or matched no prefix.
                uploadVVIds.add(vvId);
            }
        }
        deletePauseVV(uploadVVIds);
    }

    /**
     * Overwrites the vvInfo of an id that is already stored. The log line is built only in debug
     * builds, because it needs a containsKey check.
     */
    public synchronized static boolean savePauseVV2SP(String vvId, String vvInfo) {
        if (TextUtils.isEmpty(vvId) || TextUtils.isEmpty(vvInfo)) {
            PlayerSdkLog.w("PLAY_SDK_VV", TAG, "; doesn't save pause vv to sp, because vvId or vvInfo is empty.");
            return false;
        }
        Map<String, String> pauseVVsMap = retrieveSPSavePauseVV();
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; save PauseVV to SP, ", pauseVVsMap.containsKey(vvId) ? "just update vvInfo." : "add vvId and vvInfo.");
        }
        pauseVVsMap.put(vvId, vvInfo);
        savePauseVV2SP(pauseVVsMap);
        return true;
    }

    /**
     * Despite its plural name, removes the single key equal to the whole string.
     */
    public synchronized static void deletePauseVV(String vvIds) {
        if (TextUtils.isEmpty(vvIds)) {
            return;
        }
        Map<String, String> pauseVVsMap = retrieveSPSavePauseVV();
        if (pauseVVsMap.isEmpty()) {
            return;
        }
        pauseVVsMap.remove(vvIds);
        boolean isSaveSuccess = savePauseVV2SP(pauseVVsMap);
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; delete PauseVV=", vvIds, ", success=", isSaveSuccess);
    }
}
