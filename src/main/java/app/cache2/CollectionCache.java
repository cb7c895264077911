/*
 * Caches collection entries by ID and keeps a second list, ordered newest-first by addtime, for
 * getAll. init starts a background load whose callback merges only the entries whose IDs are not
 * cached yet. Adds and removals update both structures and then submit background tasks with the
 * affected items.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.collection.exbean.QidanInfor;

import app.task.async.AsyncTask2;
import app.task.async.AsyncTaskRunner;
import logging.Logger;
import app.playrecord.task.CollectionDefaultTask;
import app.playrecord.task.QidanQueryTask;
import app.playrecord.task.QidanSingleOrListTask;
import app.util6.TextHelper;

/**
 * Description: 收藏内存缓存
 */
public class CollectionCache extends BaseCache<QidanInfor> {
    private List<QidanInfor> sortedCollections = new ArrayList<>();

    /**
     * Same descending binary search as the audio cache: for addtimes [30, 20, 10] and an item with
     * addtime 20, mid 1 matches, so the new item is inserted at index 1, ahead of the existing 20.
     */
    @SuppressWarnings("WeakerAccess")
    private int insertSorted(List<QidanInfor> list, QidanInfor item) {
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
        sortedCollections.add(lo, item);
        return lo;
    }

    /**
     * Only updates the sorted list. It must run before the map put, because it uses the old cached
     * object to find the entry to drop.
     */
    private void addCollection(QidanInfor item) {
        if (cache.containsKey(item.getID())) {
            sortedCollections.remove(cache.get(item.getID()));
        }
        insertSorted(sortedCollections, item);
    }

    /**
     * Removes each ID from map and list, returns true if any was present and reports the copied
     * list to onRemoved.
     */
    @Override
    @SuppressWarnings("SuspiciousMethodCalls")
    public boolean removeAll(List<QidanInfor> list) {
        List<QidanInfor> copy = new ArrayList<>(list);
        boolean removed = false;
        for (QidanInfor item : copy) {
            QidanInfor remItem = cache.remove(item.getID());
            sortedCollections.remove(remItem);
            removed |= remItem != null;
        }
        onRemoved(copy);
        return removed;
    }

    /**
     * super.clear reports the map's values to onRemoved before the sorted list is emptied.
     */
    @Override
    public void clear() {
        super.clear();
        sortedCollections.clear();
    }

    @Override
    public List<QidanInfor> getAll() {
        return new ArrayList<>(sortedCollections);
    }

    @Override
    public void init(Object... args) {
        Logger.info("dev", "CollectionCache Init ==> Start");
        // The async result is merged into the sorted list; items added before the callback are kept
        // and take precedence over loaded entries with the same ID.
        AsyncTaskRunner.submit(new CollectionDefaultTask(new AsyncTask2.Callback2() {
            @Override
            public void callBack(int result, Object obj) {
                // A null result leaves the cache as it is.
                if (obj != null) {
                    Logger.info("dev", "CollectionCache Init ==> OK");
                    for (QidanInfor item : (List<QidanInfor>) obj) {
                        if (!cache.containsKey(item.getID())) {
                            insertSorted(sortedCollections, item);
                            cache.put(item.getID(), item);
                        }
                    }
                }
            }
        }));
    }

    @Override
    protected void onRemoved(List<QidanInfor> list) {
        if (TextHelper.isListEmpty(list)) return;
        AsyncTaskRunner.submit(new QidanQueryTask(list, null));
    }

    @Override
    protected void onAdded(List<QidanInfor> list) {
        AsyncTaskRunner.submit(new QidanSingleOrListTask(list, null));
    }

    /**
     * addCollection runs for every item before super.addAll puts them in the map and calls onAdded
     * once.
     */
    @Override
    public void addAll(List<QidanInfor> list) {
        for (QidanInfor item : list) {
            addCollection(item);
        }
        super.addAll(list);
    }
}
