/*
 * Keeps QidanInfor.AddedCollectionToSync entries in the inherited cache map, keyed by getID(), and
 * fills it once in init from QidanLoadAllTask. addAll and removeAll change the map first and then
 * submit a storage task with the caller's list and no callback: QidanConLoadAllTask for additions
 * and QidanConListTask for removals. getAll returns a copy of the map's values in the map's
 * iteration order.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.video.module.collection.exbean.QidanInfor;

import app.playrecord.task.QidanConListTask;
import app.playrecord.task.QidanConLoadAllTask;
import app.playrecord.task.QidanLoadAllTask;
import app.task.async.AsyncTask2;
import app.task.async.AsyncTaskRunner;
import logging.Logger2;

public class AddCollectionCache extends BaseCache<QidanInfor.AddedCollectionToSync> {
    public AddCollectionCache() {
    }

    /**
     * Returns true whenever the list has at least one element, because the loop's update clause
     * sets the flag after every item whether or not its ID was cached. An empty list returns false
     * but still reaches onRemoved.
     */
    public boolean removeAll(List<QidanInfor.AddedCollectionToSync> list) {
        boolean flag = false;

        QidanInfor.AddedCollectionToSync item;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); flag = true) {
            item = (QidanInfor.AddedCollectionToSync) iterator.next();
            this.cache.remove(item.getID());
        }

        this.onRemoved(list);
        return flag;
    }

    public List<QidanInfor.AddedCollectionToSync> getAll() {
        // Copying the values lets callers change the result without touching the cache.
        List<QidanInfor.AddedCollectionToSync> items = new ArrayList<QidanInfor.AddedCollectionToSync>(this.cache.values());
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            QidanInfor.AddedCollectionToSync collection = (QidanInfor.AddedCollectionToSync) iterator.next();
            Logger2.log("SyncAddCollectionCache", "cache getAll # " + collection);
        }

        return items;
    }

    public void init(Object... objects) {
        Logger2.log("SyncAddCollectionCache", "SyncAddCollectionCache Init -> START");
        // The callback puts each loaded entry by ID, so a stored copy overwrites an entry with the
        // same ID that was added earlier. The END log below is written once the task is submitted.
        AsyncTaskRunner.submit(new QidanLoadAllTask(new AsyncTask2.Callback2() {
            @Override
            public void callBack(int code, Object result) {
                Iterator iterator = ((List) result).iterator();

                while (iterator.hasNext()) {
                    QidanInfor.AddedCollectionToSync item = (QidanInfor.AddedCollectionToSync) iterator.next();
                    AddCollectionCache.this.cache.put(item.getID(), item);
                }

            }
        }));
        Logger2.log("SyncAddCollectionCache", "SyncAddCollectionCache Init -> END");
    }

    protected void onRemoved(List<QidanInfor.AddedCollectionToSync> list) {
        Logger2.log("SyncAddCollectionCache", "====> persistentDelte <====");
        AsyncTaskRunner.submit(new QidanConListTask(list, null));
    }

    protected void onAdded(List<QidanInfor.AddedCollectionToSync> list) {
        Logger2.log("SyncAddCollectionCache", "====> persistentSave <====");
        AsyncTaskRunner.submit(new QidanConLoadAllTask(list, null));
    }

    @Override
    public void addAll(List<QidanInfor.AddedCollectionToSync> list) {
        Logger2.log("SyncAddCollectionCache", "====> cache save <====");
        // A null or empty list changes nothing and submits no save task. Null elements are skipped
        // in the map but are still passed to onAdded.
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                QidanInfor.AddedCollectionToSync item = (QidanInfor.AddedCollectionToSync) iterator.next();
                if (item != null) {
                    this.cache.put(item.getID(), item);
                    Logger2.log("SyncAddCollectionCache", "cache save # " + item);
                }
            }

            this.onAdded(list);
        }

    }
}
