/*
 * Caches the main RC records as a map keyed by getID() plus a records list kept newest-first by
 * addtime, and falls back to rcRecordOperator on a map miss. putRecord is the one place that keeps
 * map and list aligned; for a record with keyType 2 it also evicts the entry stored under that
 * record's albumId and deletes it from storage. init needs the user ID as its first argument.
 * Several methods print caught exceptions instead of passing them on.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

import app.operators.OperatorHolder;
import app.playrecord.task.PrnLoadAllTask;
import app.playrecord.task.PrnQueryTask;
import app.playrecord.task.PrnRecordSingleOrListTask;
import app.task.async.AsyncTask2;
import app.task.async.AsyncTaskRunner;
import logging.Logger2;

public class RcCache extends BaseCache<RC> {
    private List<RC> records;
    private String userId;

    public RcCache() {
    }

    /**
     * The same descending binary search as the other record caches, except that a null element at
     * mid counts as older, so rc moves right past it. With [null], mid 0 sets low to 1 and rc is
     * appended after the null.
     */
    private int insertSorted(List<RC> list, RC rc) {
        int low = 0;
        int high = list.size() - 1;

        while (true) {
            while (low <= high) {
                int mid = (low + high) / 2;
                if (list.get(mid) != null && rc.addtime == list.get(mid).addtime) {
                    low = mid;
                    break;
                }

                if (list.get(mid) != null && rc.addtime > list.get(mid).addtime) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }

            this.records.add(low, rc);
            return low;
        }
    }

    private void putRecord(RC rc, boolean isPersistSave) {
        if (this.cache.containsKey(rc.getID())) {
            this.records.remove(this.cache.get(rc.getID()));
            // When keyType is 2, the entry stored under albumId leaves records, is submitted for
            // deletion, and only then leaves the map. persistDelete reads it from the map, so the
            // map removal must come last. The branch below does the same when rc's own ID was not
            // yet cached.
            if (rc.keyType == 2 && this.cache.containsKey(rc.albumId)) {
                this.records.remove(this.cache.get(rc.albumId));
                this.persistDelete(this.cache.get(rc.albumId));
                this.cache.remove(rc.albumId);
                Logger2.logInfo("PhonePlayRecordUi", "RCCache save() delete");
            }
        } else if (rc.keyType == 2 && this.cache.containsKey(rc.albumId)) {
            this.records.remove(this.cache.get(rc.albumId));
            this.persistDelete(this.cache.get(rc.albumId));
            this.cache.remove(rc.albumId);
            Logger2.logInfo("PhonePlayRecordUi", "RCCache save() delete");
        }

        this.insertSorted(this.records, rc);
        this.cache.put(rc.getID(), rc);
        // addAll and the init merge both pass false. addAll saves the whole batch through onAdded
        // instead.
        if (isPersistSave) {
            this.persistSave(rc);
        }

    }

    public boolean removeAll(List<RC> list) {
        List<RC> itemsCopy = new ArrayList<RC>(list);
        boolean changed = false;

        try {
            RC removedItem;
            RC item;
            for (Iterator iterator = itemsCopy.iterator(); iterator.hasNext(); ) {
                item = (RC) iterator.next();
                // Null items are skipped. If an ArrayIndexOutOfBoundsException is caught mid-loop,
                // the earlier removals stay and changed reflects only them, while onRemoved still
                // receives every requested item.
                if (item != null) {
                    removedItem = this.cache.remove(item.getID());
                    this.records.remove(removedItem);
                    changed |= removedItem != null;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        this.onRemoved(itemsCopy);
        return changed;
    }

    public void clear() {
        try {
            this.records.clear();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        super.clear();
    }

    public List<RC> getAll() {
        return this.records != null && this.records.size() > 0 ? new ArrayList(this.records) : new ArrayList();
    }

    public void init(Object... args) {
        Logger2.log("PhonePlayRecordUi", "RCCache Init -> START");
        // args must hold at least one element, and the first must be a String or null, or this
        // line throws.
        this.userId = (String) args[0];
        this.records = new ArrayList<RC>(2);
        AsyncTaskRunner.submit(new PrnLoadAllTask(new AsyncTask2.Callback2() {
            public void callBack(int code, Object result) {
                if (result != null) {
                    // Records added before the load are put back after the loaded list replaces
                    // records.
                    List<RC> earlier = RcCache.this.records;
                    RcCache.this.records = (List) result;
                    Logger2.log("PhonePlayRecordUi", "RCCache size=" + RcCache.this.records.size());
                    Iterator iterator = RcCache.this.records.iterator();

                    while (iterator.hasNext()) {
                        RC item = (RC) iterator.next();
                        RcCache.this.cache.put(item.getID(), item);
                    }

                    for (RC rc : earlier) {
                        // Passing false avoids saving again records that addAll already submitted
                        // through onAdded, although album evictions in putRecord still submit
                        // deletes.
                        RcCache.this.putRecord(rc, false);
                    }
                }

            }
        }));
        Logger2.logInfo("PhonePlayRecordUi", "RCCache Init -> END");
    }

    protected void onRemoved(List<RC> list) {
        if (list != null && list.size() != 0 && list.get(0) != null) {
            String imageUrl = list.get(0).albumImageUrl;
            AsyncTaskRunner.submit(new PrnQueryTask(imageUrl, list, null));
        }
    }

    protected void onAdded(List<RC> items) {
        AsyncTaskRunner.submit(new PrnRecordSingleOrListTask(items, null));
    }

    public void addAll(List<RC> items) {
        try {
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                RC item = (RC) iterator.next();
                this.putRecord(item, false);
            }

            // If any put throws, the catch below skips this call, so none of the batch is
            // submitted for saving.
            this.onAdded(items);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RC get(String s) {
        RC item = this.cache.get(s);
        // On a miss, s is passed to findByAlbumId and the result is returned without being cached.
        return item != null ? item : OperatorHolder.rcRecordOperator.findByAlbumId(s);
    }

    protected void persistDelete(RC item) {
        String imageUrl = item.albumImageUrl;
        // Deletes a single record by its tvId, whereas onRemoved hands PrnQueryTask a whole list.
        AsyncTaskRunner.submit(new PrnQueryTask(imageUrl, item.tvId, null));
    }

    protected void persistSave(RC item) {
        AsyncTaskRunner.submit(new PrnRecordSingleOrListTask(item, null));
    }
}
