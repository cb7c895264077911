/*
 * Holds downloaded-video records in memory as one process-wide lazily created instance. Most
 * readers scan the "DOWNLOAD" category and match on key prefix ("albumId~"), key suffix
 * ("~episode") or on the stored DownloadObject's status, clm or plistId. Writers are
 * putCachedObject, removeCachedObject and replaceDownloadCache. The static helpers
 * getCacheTimeMillis and isCacheExpired derive an expiry from dl_cache_day and dl_complete_time,
 * and getCachedObject uses them to hide expired objects without removing them. Scans cast values
 * to DownloadObject, so the "DOWNLOAD" category is expected to hold only those.
 */
package app.download;

import static org.velreren.video.module.download.exbean.DownloadStatus.FINISHED;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.ExceptionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadObject.DisplayType;

import logging.Logger2;
import app.util6.TextHelper;

/**
 * A two-level map, category -> key -> object. "DOWNLOAD" entries are keyed albumId~tvId. The
 * maps are guarded by this instance's lock; readers still catch ConcurrentModificationException
 * and return what they found up to that point.
 */
public class DownloadCache {
    /**
     * Outer map keyed by category; each inner LinkedHashMap keeps insertion order, which fixes the
     * order of the scans that iterate it directly.
     */
    private HashMap<String, LinkedHashMap<String, Object>> cache = new HashMap();
    private static DownloadCache instance;

    private DownloadCache() {
    }

