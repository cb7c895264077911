/*
 * Keeps download objects in memory, grouped by cache name, so callers can ask whether an album or
 * episode has been downloaded or finished without a service call. Writers go through updateCache,
 * removeCache and putDownloadList, and the lookups read the DOWNLOAD map. Several lookups scan
 * keys by the prefix aid~ or the suffix ~tvid and then test each value's status, while others
 * match clm or plistId. Within this class, expiry is applied only by getObjectFromCache, which
 * hides an expired entry without removing it.
 */
package com.velreren.video.child.download.module;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.ExceptionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * Process-wide in-memory cache: cache name -> insertion-ordered map of key -> object. The
 * "DOWNLOAD" map uses keys of the form aid~tvid. The maps are plain HashMap/LinkedHashMap guarded
 * by this instance's lock; readers still catch ConcurrentModificationException and fall back to
 * empty results.
 */
public class DownloadDataCache {
    /**
     * Created lazily by the synchronized getInstance, and the constructor is private, so only one
     * instance exists per process.
     */
    private static DownloadDataCache instance;

    /* key：cacheName */
    @SuppressWarnings("unchecked")
    private HashMap<String, LinkedHashMap<String, Object>> cache = new HashMap<>();

    public static final String KEY_DOWN = "DOWNLOAD";

    public static synchronized DownloadDataCache getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new DownloadDataCache();
        return instance;
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public synchronized void putDownloadList(LinkedHashMap<String, Object> downloadList) {
        // The previous DOWNLOAD map is emptied before the new one replaces it, so anyone still
        // holding that earlier map sees it empty; a null argument therefore just clears the cache.
        if (cache.get(KEY_DOWN) != null)
            cache.get(KEY_DOWN).clear();

        if (downloadList != null)
            cache.put(KEY_DOWN, downloadList);
    }

