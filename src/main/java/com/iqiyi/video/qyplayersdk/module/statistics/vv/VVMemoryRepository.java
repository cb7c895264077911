/*
 * Keeps process-wide, static, in-memory VV bookkeeping: a set of VV ids, a tvId-to-vvId map, a
 * tvId-to-vv2Id map and a vvId-to-parameter-table map. Entries stay until a matching remove call;
 * nothing expires them. VVSPRepository reads the id set through containsVVId to decide which
 * persisted records still belong to live sessions. The maps are ConcurrentHashMaps, which reject
 * null keys and values, so save, get and contains calls need non-null ids.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VVMemoryRepository {
    private static final String TAG = "VVMemoryRepository";

    /**
     * Wrapped in a synchronized set, so single add, remove and contains calls are thread-safe.
     */
    private static Set<String> sVVIds = Collections.synchronizedSet(new HashSet<String>());
    private static ConcurrentHashMap<String, ConcurrentHashMap<Integer, String>> sLazyCatVideoVV = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, String> sLazyCatVvMap = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, String> sLazyCatVv2Map = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, String> sLazyCaSentVvMap = new ConcurrentHashMap<>();

    public static boolean addVVId(String vvId) {
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; add vvId=", vvId, ", set=", sVVIds);
        // Returns false when the id was already present, so a duplicate add leaves the set
        // unchanged.
        return sVVIds.add(vvId);
    }

    /**
     * Checks only the tvId-to-vvId map; an id saved only through saveLazyCatVv2Id is not found
     * here.
     */
    public static boolean containsLazyCatTvId(String tvId) {
        boolean isContains = sLazyCatVvMap.containsKey(tvId);
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; containsLazyCatTvId tvId=", tvId, ", isContains=", isContains);
        return isContains;
    }

    public static boolean containsLazyCatVVId(String vvId) {
        boolean isContains = sLazyCatVideoVV.containsKey(vvId);
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; containsLazyCatVVId vvId=", vvId, ", isContains=", isContains);
        return isContains;
    }

    public static boolean containsVVId(String vvId) {
        boolean isContains = sVVIds.contains(vvId);
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; check contain vvId=", vvId, ", isContains=", isContains);
        return isContains;
    }

    public static List<String> getAllVVIds() {
        // Returns a new list copied from the set, so later changes to the set do not affect it.
        return new ArrayList<String>(sVVIds);
    }

    public static ConcurrentHashMap<Integer, String> getLazyCatVideoVV(String vvId) {
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; getLazyCatVideoVV vvId=", vvId);
        // Returns the stored table itself, or null when nothing is saved for vvId.
        return sLazyCatVideoVV.get(vvId);
    }

    public static String getLazyCatVv2Id(String tvId) {
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; getLazyCatVvId tvId=", tvId);
        return sLazyCatVv2Map.get(tvId);
    }

    public static String getLazyCatVvId(String tvId) {
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; getLazyCatVvId tvId=", tvId);
        return sLazyCatVvMap.get(tvId);
    }

    public static void removeLazyCatVV(String vvId) {
        if (sLazyCatVideoVV.containsKey(vvId)) {
            sLazyCatVideoVV.remove(vvId);
        }
    }

    public static void removeLazyCatVV2Id(String tvId) {
        if (sLazyCatVv2Map.containsKey(tvId)) {
            sLazyCatVv2Map.remove(tvId);
        }
    }

    public static void removeLazyCatVvId(String tvId) {
        if (sLazyCatVvMap.containsKey(tvId)) {
            sLazyCatVvMap.remove(tvId);
        }
    }

    public static boolean removeVVId(String vvId) {
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; remove vvId=", vvId, ", set=", sVVIds);
        return sVVIds.remove(vvId);
    }

    public static void saveLazyCatVideoVV(String vvId, ConcurrentHashMap<Integer, String> vv) {
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; saveLazyCatVideoVV vvId=", vvId);
        // Stores the caller's map by reference and replaces any earlier table for the same vvId;
        // later changes the caller makes to vv are visible through getLazyCatVideoVV.
        sLazyCatVideoVV.put(vvId, vv);
    }

    public static void saveLazyCatVv2Id(String tvId, String vv2Id) {
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; saveLazyCatVvId vv2Id=", vv2Id, ", tvId=", tvId);
        sLazyCatVv2Map.put(tvId, vv2Id);
    }

    public static void saveLazyCatVvId(String tvId, String vvId) {
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; saveLazyCatVvId vvId=", vvId, ", tvId=", tvId);
        sLazyCatVvMap.put(tvId, vvId);
    }
}
