/*
 * Caches RC.AddedItemToSync entries in the inherited map and in a CopyOnWriteArrayList kept
 * newest-first by addtime, whose copies in getAll are consistent snapshots. addAll puts each item
 * and then submits RecordConListTask. removeAll takes items out of both structures and submits
 * RecordConQueryTask. init adds stored items from RecordConLoadAllTask to the existing list.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.video.module.playrecord.exbean.RC;

import app.playrecord.task.RecordConListTask;
import app.playrecord.task.RecordConLoadAllTask;
import app.playrecord.task.RecordConQueryTask;
import app.task.async.AsyncTask2;
import app.task.async.AsyncTaskRunner;
import logging.Logger2;

public class SyncRcCache extends BaseCache<RC.AddedItemToSync> {
    private List<RC.AddedItemToSync> records = new CopyOnWriteArrayList();

    public SyncRcCache() {
    }

    /**
     * The same descending binary search by addtime as the other caches. If the insert throws, the
     * error is printed and the computed index is still returned, although nothing was added.
     */
    private int insertSorted(List<RC.AddedItemToSync> list, RC.AddedItemToSync rc) {
        int low = 0;
        int high = list.size() - 1;

        while (true) {
            while (low <= high) {
                int mid = (low + high) / 2;
                if (rc.addtime == list.get(mid).addtime) {
                    low = mid;
                    break;
                }

                if (rc.addtime > list.get(mid).addtime) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }

            try {
                this.records.add(low, rc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return low;
        }
    }

    /**
     * putItem keys both the lookup and the map by tvId, while removeAll and init use getID().
     */
    private void putItem(RC.AddedItemToSync rc, boolean isPersistSave) {
        if (this.cache.containsKey(rc.tvId)) {
            this.records.remove(this.cache.get(rc.tvId));
        }

        try {
            this.insertSorted(this.records, rc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.cache.put(rc.tvId, rc);
        if (isPersistSave) {
            this.onItemPut(rc);
        }

    }

    @Override
    public boolean removeAll(List<RC.AddedItemToSync> removeItems) {
        List<RC.AddedItemToSync> itemsCopy = new ArrayList<RC.AddedItemToSync>(removeItems);
        boolean changed = false;

        RC.AddedItemToSync item;
        RC.AddedItemToSync removedItem;
        // The update clause removes each map hit from records; when an ID was not cached, removing
        // null leaves records unchanged unless it holds a null element. changed is true only for
        // hits, yet onRemoved receives every requested item.
        for (Iterator iterator = itemsCopy.iterator(); iterator.hasNext(); this.records.remove(removedItem)) {
            item = (RC.AddedItemToSync) iterator.next();
            removedItem = this.cache.remove(item.getID());
            changed |= removedItem != null;
        }

        this.onRemoved(itemsCopy);
        return changed;
    }

    @Override
    public void clear() {
        this.records.clear();
        super.clear();
    }

    @Override
    public List<RC.AddedItemToSync> getAll() {
        // Any Throwable during the copy yields an empty list instead of propagating.
        try {
            return new ArrayList<RC.AddedItemToSync>(this.records);
        } catch (Throwable e) {
            e.printStackTrace();
            return new ArrayList<RC.AddedItemToSync>();
        }
    }

    @Override
    public void init(Object... args) {
        Logger2.log("PhonePlayRecordUi", "SyncRCCache Init -> START");
        AsyncTaskRunner.submit(new RecordConLoadAllTask(new AsyncTask2.Callback2() {
            @Override
            public void callBack(int code, Object result) {
                // Loaded items are merged into records in sorted order; items already cached are kept.
                if (result == null) {
                    return;
                }
                Iterator iterator = ((List) result).iterator();

                while (iterator.hasNext()) {
                    RC.AddedItemToSync item = (RC.AddedItemToSync) iterator.next();
                    // For example, an item put by addAll before the load returned stays as the
                    // cached instance, and the loaded copy with the same ID is dropped.
                    if (SyncRcCache.this.cache.containsKey(item.getID())) {
                        continue;
                    }
                    SyncRcCache.this.insertSorted(SyncRcCache.this.records, item);
                    SyncRcCache.this.cache.put(item.getID(), item);
                }

            }
        }));
    }

    protected void onRemoved(List<RC.AddedItemToSync> list) {
        if (list != null && list.size() != 0) {
            AsyncTaskRunner.submit(new RecordConQueryTask(list, null));
        }
    }

    protected void onAdded(List<RC.AddedItemToSync> list) {
        // Submitted even for an empty list, whereas onRemoved skips empty input.
        AsyncTaskRunner.submit(new RecordConListTask(list, null));
    }

    @Override
    public void addAll(List<RC.AddedItemToSync> items) {
        // An exception from any put is printed and skips onAdded, so that batch is not submitted
        // for saving.
        try {
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                RC.AddedItemToSync item = (RC.AddedItemToSync) iterator.next();
                this.putItem(item, false);
            }

            this.onAdded(items);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty hook reached from putItem only when isPersistSave is true.
     */
    protected void onItemPut(RC.AddedItemToSync rc) {
    }
}