    @Deprecated
    public synchronized void clearDownloadCache() {
        if (cache.get(KEY_DOWN) != null) {
            cache.get(KEY_DOWN).clear();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void updateCache(String cacheName, String key, Object value) {
        if (cache != null) {
            // A name mapped to null gets a fresh map before the put, and so does an unknown name.
            // For example, updateCache("DOWNLOAD", "12~34", obj) on an empty cache creates the
            // DOWNLOAD map holding that single entry.
            if (cache.containsKey(cacheName)) {
                if (cache.get(cacheName) == null) {
                    cache.put(cacheName, new LinkedHashMap());
                }
                cache.get(cacheName).put(key, value);
            } else {
                cache.put(cacheName, new LinkedHashMap());
                cache.get(cacheName).put(key, value);
            }
        }
    }

    /**
     * Removing from a name that is absent or mapped to null does nothing.
     */
    public synchronized void removeCache(String cacheName, String key) {
        if (cache.containsKey(cacheName) && cache.get(cacheName) != null) {
            cache.get(cacheName).remove(key);
        }
    }

    public synchronized Object getObjectFromCache(String cacheName, String key) {
        Object object = null;
        if (cache != null && cache.get(cacheName) != null) {
            object = cache.get(cacheName).get(key);
            // Only DownloadObject values are checked for expiry. An expired one yields null here
            // but stays in the map, so the key-scanning checks below still see it.
            if (object instanceof DownloadObject) {
                DownloadObject temp = (DownloadObject) object;
                if (isVideoCacheExpired(temp)) {
                    object = null;
                    DebugLog.d("getObjectFromCache", String.format("downloadObject expired:%s",
                            temp.toString()));
                }
            }
        }
        return object;
    }

    public static boolean isVideoCacheExpired(DownloadObject object) {
        boolean isExpire = false;
        // Entries with no positive completion time or no positive cache period never expire.
        // Example: completed at time T with dl_cache_day "7" gives 604800000 ms, so the entry
        // counts as expired once the clock passes T + 604800000.
        if (object.dl_complete_time > 0) {
            long cacheMillis = getCacheTimeMillis(object);
            if (cacheMillis > 0) {
                if (System.currentTimeMillis() > cacheMillis + object.dl_complete_time) {
                    // 当前时间最底线大于缓存到期时间，说明过期了
                    isExpire = true;
                }
            }
        }
        return isExpire;
    }

    /**
     * Converts dl_cache_day, read as a count of days, to milliseconds; an empty value gives 0.
     */
    public static long getCacheTimeMillis(DownloadObject object) {
        long cacheTimeMillis = 0;
        if (!StringUtils.isEmpty(object.dl_cache_day)) {
            int day = 0;
            // A value that does not parse leaves day at 0, and a negative day is skipped, so both
            // give 0 ms and hence no expiry.
            try {
                day = Integer.parseInt(object.dl_cache_day);
            } catch (Exception e) {
                DebugLog.w("getCacheTimeMillis", object.dl_cache_day);
            }

            if (day >= 0) {
                cacheTimeMillis = day * 24 * 60 * 60 * 1000L;
            }
        }
        return cacheTimeMillis;
    }

    /**
     * 根据tvid查询是否有下载，此处的download没有区分是否已下载或者下载中
     */
    @SuppressWarnings("unchecked")
    public synchronized boolean checkDownloadedByAidTvid(String aid, String tvid) {
        if (cache == null || !cache.containsKey(KEY_DOWN))
            return false;
        LinkedHashMap<String, Object> downloadedlist = cache.get(KEY_DOWN);
        if (downloadedlist == null) {
            return false;
        }
        try {
            // Any key ending in ~tvid counts, whether that entry is finished or still downloading;
            // for example, tvid 34 matches key 12~34.
            for (String key : downloadedlist.keySet()) {
                if (key.endsWith("~" + tvid)) {
                    return true;
                }
            }
            return false;
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        }
    }

    /**
     * 根据albumId判断是否有下载过
     */
    @SuppressWarnings("unchecked")
    public synchronized boolean checkDownloadedByAid(String aid) {
        if (cache == null)
            return false;
        if (cache.containsKey(KEY_DOWN)) {
            LinkedHashMap<String, Object> downloadedlist = cache.get(KEY_DOWN);
            try {
                for (String key : downloadedlist.keySet()) {
                    // Keys are matched by the prefix aid~, so aid 12 matches 12~34 but not 123~34.
                    if (key.startsWith(aid + "~")) {
                        return true;
                    }
                }
            } catch (ConcurrentModificationException e) {
                ExceptionHelper.printStackTrace(e);
                return false;
            }
        }
        return false;
    }

    /**
     * 判断是否存在已完成的下载
     */
    @SuppressWarnings("unchecked")
    public synchronized boolean checkTVHasDownloadFinish(String aid, String tvId) {
        if (cache == null)
            return false;

        LinkedHashMap<String, Object> downloadedlist = cache.get(KEY_DOWN);
        if (downloadedlist == null) {
            return false;
        }
        try {
            // The first key ending in ~tvId whose value is a DownloadObject decides the answer.
            // Later entries for the same tvId are not looked at, and values of other types are
            // skipped.
            for (String key : downloadedlist.keySet()) {
                if (key.endsWith("~" + tvId)) {
                    Object temp = downloadedlist.get(key);
                    if (temp instanceof DownloadObject) {
                        return ((DownloadObject) temp).status == DownloadStatus.FINISHED;
                    }
                }
            }
            return false;
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        }

    }

    public synchronized DownloadObject getFinishedVideoByAidTvid(String aid, String tvid) {
        if (!cache.containsKey(KEY_DOWN)) {
            return null;
        }
        LinkedHashMap<String, Object> values = cache.get(KEY_DOWN);
        if (values == null || values.size() == 0) {
            return null;
        }
        // An exact key lookup on aid~tvid, so unlike the scans above both ids must match.
        DownloadObject downloadObject = (DownloadObject) values.get(aid + "~" + tvid);
        if (downloadObject != null && downloadObject.status == DownloadStatus.FINISHED) {
            return downloadObject;
        }
        return null;
    }

    public synchronized boolean checkDownloadedByClm(String clm) {
        if (!cache.containsKey(KEY_DOWN)) {
            return false;
        }
        LinkedHashMap<String, Object> values = cache.get(KEY_DOWN);
        if (values.size() == 0 || StringUtils.isEmpty(clm)) {
            return false;
        }

        try {
            Set<Map.Entry<String, Object>> entryObjectSet = values.entrySet();

            for (Map.Entry<String, Object> entryObject : entryObjectSet) {
                // Each non-null value is read as a DownloadObject and must carry a non-empty clm
                // equal to the argument.
                if (entryObject.getValue() != null
                        && !StringUtils.isEmpty(((DownloadObject) entryObject.getValue()).clm)
                        && clm.equals(((DownloadObject) entryObject.getValue()).clm)) {
                    return true;
                }
            }
            return false;
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        }

    }

    /**
     * 使用cache,用于查询同一个aid下完成下载的剧集
     */
    public synchronized List<DownloadObject> getFinishedVideosByAid(String aid) {
        // Every exit returns this same list, so callers get a non-null list that may be empty.
        List<DownloadObject> videos = new ArrayList<DownloadObject>();
        if (cache == null || !cache.containsKey(KEY_DOWN))
            return videos;
        LinkedHashMap<String, Object> downloadedlist = cache.get(KEY_DOWN);
        if (downloadedlist == null || downloadedlist.size() == 0)
            return videos;

        // The first finished entry under aid is the reference whose displayType and clm let
        // variety episodes under other keys into the result; with no such entry the list stays
        // empty.
        DownloadObject toModifyObject = getFinishedVideoByAid(aid);
        if (toModifyObject == null)
            return videos;
        try {
            Set<Map.Entry<String, Object>> entryObjectSet = downloadedlist.entrySet();

            for (Map.Entry<String, Object> entryObject : entryObjectSet) {
                DownloadObject downloadObject = (DownloadObject) entryObject.getValue();

                // An entry qualifies if it is finished and either its key starts with aid~, the aid
                // is empty, or both it and the reference are variety type with the same non-null
                // clm.
                if (downloadObject != null
                        && (entryObject.getKey().startsWith(aid + "~") // 其实是aid+tvid
                        || StringUtils.isEmpty(aid) || (toModifyObject.displayType == DownloadObject.DisplayType.VARIETY_TYPE
                        && downloadObject.displayType == DownloadObject.DisplayType.VARIETY_TYPE
                        && toModifyObject.clm != null && toModifyObject.clm
                            .equals(downloadObject.clm)))
                        && downloadObject.status == DownloadStatus.FINISHED) {
                    videos.add(downloadObject);
                }
            }
            return videos;
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
            return videos;
        }

    }

    public synchronized DownloadObject getFinishedVideoByAid(String aid) {
        if (cache == null || !cache.containsKey(KEY_DOWN))
            return null;
        try {
            // The loop runs over a ConcurrentHashMap copy, whose iteration order is not insertion
            // order, so "first finished" is not necessarily the earliest added. ConcurrentHashMap
            // rejects null keys and values, so copying a map that holds one throws, and the
            // general catch below turns that into a null result.
            ConcurrentHashMap<String, Object> downloadedlist = new ConcurrentHashMap<String, Object>(
                    cache.get(KEY_DOWN));
            if (downloadedlist.size() == 0)
                return null;

            for (Map.Entry<String, Object> entryObject : downloadedlist.entrySet()) {
                if (entryObject.getKey().startsWith(aid + "~")) {
                    if (((DownloadObject) entryObject.getValue()).status == DownloadStatus.FINISHED) {
                        return (DownloadObject) entryObject.getValue();
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }

        return null;
    }

    /**
     * 从已完成的下载对象中查找指定合集的视频并排序
     * 
     * @param plistId
     *            合集id
     */
    public synchronized List<DownloadObject> getFinishedVideosByPlistId(String plistId) {
        List<DownloadObject> downloadObjects = new ArrayList<DownloadObject>();
        if (cache == null || !cache.containsKey(KEY_DOWN)) {
            return downloadObjects;
        }
        // Same ConcurrentHashMap snapshot as in getFinishedVideoByAid, so matches are collected in
        // no fixed order and are put in order by PlistComparator afterwards.
        ConcurrentHashMap<String, Object> downloadedlist = new ConcurrentHashMap<String, Object>(
                cache.get(KEY_DOWN));
        if (downloadedlist == null || downloadedlist.size() == 0) {
            return downloadObjects;
        }
        if (TextUtils.isEmpty(plistId)) {
            return downloadObjects;
        }
        try {
            Set<Map.Entry<String, Object>> entryObjectSet = downloadedlist.entrySet();

            DownloadObject downloadObject;
            for (Map.Entry<String, Object> entryObject : entryObjectSet) {
                downloadObject = (DownloadObject) entryObject.getValue();
                if (plistId.equals(downloadObject.plistId)
                        && downloadObject.status == DownloadStatus.FINISHED) {
                    downloadObjects.add(downloadObject);
                }
            }
        } catch (ConcurrentModificationException e) {
            ExceptionHelper.printStackTrace(e);
        }
        // If sorting throws, the matches are returned in the order they were collected.
        try {
            if (downloadObjects != null && downloadObjects.size() > 0) {
                Collections.sort(downloadObjects, new PlistComparator());
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        return downloadObjects;
    }

    private DownloadDataCache() {
    }
}
