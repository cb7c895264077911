/*
 * Caches audio play records in memory, keyed by ID in the inherited map and mirrored in a list
 * kept newest-first by addtime, so getAll returns them in order. init resets state and loads
 * stored records in the background. Until that callback runs, removals and clears are recorded so
 * the merge can skip their records. Adds and removals update map and list together, each item
 * under the instance lock, and then submit background tasks with the affected items. get falls
 * back to the record operator on a miss.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.video.module.playrecord.exbean.RC;

import app.task.async.AsyncTask2;
import app.task.async.AsyncTaskRunner;
import logging.Logger;
import app.operators.OperatorHolder;
import app.playrecord.task.RecordLoadAllTask;
import app.playrecord.task.RecordQueryTask;
import app.playrecord.task.RecordSingleOrListTask;

/**
 * Description: 音频播放记录缓存
 */
public class AudioRecordCache extends BaseCache<RC> {
    private String userId;
    /**
     * Kept in descending addtime order and holding the same objects as the map; replaced with a
     * fresh list on each init.
     */
    private List<RC> sortedRecords;
    /**
     * False from init until the load callback runs; while false, removals and clears are
     * remembered so the merge can honour them.
     */
    private boolean loaded;
    private boolean clearedBeforeLoad;
    private final Set<Object> removedIds = new HashSet<>();

    /**
     * Binary-searches for the slot in descending addtime order, inserts the item there into
     * sortedRecords and returns the index. For addtimes [30, 20, 10] and item 15: mid 1 (20) sets
     * lo to 2, mid 2 (10) sets hi to 1, so the item goes in at index 2. An equal addtime stops at
     * that index, placing the item before the match.
     */
    @SuppressWarnings("WeakerAccess")
    private int insertSorted(List<RC> list, RC item) {
        int lo = 0, hi = list.size() - 1, mid;
        while (lo <= hi) {
            mid = (lo+hi)/2;
            if (item.addtime == list.get(mid).addtime) {
                lo = mid;
                break;
            } else if (item.addtime > list.get(mid).addtime) {
                hi = mid - 1;
            } else {
                lo = mid + 1;
            }
        }
        sortedRecords.add(lo, item);
        return lo;
    }

    /**
     * Replaces any entry with the same ID: the old object leaves the sorted list before the new
     * one is placed by its own addtime, keeping list and map in step. Only a true flag submits a
     * single-item task; addAll passes false and reports the batch itself.
     */
    private synchronized void putRecord(RC item, boolean updateRCList) {
        if (cache.containsKey(item.getID())) {
            sortedRecords.remove(cache.get(item.getID()));
        }
        insertSorted(sortedRecords, item);
        cache.put(item.getID(), item);
        if (updateRCList) {
            notifyRecordUpdated(item);
        }
    }

    /**
     * Works on a copy so the same items reach onRemoved; returns true if at least one ID was
     * present. Before the load completes, each ID is recorded so the load callback will not bring
     * it back.
     */
    @Override
    @SuppressWarnings("SuspiciousMethodCalls")
    public synchronized boolean removeAll(List<RC> list) {
        List<RC> copy = new ArrayList<>(list);
        boolean removed = false;
        for (RC item : copy) {
            if (!loaded) removedIds.add(item.getID());
            RC remItem = cache.remove(item.getID());
            // When the ID was absent, remItem is null and the list is left as it was.
            sortedRecords.remove(remItem);
            removed |= remItem != null;
        }
        onRemoved(copy);
        return removed;
    }

    /**
     * A clear before loading sets a flag that makes the load callback discard every loaded record;
     * super.clear then reports the cleared map values to onRemoved.
     */
    @Override
    public synchronized void clear() {
        if (!loaded) clearedBeforeLoad = true;
        sortedRecords.clear();
        super.clear();
    }

    /**
     * Returns a copy in newest-first order, so callers can change it without touching the cache.
     */
    @Override
    public synchronized List<RC> getAll() {
        return new ArrayList<>(sortedRecords);
    }

    @Override
    public void init(Object... args) {
        Logger.log("PhonePlayRecordUi", "AudioRCCache Init -> START");
        // args[0] must be the user ID as a String.
        userId = (String) args[0];
        synchronized (this) {
            sortedRecords = new ArrayList<>(2);
            loaded = false;
            clearedBeforeLoad = false;
            removedIds.clear();
        }
        // Loading is asynchronous: until the callback runs, the cache holds only items added
        // meanwhile. The callback merges loaded records under the cache lock, skipping those
        // added, removed or cleared meanwhile.
        AsyncTaskRunner.submit(new RecordLoadAllTask(new AsyncTask2.Callback2() {
            @Override
            public void callBack(int result, Object obj) {
                synchronized (AudioRecordCache.this) {
                    if (obj != null) {
                        List<RC> loadedRecords = (List<RC>) obj;
                        Logger.log("PhonePlayRecordUi", "AudioRCCache size=" + loadedRecords.size());
                        for (RC item : loadedRecords) {
                            if (!clearedBeforeLoad && !removedIds.contains(item.getID())
                                    && !cache.containsKey(item.getID())) {
                                insertSorted(sortedRecords, item);
                                cache.put(item.getID(), item);
                            }
                        }
                    }
                    // Set even when obj is null, so a failed load still ends the pre-load
                    // tracking; the remembered IDs are dropped as no longer needed.
                    loaded = true;
                    removedIds.clear();
                }
            }
        }));
        Logger.info("PhonePlayRecordUi", "AudioRCCache Init -> END");
    }

    /**
     * Only non-empty batches are reported; the first item's albumImageUrl is passed as the type
     * for the whole list.
     */
    @Override
    protected void onRemoved(List<RC> list) {
        if (list == null || list.size() == 0) return;
        String type = list.get(0).albumImageUrl;
        AsyncTaskRunner.submit(new RecordQueryTask(type, list, null));
    }

    @Override
    protected void onAdded(List<RC> list) {
        AsyncTaskRunner.submit(new RecordSingleOrListTask(list, null));
    }

    /**
     * Each item goes through putRecord without a per-item task, then the whole list is passed once
     * to onAdded.
     */
    @Override
    public void addAll(List<RC> list) {
        for (RC item : list) {
            putRecord(item, false);
        }
        onAdded(list);
    }

    /**
     * A miss falls back to the operator's findByAlbumId lookup; that result is returned without
     * being cached.
     */
    @Override
    public RC get(String s) {
        RC item = cache.get(s);
        if (item != null) return item;
        return OperatorHolder.audioRCRecordOperator.findByAlbumId(s);
    }

    protected void notifyRecordUpdated(RC item) {
        AsyncTaskRunner.submit(new RecordSingleOrListTask(item, null));
    }
}
