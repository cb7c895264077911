/*
 * Caches RC records in two forms: the inherited map keyed by getID() for lookups, and the records
 * list sorted by addtime, newest first, for getAll. putRecord keeps both in step, and init loads
 * stored records through HistoryLoadAllTask. Changes reach storage through HistoryRecordListTask
 * and HistoryQueryTask after the in-memory update. init must run before addAll, removeAll, clear
 * or getAll, because records is null until then.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

import app.operators.OperatorHolder;
import app.playrecord.task.HistoryLoadAllTask;
import app.playrecord.task.HistoryQueryTask;
import app.playrecord.task.HistoryRecordListTask;
import app.task.async.AsyncTask2;
import app.task.async.AsyncTaskRunner;
import logging.Logger2;

public class AudioRcCache extends BaseCache<RC> {
    private List<RC> records;

    public AudioRcCache() {
    }

    /**
     * Binary search for rc's slot in descending addtime order; the slot is applied to records, so
     * callers pass records as list. For addtimes [30, 20, 10] and rc.addtime 25, mid 1 (20) sets
     * high to 0, then mid 0 (30) sets low to 1, so 25 lands at index 1. An equal addtime is
     * inserted just before the matching element.
     */
    private int insertSorted(List<RC> list, RC rc) {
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

            this.records.add(low, rc);
            return low;
        }
    }

    private void putRecord(RC rc) {
        // Drops the previous entry for this ID from records first, so a replaced record is not
        // listed twice.
        if (this.cache.containsKey(rc.getID())) {
            this.records.remove(this.cache.get(rc.getID()));
        }

        this.insertSorted(this.records, rc);
        this.cache.put(rc.getID(), rc);
    }

    @Override
    public boolean removeAll(List<RC> removeItems) {
        List<RC> itemsCopy = new ArrayList<RC>(removeItems);
        boolean flag = false;

        RC item;
        RC removeItem;
        // The update clause removes each map hit from records. flag is true only if at least one
        // ID was cached, while onRemoved receives every requested item.
        for (Iterator iterator = itemsCopy.iterator(); iterator.hasNext(); this.records.remove(removeItem)) {
            item = (RC) iterator.next();
            removeItem = this.cache.remove(item.getID());
            flag |= removeItem != null;
        }

        this.onRemoved(itemsCopy);
        return flag;
    }

    @Override
    public void clear() {
        this.records.clear();
        super.clear();
    }

    @Override
    public List<RC> getAll() {
        return new ArrayList<>(this.records);
    }

    @Override
    public void init(Object... args) {
        Logger2.log("PhonePlayRecordUi", "AudioRCCache Init -> START");
        this.records = new ArrayList<>(2);
        AsyncTaskRunner.submit(new HistoryLoadAllTask(new AsyncTask2.Callback2() {
            @Override
            public void callBack(int code, Object result) {
                if (result != null) {
                    // The loaded list replaces records once the task returns; additions made
                    // before that are put back into it afterwards.
                    List<RC> earlier = AudioRcCache.this.records;
                    AudioRcCache.this.records = (List) result;
                    Logger2.log("PhonePlayRecordUi", "AudioRCCache size=" + AudioRcCache.this.records.size());
                    Iterator iterator = AudioRcCache.this.records.iterator();

                    while (iterator.hasNext()) {
                        RC item = (RC) iterator.next();
                        AudioRcCache.this.cache.put(item.getID(), item);
                    }

                    for (RC rc : earlier) {
                        AudioRcCache.this.putRecord(rc);
                    }
                }

            }
        }));
        Logger2.logInfo("PhonePlayRecordUi", "AudioRCCache Init -> END");
    }

    @Override
    protected void onRemoved(List<RC> list) {
        if (list != null && list.size() != 0) {
            // The first item's albumImageUrl is sent for the whole batch.
            String imageUrl = list.get(0).albumImageUrl;
            AsyncTaskRunner.submit(new HistoryQueryTask(imageUrl, list, null));
        }
    }

    @Override
    protected void onAdded(List<RC> items) {
        AsyncTaskRunner.submit(new HistoryRecordListTask(items, null));
    }

    @Override
    public void addAll(List<RC> items) {
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            RC item = (RC) iterator.next();
            this.putRecord(item);
        }

        this.onAdded(items);
    }

    @Override
    public RC get(String s) {
        RC item = this.cache.get(s);
        // On a map miss, findByTvId on inventionRCRecordOperator is returned, and that result is
        // not added to the cache.
        return item != null ? item : OperatorHolder.inventionRCRecordOperator.findByTvId(s);
    }
}
