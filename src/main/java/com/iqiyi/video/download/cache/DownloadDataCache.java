/*
 * Keeps download records in memory as a two-level map: a type name maps to an insertion-ordered
 * map of key to object, and one lazily created instance holds it all. Writers such as updateCache,
 * removeCache and putDownloadList change the maps. The query methods read only the "DOWNLOAD"
 * group and match its keys either exactly or by the aid + "~" prefix. They then check each
 * DownloadObject's status, clm, displayType or plistId, and every instance method synchronizes on
 * the same instance.
 */
package com.iqiyi.video.download.cache;

import android.text.TextUtils;

import com.iqiyi.video.download.comparator.PlistComparator;
import com.iqiyi.video.download.utils.ExceptionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * Process-wide cache of download data, grouped by a type name such as "DOWNLOAD" into
 * insertion-ordered maps of key to object. Plain HashMaps guarded by this instance's lock;
 * several readers still catch ConcurrentModificationException and return what they have.
 */
public class DownloadDataCache {
    public static final String KEY_DOWN = "DOWNLOAD";
    private static final String TAG = "DownloadDataCache";
    /**
     * Created on the first getInstance call and never replaced after that.
     */
    private static DownloadDataCache mDownloadDataCache;
    // Entries of the "DOWNLOAD" map are keyed by aid + "~" + tvid.
    private HashMap<String, LinkedHashMap<String, Object>> mDataCache = new HashMap<>();

    /**
     * Static and synchronized, so two threads racing on the first call still share one instance.
     */
    public static synchronized DownloadDataCache getInstance() {
        DownloadDataCache downloadDataCache;
        if (mDownloadDataCache != null) {
            downloadDataCache = mDownloadDataCache;
        } else {
            mDownloadDataCache = new DownloadDataCache();
            downloadDataCache = mDownloadDataCache;
        }
        return downloadDataCache;
    }

    private DownloadDataCache() {
    }

    /**
     * Stores the caller's map itself as the "DOWNLOAD" group, so later updateCache calls write
     * into that same map; the old group is cleared first, and a null argument leaves the old, now
     * empty, map in place.
     */
    @Deprecated
    public synchronized void putDownloadList(LinkedHashMap<String, Object> linkedHashMap) {
        if (this.mDataCache.get("DOWNLOAD") != null) {
            this.mDataCache.get("DOWNLOAD").clear();
        }
        if (linkedHashMap != null) {
            this.mDataCache.put("DOWNLOAD", linkedHashMap);
        }
    }

    /**
     * Empties the "DOWNLOAD" group but keeps the map object, so the type stays present and the
     * check methods see size 0 rather than a missing type.
     */
    @Deprecated
    public synchronized void clearDownloadCache() {
        if (this.mDataCache.get("DOWNLOAD") != null) {
            this.mDataCache.get("DOWNLOAD").clear();
        }
    }

    /**
     * Adds or replaces one entry, creating the group when the type is missing or mapped to null;
     * replacing an existing key keeps its original position, since LinkedHashMap orders by first
     * insertion.
     */
    public synchronized void updateCache(String type, String key, Object value) {
        if (this.mDataCache != null) {
            if (this.mDataCache.containsKey(type)) {
                if (this.mDataCache.get(type) == null) {
                    this.mDataCache.put(type, new LinkedHashMap<>());
                }
                this.mDataCache.get(type).put(key, value);
                return;
            }
            this.mDataCache.put(type, new LinkedHashMap<>());
            this.mDataCache.get(type).put(key, value);
        }
    }

    /**
     * Does nothing when the type or the key is absent.
     */
    public synchronized void removeCache(String type, String key) {
        if (this.mDataCache.containsKey(type)) {
            if (this.mDataCache.get(type) != null) {
                this.mDataCache.get(type).remove(key);
            }
        }
    }

    /**
     * Returns null both when the type group is absent and when the key is absent, so callers
     * cannot tell the two apart.
     */
    public synchronized Object getObjectFromCache(String type, String key) {
        return (this.mDataCache == null || this.mDataCache.get(type) == null) ? null : this.mDataCache.get(type).get(key);
    }

    /**
     * Exact key match, e.g. aid "100" and tvid "7" look up "100~7"; the status of the stored
     * object is not checked.
     */
    public synchronized boolean checkDownloadedByAidTvid(String aid, String tvid) {
        if (this.mDataCache == null || !this.mDataCache.containsKey("DOWNLOAD")) {
            return false;
        }
        return this.mDataCache.get("DOWNLOAD").size() == 0 ? false : this.mDataCache.get("DOWNLOAD").containsKey(aid + "~" + tvid);
    }