    /**
     * Converts the day count to milliseconds. For example, "3" gives 3 × 24 × 60 × 60 × 1000 =
     * 259,200,000. A missing, unparseable or negative value gives 0, which callers treat as never
     * expiring.
     */
    public static long getCacheTimeMillis(DownloadObject downloadObject) {
        if (TextHelper.isNullString(downloadObject.dl_cache_day)) {
            return 0L;
        } else {
            int dl_cache_day = 0;

            try {
                dl_cache_day = Integer.parseInt(downloadObject.dl_cache_day);
            } catch (Exception e) {
                Logger2.error("getCacheTimeMillis", downloadObject.dl_cache_day);
            }

            return dl_cache_day < 0 ? 0L : dl_cache_day * 24 * 60 * 60 * 1000L;
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized DownloadCache getInstance() {
        return instance != null ? instance : (instance = new DownloadCache());
    }

    /**
     * Never expired when no completion time is recorded or no cache period is set. For example,
     * completed at T with dl_cache_day "3" means expired once the clock passes T + 259,200,000.
     */
    public static boolean isCacheExpired(DownloadObject downloadObject) {
        if (downloadObject.dl_complete_time <= 0L) {
            return false;
        } else {
            long cacheTimeMillis = getCacheTimeMillis(downloadObject);
            return cacheTimeMillis <= 0L ? false : System.currentTimeMillis() > downloadObject.dl_complete_time + cacheTimeMillis;
        }
    }

    public synchronized boolean hasAlbumRecord(String albumId) {
        if (this.cache != null && this.cache.containsKey("DOWNLOAD")) {
            try {
                // The cast to HashMap works because the stored map is a LinkedHashMap.
                Iterator iterator = ((HashMap)this.cache.get("DOWNLOAD")).keySet().iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    // Prefix match on "albumId~", so "12~" matches "12~345" but not "123~45".
                    if (key.startsWith(albumId + "~")) {
                        return true;
                    }
                }
            } catch (ConcurrentModificationException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        return false;
    }

    public synchronized boolean hasEpisodeRecord(String albumId, String episode) {
        if (this.cache != null && this.cache.containsKey("DOWNLOAD")) {
            LinkedHashMap map = (LinkedHashMap)this.cache.get("DOWNLOAD");
            if (map == null) {
                return false;
            }

            try {
                Iterator iterator = map.keySet().iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    // A key matches when it ends with "~" plus the episode, so "12~5" matches
                    // episode "5" but "12~15" does not.
                    if (key.endsWith("~" + episode)) {
                        return true;
                    }
                }
            } catch (ConcurrentModificationException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        return false;
    }

    public synchronized boolean hasClmRecord(String clm) {
        if (!this.cache.containsKey("DOWNLOAD")) {
            return false;
        } else {
            LinkedHashMap cacheMap = (LinkedHashMap)this.cache.get("DOWNLOAD");
            // An empty map or an empty clm returns false before any iteration; null values and
            // entries with no clm are skipped.
            if (cacheMap.size() != 0 && !TextHelper.isNullString(clm)) {
                try {
                    Iterator iterator = cacheMap.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Entry entry = (Entry)iterator.next();
                        if (entry.getValue() != null) {
                            if (TextHelper.isNullString(((DownloadObject)entry.getValue()).clm)) {
                                continue;
                            }

                            if (clm.equals(((DownloadObject)entry.getValue()).clm)) {
                                return true;
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    ExceptionHelper.printStackTrace(e);
                }

                return false;
            } else {
                return false;
            }
        }
    }

    public synchronized boolean isFinishedByEpisode(String albumId, String episode) {
        if (this.cache == null) {
            return false;
        } else {
            LinkedHashMap map = (LinkedHashMap)this.cache.get("DOWNLOAD");
            if (map == null) {
                return false;
            } else {
                try {
                    Iterator iterator = map.keySet().iterator();

                    while(iterator.hasNext()) {
                        String key = (String)iterator.next();
                        // Iteration follows insertion order, so the first matching key that holds
                        // a DownloadObject decides the result. A matching non-finished entry
                        // returns false even if a later match is finished.
                        if (key.endsWith("~" + episode)) {
                            Object downloadObj = map.get(key);
                            if (downloadObj instanceof DownloadObject) {
                                return ((DownloadObject)downloadObj).status == FINISHED;
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    ExceptionHelper.printStackTrace(e);
                }

                return false;
            }
        }
    }

    @Deprecated
    public synchronized void clearDownloadCache() {
        if (this.cache.get("DOWNLOAD") != null) {
            ((HashMap)this.cache.get("DOWNLOAD")).clear();
        }

    }

    public synchronized DownloadObject getFinishedVideoByAid(String albumId) {
        DownloadObject finished = null;
        if (this.cache != null && this.cache.containsKey("DOWNLOAD")) {
            try {
                // Iterates a copy, so later writes do not disturb it. ConcurrentHashMap rejects
                // null values, and that NullPointerException lands in the Exception catch. The
                // copy's order is not insertion order, so which finished video is returned is not
                // defined. The key must start with "albumId~".
                ConcurrentHashMap cacheMap = new ConcurrentHashMap(this.cache.get("DOWNLOAD"));
                // An empty copy returns null at once.
                if (cacheMap.size() == 0) {
                    return finished;
                }

                Iterator iterator = cacheMap.entrySet().iterator();

                while(iterator.hasNext()) {
                    Entry entry = (Entry)iterator.next();
                    if (((String)entry.getKey()).startsWith(albumId + "~") && ((DownloadObject)entry.getValue()).status == FINISHED) {
                        finished = (DownloadObject)entry.getValue();
                        break;
                    }
                }
            } catch (ConcurrentModificationException e) {
                ExceptionHelper.printStackTrace(e);
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        return finished;
    }

    /** Whether a download of this video is recorded, whatever its status. */
    public synchronized boolean isDownloadedByAidTvid(String albumId, String tvId) {
        if (this.cache == null || !this.cache.containsKey("DOWNLOAD")) {
            return false;
        }
        LinkedHashMap cacheMap = (LinkedHashMap)this.cache.get("DOWNLOAD");
        // Exact key lookup, for example albumId "12" and tvId "345" look up "12~345".
        return cacheMap != null && cacheMap.containsKey(albumId + "~" + tvId);
    }

    public synchronized DownloadObject getFinishedVideo(String albumId, String tvId) {
        if (!this.cache.containsKey("DOWNLOAD")) {
            return null;
        } else {
            LinkedHashMap cacheMap = (LinkedHashMap)this.cache.get("DOWNLOAD");
            if (cacheMap != null && cacheMap.size() != 0) {
                DownloadObject downloadObject = (DownloadObject)cacheMap.get(albumId + "~" + tvId);
                // A record that exists but is not FINISHED is reported as null, the same as a
                // missing one.
                return downloadObject != null && downloadObject.status == FINISHED ? downloadObject : null;
            } else {
                return null;
            }
        }
    }

    public synchronized List<DownloadObject> getRelatedFinishedVideos(String albumId) {
        List lstDownloadObject = new ArrayList();
        if (this.cache != null && this.cache.containsKey("DOWNLOAD")) {
            LinkedHashMap cacheMap = (LinkedHashMap)this.cache.get("DOWNLOAD");
            if (cacheMap == null || cacheMap.size() == 0) {
                return lstDownloadObject;
            }

            // Anchors the search on one finished video of this album; without one, the result
            // stays an empty list even if other albums have finished variety episodes. The nested
            // call re-enters this instance's lock.
            DownloadObject downloadObject = this.getFinishedVideoByAid(albumId);
            if (downloadObject != null) {
                try {
                    Iterator iterator = cacheMap.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Entry entry = (Entry)iterator.next();
                        DownloadObject temptMap = (DownloadObject)entry.getValue();
                        if (temptMap != null) {
                            // other albums only count as related variety episodes of the same column
                            if (!((String)entry.getKey()).startsWith(albumId + "~") && !TextHelper.isNullString(albumId)) {
                                if (downloadObject.displayType != DisplayType.VARIETY_TYPE || temptMap.displayType != DisplayType.VARIETY_TYPE) {
                                    continue;
                                }

                                if (downloadObject.clm == null || !downloadObject.clm.equals(temptMap.clm)) {
                                    continue;
                                }
                            }

                            // Entries from this album are included whenever FINISHED; when
                            // TextHelper.isNullString(albumId) holds, the album filter is skipped
                            // and every finished entry counts.
                            if (temptMap.status == FINISHED) {
                                lstDownloadObject.add(temptMap);
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }

        return lstDownloadObject;
    }

    public synchronized List<DownloadObject> getFinishedVideosByPlist(String plistId) {
        List list = new ArrayList();
        if (this.cache != null && this.cache.containsKey("DOWNLOAD")) {
            // Works on a copy, so its order is not insertion order; the sort below sets the
            // returned order.
            ConcurrentHashMap temptMap = new ConcurrentHashMap((Map)this.cache.get("DOWNLOAD"));
            // An empty plistId or empty map returns an empty list.
            if (temptMap.size() != 0 && !TextUtils.isEmpty(plistId)) {
                try {
                    Iterator iterator = temptMap.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Entry entry = (Entry)iterator.next();
                        DownloadObject aObject = (DownloadObject)entry.getValue();
                        if (plistId.equals(aObject.plistId) && aObject.status == FINISHED) {
                            list.add(aObject);
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    ExceptionHelper.printStackTrace(e);
                }

                // A failed sort is only logged, and the matches are returned in copy order.
                try {
                    if (list.size() > 0) {
                        Collections.sort(list, new EpisodeComparator());
                    }
                } catch (Exception e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }

        return list;
    }

    public synchronized Object getCachedObject(String category, String key) {
        if (this.cache == null) {
            return null;
        } else {
            Object downloadObject = null;
            if (this.cache.get(category) != null) {
                downloadObject = ((LinkedHashMap)this.cache.get(category)).get(key);
            }

            // Expired DownloadObjects are reported as null but stay in the map. Values of other
            // types are returned unchanged.
            if (downloadObject instanceof DownloadObject && isCacheExpired((DownloadObject)downloadObject)) {
                Logger2.info("getObjectFromCache", String.format("downloadObject expired:%s", downloadObject.toString()));
                return null;
            } else {
                return downloadObject;
            }
        }
    }

    @Deprecated
    public synchronized void replaceDownloadCache(LinkedHashMap<String, Object> downloadMap) {
        // The old map is emptied before being replaced. If downloadMap is null, the category keeps
        // that emptied map.
        if (this.cache.get("DOWNLOAD") != null) {
            ((LinkedHashMap)this.cache.get("DOWNLOAD")).clear();
        }

        if (downloadMap != null) {
            // The caller's map itself becomes the store, so later changes made through it show up
            // in the cache.
            this.cache.put("DOWNLOAD", downloadMap);
        }

    }

    /**
     * A missing category or key is a no-op.
     */
    public synchronized void removeCachedObject(String category, String key) {
        if (this.cache.containsKey(category) && this.cache.get(category) != null) {
            ((LinkedHashMap)this.cache.get(category)).remove(key);
        }

    }

    public synchronized void putCachedObject(String category, String key, Object value) {
        if (this.cache != null) {
            // A category mapped to null gets a fresh map before the put.
            if (this.cache.containsKey(category)) {
                if (this.cache.get(category) == null) {
                    this.cache.put(category, new LinkedHashMap());
                }

                ((LinkedHashMap)this.cache.get(category)).put(key, value);
            } else {
                this.cache.put(category, new LinkedHashMap());
                ((LinkedHashMap)this.cache.get(category)).put(key, value);
            }

        }
    }
}
