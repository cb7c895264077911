/*
 * Keeps the user's favorites in a local data cache and mirrors changes to the server through
 * CollectionOps. Cache slot 1 holds the favorites, slot 3 additions still to sync and slot 4
 * deletions still to sync. addFavorRemote and deleteFavorAndSync update slot 1, record the change
 * as pending and send every pending record as one comma-joined id string. removeAddedFromSync and
 * removeDeletedFromSync take records out of the pending slots. fetchAndMerge queries the server,
 * and SyncLoadListener replaces the local favorites with the result and notifies the registered
 * ResultCallback.
 */
package collection2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.video.module.collection.exbean.QidanInfor;

import app.globals.AppContext;
import app.util6.TextHelper;
import logging.DebugLog;
import app.utils.SharedPrefs;
import app.utils.SpManager;
import sync.CollectionOps;

// 功能：管理收藏（离线/增量同步）
public class CollectionManager {
    private final static CollectionManager INSTANCE = new CollectionManager();
    private SpManager favorConfig = SpManager.get(AppContext.getContext(), "favor_config_info");
    /**
     * Set through setListener and called only by SyncLoadListener after a successful query.
     */
    private ResultCallback listener;

    // Deleted records are joined as type@key, separated by commas
    public static String buildDeletedIdString() {
        List<QidanInfor.DeletedCollectionToSync> deleteRecords = ControllerManager.getDataCacheController().getAll(4);
        String deletedStr = "";
        if (TextHelper.isCollectionEmpty(deleteRecords)) {
            return deletedStr;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < deleteRecords.size(); i++) {
            QidanInfor.DeletedCollectionToSync deletedInfo = deleteRecords.get(i);
            if (deletedInfo != null) {
                builder.append(deletedInfo.subType);
                builder.append("@");
                builder.append(deletedInfo.subkey);
                // A comma follows every entry but the one at the last index, so records (A, k1)
                // and (B, k2) give A@k1,B@k2.
                if (i != deleteRecords.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    public static CollectionManager getInstance() {
        return INSTANCE;
    }

    // Added records are joined as type@key@mark, separated by commas
    public static String buildAddedIdString() {
        List<QidanInfor.AddedCollectionToSync> bindRecords = ControllerManager.getDataCacheController().getAll(3);
        String str = "";
        if (TextHelper.isCollectionEmpty(bindRecords)) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        // The first record is written without a separator and each later one is prefixed with a
        // comma. The fields are type, key and channelId, so records (A, k1, c1) and (B, k2, c2)
        // give A@k1@c1,B@k2@c2.
        QidanInfor.AddedCollectionToSync firstInfo = bindRecords.get(0);
        if (firstInfo != null) {
            builder.append(firstInfo.subType);
            builder.append("@");
            builder.append(firstInfo.subkey);
            builder.append("@");
            builder.append(firstInfo.channelId);
        }
        for (int i = 1; i < bindRecords.size(); i++) {
            QidanInfor.AddedCollectionToSync bindInfo = bindRecords.get(i);
            if (bindInfo != null) {
                builder.append(",");
                builder.append(bindInfo.subType);
                builder.append("@");
                builder.append(bindInfo.subkey);
                builder.append("@");
                builder.append(bindInfo.channelId);
            }
        }
        return builder.toString();
    }

    public static boolean isAllDeleted() {
        // This flag is set when deleteFavorAndSync runs with clearAll.
        return SharedPrefs.getDefaultBoolean(AppContext.getContext(), "DELETED_ALL_COLLECTION", false);
    }

    public static boolean isCollectionMerged(Context context) {
        boolean merged = SharedPrefs.getDefaultBoolean(context, "LOGIN_USER_COLLECTION_MERGED", false);
        DebugLog.d("PhoneCollectUi", "collectionHasMerged: " + merged);
        return merged;
    }

    public static void setCollectionMerged(Context context, boolean hasMerged) {
        DebugLog.d("PhoneCollectUi", "setCollectionHasMerged: " + hasMerged);
        SharedPrefs.putDefaultBoolean(context, "LOGIN_USER_COLLECTION_MERGED", hasMerged);
    }

    private CollectionManager() {
    }

    /**
     * hasAddedToSync and hasDeletedToSync report whether slot 3 or slot 4 still holds records.
     */
    public static boolean hasAddedToSync() {
        return !TextHelper.isListEmpty(ControllerManager.getDataCacheController().getAll(3));
    }

    public static boolean hasDeletedToSync() {
        return !TextHelper.isListEmpty(ControllerManager.getDataCacheController().getAll(4));
    }

    public boolean isSyncEnabled() {
        return false;
    }

    public boolean isFavorExists(int id, String title) {
        // Favorites are keyed as id_title, so id 12 with title abc is looked up as 12_abc in slot
        // 1.
        String key = id + "_" + title;
        return (QidanInfor) ControllerManager.getDataCacheController().getById(1, key) != null;
    }

    public List<QidanInfor> getLocalFavor() {
        DebugLog.d("PhoneCollectUi", "getLocalCollection");
        return ControllerManager.getDataCacheController().getAll(1);
    }

    public void fetchAndMerge() {
        setCollectionMerged(AppContext.getContext(), false);
        CollectionOps.query(AppContext.getContext(), new SyncLoadListener());
    }

    public void addFavorLocal(List<QidanInfor> favors) {
        DebugLog.d("PhoneCollectUi", "addFavorLocal: " + favors.size());
        ControllerManager.getDataCacheController().saveItems(1, favors);
    }

    public void addFavorRemote(List<QidanInfor> favors, CollectionOps.CollectionSyncCallback callback) {
        // An empty list returns at once without calling the callback.
        if (TextHelper.isCollectionEmpty(favors)) {
            return;
        }
        addFavorLocal(favors);
        List<QidanInfor.AddedCollectionToSync> beans = new ArrayList<>();
        for (QidanInfor data : favors) {
            QidanInfor.AddedCollectionToSync bean = new QidanInfor.AddedCollectionToSync();
            bean.addtime = data.addtime;
            bean.subkey = data.subkey;
            bean.subType = data.subType;
            bean.channelId = data.channelId;
            beans.add(bean);
        }
        ControllerManager.getDataCacheController().saveItems(3, beans);
        // The id string covers all pending additions in slot 3, including ones left from earlier
        // unsynced calls, not only this batch.
        CollectionOps.addByIds(buildAddedIdString(), callback);
    }

    public void removeAddedFromSync(List<QidanInfor.AddedCollectionToSync> data) {
        // Removes the given records from slot 3 so the next buildAddedIdString no longer includes
        // them.
        ControllerManager.getDataCacheController().removeItems(3, data);
        DebugLog.w("PhoneCollectUi", "deleteAddedCollectionToSync # remove " + data);
    }

    public void deleteFavorAndSync(List<QidanInfor> toDelete, CollectionOps.CollectionCallback callback, boolean clearAll) {
        if (TextHelper.isCollectionEmpty(toDelete)) {
            return;
        }
        removeLocalFavor(toDelete);
        // Delete-all skips the pending-deletion records: it sets the DELETED_ALL_COLLECTION flag
        // and asks the server to delete everything.
        if (clearAll) {
            SharedPrefs.putDefaultBoolean(AppContext.getContext(), "DELETED_ALL_COLLECTION", true);
            CollectionOps.deleteAll(callback);
            return;
        }
        List<QidanInfor.DeletedCollectionToSync> beans = new ArrayList<>();
        for (QidanInfor favor : toDelete) {
            QidanInfor.DeletedCollectionToSync item = new QidanInfor.DeletedCollectionToSync();
            item.subkey = favor.subkey;
            item.subType = favor.subType;
            beans.add(item);
        }
        ControllerManager.getDataCacheController().saveItems(4, beans);
        // As with additions, every pending deletion in slot 4 is sent, not only the items just
        // removed.
        CollectionOps.deleteByIds(buildDeletedIdString(), callback);
    }

    public void removeDeletedFromSync(List<QidanInfor.DeletedCollectionToSync> items) {
        ControllerManager.getDataCacheController().removeItems(4, items);
        DebugLog.w("PhoneCollectUi", "deleteDeletedCollectionToSync # remove " + items);
    }

    public void removeLocalFavor(List<QidanInfor> collections) {
        ControllerManager.getDataCacheController().removeItems(1, collections);
    }

    public void clearLocalFavor() {
        // Any exception from clearing the cache is printed and swallowed, so callers continue
        // regardless.
        try {
            ControllerManager.getDataCacheController().clearCache(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAllFavor() {
        // The server delete-all gets no callback, so its outcome is not reported. All three local
        // slots are cleared regardless.
        CollectionOps.deleteAll(null);
        clearLocalFavor();
        ControllerManager.getDataCacheController().clearCache(3);
        ControllerManager.getDataCacheController().clearCache(4);
    }

    public void setListener(ResultCallback callback) {
        listener = callback;
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    public class SyncLoadListener implements CollectionOps.CollectionQueryCallback<QidanInfor> {
        @Override
        public void onSuccess(List<QidanInfor> collections) {
            DebugLog.i("PhoneCollectUi", "onsuccess");
            // Local favorites are cleared before the server list is saved, so the server result
            // replaces local data rather than merging with it.
            CollectionManager.this.clearLocalFavor();
            ControllerManager.getDataCacheController().saveItems(1, collections);
            if (CollectionManager.this.listener != null) {
                CollectionManager.this.listener.onResult(true);
            }
        }

        /**
         * A failed query changes nothing locally and does not notify the listener.
         */
        @Override
        public void onFailure(boolean permissionDenied) {
        }
    }
}
