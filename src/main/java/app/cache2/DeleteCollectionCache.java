/*
 * Works like the add-collection cache, but for QidanInfor.DeletedCollectionToSync entries held in
 * the inherited map keyed by getID(). The map is filled once by QidanDefaultTask in init and
 * written through to storage after each change. addAll submits QidanDeleteTask and removeAll
 * submits QidanRemoveTask, each with the caller's list and no callback. getAll copies the map's
 * values in the map's iteration order.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.video.module.collection.exbean.QidanInfor;

import app.playrecord.task.QidanDefaultTask;
import app.playrecord.task.QidanDeleteTask;
import app.playrecord.task.QidanRemoveTask;
import app.task.async.AsyncTask2;
import app.task.async.AsyncTaskRunner;
import logging.Logger2;

public class DeleteCollectionCache extends BaseCache<QidanInfor.DeletedCollectionToSync> {
    public DeleteCollectionCache() {
    }

    @Override
    public boolean removeAll(List<QidanInfor.DeletedCollectionToSync> removeItems) {
        boolean flag = false;

        QidanInfor.DeletedCollectionToSync item;
        // The flag is set in the loop's update clause, so any non-empty list yields true even when
        // none of its IDs were cached. An empty list still reaches onRemoved.
        for (Iterator iterator = removeItems.iterator(); iterator.hasNext(); flag = true) {
            item = (QidanInfor.DeletedCollectionToSync) iterator.next();
            this.cache.remove(item.getID());
        }

        this.onRemoved(removeItems);
        return flag;
    }

    @Override
    public List<QidanInfor.DeletedCollectionToSync> getAll() {
        // A copy of the values, with each entry logged as it is read.
        List<QidanInfor.DeletedCollectionToSync> items = new ArrayList<QidanInfor.DeletedCollectionToSync>(this.cache.values());
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            QidanInfor.DeletedCollectionToSync collection = (QidanInfor.DeletedCollectionToSync) iterator.next();
            Logger2.log("SyncDeleteCollectionCache", "cache getAll # " + collection);
        }

        return items;
    }

    @Override
    public void init(Object... args) {
        Logger2.log("SyncDeleteCollectionCache", "SyncDeleteCollectionCache Init -> START");
        AsyncTaskRunner.submit(new QidanDefaultTask(new AsyncTask2.Callback2() {
            @Override
            public void callBack(int code, Object result) {
                // Loaded entries are put by ID, so an entry added through addAll before the load
                // returned is overwritten by the stored copy.
                Iterator iterator = ((List) result).iterator();

                while (iterator.hasNext()) {
                    QidanInfor.DeletedCollectionToSync item = (QidanInfor.DeletedCollectionToSync) iterator.next();
                    DeleteCollectionCache.this.cache.put(item.getID(), item);
                }

            }
        }));
        Logger2.log("SyncDeleteCollectionCache", "SyncDeleteCollectionCache Init -> END");
    }

    protected void onRemoved(List<QidanInfor.DeletedCollectionToSync> list) {
        Logger2.log("SyncDeleteCollectionCache", "====> persistentDelte <====");
        AsyncTaskRunner.submit(new QidanRemoveTask(list, null));
    }

    protected void onAdded(List<QidanInfor.DeletedCollectionToSync> list) {
        Logger2.log("SyncDeleteCollectionCache", "====> persistentSave <====");
        AsyncTaskRunner.submit(new QidanDeleteTask(list, null));
    }

    @Override
    public void addAll(List<QidanInfor.DeletedCollectionToSync> list) {
        Logger2.log("SyncDeleteCollectionCache", "====> cache save <====");
        // Nothing happens for a null or empty list, not even a save task. Null elements skip the
        // map but remain in the list handed to onAdded.
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                QidanInfor.DeletedCollectionToSync item = (QidanInfor.DeletedCollectionToSync) iterator.next();
                if (item != null) {
                    this.cache.put(item.getID(), item);
                    Logger2.log("SyncDeleteCollectionCache", "cache save # " + item);
                }
            }

            this.onAdded(list);
        }

    }
}