    public synchronized boolean checkDownloadedByAid(String aid) {
        if (this.mDataCache == null || !this.mDataCache.containsKey("DOWNLOAD")) {
            return false;
        }
        try {
            Iterator<String> it = this.mDataCache.get("DOWNLOAD").keySet().iterator();
            while (it.hasNext()) {
                // The "~" belongs to the prefix so that aid "12" does not match a key such as
                // "123~5".
                if (it.next().startsWith(aid + "~")) {
                    return true;
                }
            }
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return false;
    }

    /**
     * Uses instanceof, so a null or non-DownloadObject value yields false instead of throwing.
     */
    public synchronized boolean checkTVHasDownloadFinish(String aid, String tvid) {
        if (this.mDataCache == null) {
            return false;
        }
        LinkedHashMap<String, Object> linkedHashMap = this.mDataCache.get("DOWNLOAD");
        if (linkedHashMap == null) {
            return false;
        }
        Object obj = linkedHashMap.get(aid + "~" + tvid);
        if (obj instanceof DownloadObject) {
            return ((DownloadObject) obj).status == DownloadStatus.FINISHED;
        } else {
            return false;
        }
    }

    public synchronized DownloadObject getFinishedVideoByAidTvid(String aid, String tvid) {
        if (!this.mDataCache.containsKey("DOWNLOAD")) {
            return null;
        }
        LinkedHashMap<String, Object> linkedHashMap = this.mDataCache.get("DOWNLOAD");
        if (linkedHashMap == null || linkedHashMap.size() == 0) {
            return null;
        }
        // Casts the value directly, unlike checkTVHasDownloadFinish, and returns it only when its
        // status is FINISHED.
        DownloadObject downloadObject = (DownloadObject) linkedHashMap.get(aid + "~" + tvid);
        if (downloadObject == null || downloadObject.status != DownloadStatus.FINISHED) {
            return null;
        }
        return downloadObject;
    }

    /**
     * True when any stored object's clm equals the given non-empty clm; null values and objects
     * with an empty clm are skipped.
     */
    public synchronized boolean checkDownloadedByClm(String clm) {
        if (this.mDataCache.containsKey("DOWNLOAD")) {
            LinkedHashMap<String, Object> linkedHashMap = this.mDataCache.get("DOWNLOAD");
            if (linkedHashMap.size() != 0 && !StringUtils.isEmpty(clm)) {
                try {
                    Iterator<Map.Entry<String, Object>> it = linkedHashMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = it.next();
                        if (!(entry.getValue() == null || StringUtils.isEmpty(((DownloadObject) entry.getValue()).clm) || !clm.equals(((DownloadObject) entry.getValue()).clm))) {
                            return true;
                        }
                    }
                    return false;
                } catch (ConcurrentModificationException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
        return false;
    }

    public synchronized List<DownloadObject> getFinishedVideosByAid(String aid) {
        List<DownloadObject> arrayList = new ArrayList<>();
        if (this.mDataCache == null || !this.mDataCache.containsKey("DOWNLOAD")) {
            return arrayList;
        }
        LinkedHashMap<String, Object> linkedHashMap = this.mDataCache.get("DOWNLOAD");
        if (linkedHashMap == null || linkedHashMap.size() == 0) {
            return arrayList;
        }
        // A finished anchor episode of the album is needed first; its displayType and clm decide
        // whether variety episodes from other albums join the result, and without an anchor the
        // list stays empty.
        DownloadObject finishedVideoByAid = getFinishedVideoByAid(aid);
        if (finishedVideoByAid == null) {
            return arrayList;
        }
        try {
            for (Map.Entry<String, Object> entry : linkedHashMap.entrySet()) {
                DownloadObject downloadObject = (DownloadObject) entry.getValue();
                if (downloadObject != null) {
                    // An entry qualifies by key prefix, by an empty aid (which lets every entry
                    // through), or when both it and the anchor are VARIETY_TYPE with the same
                    // non-null clm; only FINISHED ones are added, in the group's insertion order.
                    if (entry.getKey().startsWith(aid + "~") || StringUtils.isEmpty(aid) || (finishedVideoByAid.displayType == DownloadObject.DisplayType.VARIETY_TYPE && downloadObject.displayType == DownloadObject.DisplayType.VARIETY_TYPE && finishedVideoByAid.clm != null && finishedVideoByAid.clm.equals(downloadObject.clm))) {
                        if (downloadObject.status == DownloadStatus.FINISHED) {
                            arrayList.add(downloadObject);
                        }
                    }
                }
            }
            return arrayList;
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
            return arrayList;
        }
    }

    public synchronized DownloadObject getFinishedVideoByAid(String aid) {
        if (this.mDataCache == null || !this.mDataCache.containsKey("DOWNLOAD")) {
            return null;
        }
        try {
            // Scanning a ConcurrentHashMap copy loses insertion order, so with several finished
            // episodes of one album any of them may be returned; ConcurrentHashMap rejects null
            // values, so a null entry throws NullPointerException, caught below as a null result.
            Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>(this.mDataCache.get("DOWNLOAD"));
            if (concurrentHashMap.size() == 0) {
                return null;
            }
            for (Map.Entry<String, Object> entry : concurrentHashMap.entrySet()) {
                if (entry.getKey().startsWith(aid + "~") && ((DownloadObject) entry.getValue()).status == DownloadStatus.FINISHED) {
                    return (DownloadObject) entry.getValue();
                }
            }
            return null;
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
            return null;
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
            return null;
        }
    }

    public synchronized List<DownloadObject> getFinishedVideosByPlistId(String plistId) {
        List<DownloadObject> arrayList = new ArrayList<>();
        if (this.mDataCache == null || !this.mDataCache.containsKey("DOWNLOAD")) {
            return arrayList;
        }
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>(this.mDataCache.get("DOWNLOAD"));
        // A null or empty plistId returns an empty list before any scan.
        if (concurrentHashMap == null || concurrentHashMap.size() == 0 || TextUtils.isEmpty(plistId)) {
            return arrayList;
        }
        try {
            for (Map.Entry<String, Object> value : concurrentHashMap.entrySet()) {
                DownloadObject downloadObject = (DownloadObject) value.getValue();
                if (plistId.equals(downloadObject.plistId) && downloadObject.status == DownloadStatus.FINISHED) {
                    arrayList.add(downloadObject);
                }
            }
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
        }
        try {
            if (arrayList != null) {
                if (arrayList.size() > 0) {
                    // The copy's hash order is arbitrary, so sorting by episode gives an ascending
                    // order, e.g. episodes 5, 2, 9 come back as 2, 5, 9.
                    Collections.sort(arrayList, new PlistComparator());
                    return arrayList;
                }
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        return arrayList;
    }
}
