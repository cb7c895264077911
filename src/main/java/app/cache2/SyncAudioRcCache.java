/*
 * Caches AddedAudioRcItem entries keyed by audioId, keeping a records list sorted by addedTime,
 * newest first, beside the inherited map. addAll puts each item and then submits ItemListTask for
 * the batch. removeAll matches by audioId against records and submits ItemQueryTask for what it
 * found. init loads stored items through GroupLoadAllTask. records starts as an empty list, so the
 * cache can be used before init.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.playrecord.task.GroupLoadAllTask;
import app.playrecord.task.ItemListTask;
import app.playrecord.task.ItemQueryTask;
import app.task.async.AsyncTask2;
import app.task.async.AsyncTaskRunner;
import app.util6.TextHelper;
import logging.Logger2;

public class SyncAudioRcCache extends BaseCache<AddedAudioRcItem> {
    private List<AddedAudioRcItem> records = new ArrayList();

    public SyncAudioRcCache() {
    }

    /**
     * Binary search in descending addedTime order. For [300, 100] and addedTime 200, mid 0 (300)
     * sets low to 1, then mid 1 (100) sets high to 0, so the item goes to index 1.
     */
    private int insertSorted(List<AddedAudioRcItem> list, AddedAudioRcItem rc) {
        int low = 0;
        int high = list.size() - 1;

        while (true) {
            while (low <= high) {
                int mid = (low + high) / 2;
                if (rc.addedTime == list.get(mid).addedTime) {
                    low = mid;
                    break;
                }

                if (rc.addedTime > list.get(mid).addedTime) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }

            this.records.add(low, rc);
            return low;
        }
    }

    private void putItem(AddedAudioRcItem rc, boolean isPersistSave) {
        // Unlinks the old instance with the same audioId, so replacing an item never lists it
        // twice.
        if (this.cache.containsKey(rc.audioId)) {
            this.records.remove(this.cache.get(rc.audioId));
        }

        this.insertSorted(this.records, rc);
        this.cache.put(rc.audioId, rc);
        if (isPersistSave) {
            this.onItemPut(rc);
        }

    }

    /**
     * An empty hook that putItem runs only when isPersistSave is true; a subclass can override it
     * to save a single item.
     */
    protected void onItemPut(AddedAudioRcItem rc) {
    }

    @Override
    public boolean removeAll(List<AddedAudioRcItem> removeItems) {
        // An empty request returns false without calling onRemoved.
        if (TextHelper.isCollectionEmpty(removeItems)) {
            return false;
        } else {
            Iterator itemIterator = removeItems.iterator();
            List<AddedAudioRcItem> removed = new ArrayList<>();

            while(true) {
                while(itemIterator.hasNext()) {
                    AddedAudioRcItem item = (AddedAudioRcItem)itemIterator.next();
                    Iterator iterator = this.records.iterator();

                    // Each request scans all of records, so the cost grows with requests times
                    // records, and every match is removed, not just the first.
                    while(iterator.hasNext()) {
                        AddedAudioRcItem cacheItem = (AddedAudioRcItem)iterator.next();
                        // Matching entries leave both records and cache, and are passed to onRemoved.
                        if (cacheItem.audioId.equals(item.audioId)) {
                            iterator.remove();
                            this.cache.remove(cacheItem.audioId);
                            removed.add(cacheItem);
                        }
                    }
                }

                // onRemoved gets the cached instances actually found, not the request objects, and
                // submits nothing when none were found.
                this.onRemoved(removed);
                return !removed.isEmpty();
            }
        }
    }


    @Override
    public void clear() {
        this.records.clear();
        super.clear();
    }

    @Override
    public List<AddedAudioRcItem> getAll() {
        return new ArrayList<>(this.records);
    }

    @Override
    public void init(Object... args) {
        Logger2.log("PhonePlayRecordUi", "SyncAudioRCCache Init -> START");
        AsyncTaskRunner.submit(new GroupLoadAllTask(new AsyncTask2.Callback2() {
            @Override
            public void callBack(int code, Object result) {
                // Items added before the load are put back after the loaded list replaces records.
                if (result == null) {
                    return;
                }
                List<AddedAudioRcItem> earlier = SyncAudioRcCache.this.records;
                SyncAudioRcCache.this.records = (List) result;
                Iterator iterator = SyncAudioRcCache.this.records.iterator();

                while (iterator.hasNext()) {
                    AddedAudioRcItem item = (AddedAudioRcItem) iterator.next();
                    SyncAudioRcCache.this.cache.put(item.getID(), item);
                }

                for (AddedAudioRcItem item : earlier) {
                    SyncAudioRcCache.this.putItem(item, false);
                }
            }
        }));

    }

    @Override
    protected void onRemoved(List<AddedAudioRcItem> removeItems) {
        if (removeItems != null && removeItems.size() != 0) {
            AsyncTaskRunner.submit(new ItemQueryTask(removeItems, null));
        }
    }

    @Override
    protected void onAdded(List<AddedAudioRcItem> addedItems) {
        // Submitted even for an empty batch, unlike onRemoved.
        AsyncTaskRunner.submit(new ItemListTask(addedItems, null));
    }

    @Override
    public void addAll(List<AddedAudioRcItem> items) {
        Iterator<AddedAudioRcItem> itemIterator = items.iterator();

        while(itemIterator.hasNext()) {
            AddedAudioRcItem item = itemIterator.next();
            // Passes false because onAdded below saves the whole list at once.
            this.putItem(item, false);
        }

        this.onAdded(items);
    }


}
