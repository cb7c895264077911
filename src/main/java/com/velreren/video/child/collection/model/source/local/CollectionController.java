/*
 * Keeps a user's collection in three data-cache tables and a few preference flags, and pushes
 * changes to the server through CollectionRemoteDataSource. Cache 1 holds the local QidanInfor
 * list, cache 3 queues pending additions and cache 4 queues pending deletions. Adding or deleting
 * first writes cache 1, then queues entries, then sends every queued key joined into one string.
 * After login a cloud fetch replaces cache 1 and notifies listeners; logout clears the cloud,
 * cache 1 and both queues. Legacy JSON stored under RECODE_RESERVE is moved into cache 1 once,
 * when cache 1 is empty.
 */
package com.velreren.video.child.collection.model.source.local;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.collection.model.source.remote.CollectionRemoteDataSource;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.basecore.utils.ConfigurationHelper;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * 收藏管理类
 */
public class CollectionController {

    /**
     * Preference key set to true by deleteCollection when the whole collection is deleted, and
     * read back by clearAllCollection.
     */
    public static final String KEY_SP_DELETED_ALL_COLLECTION = "DELETED_ALL_COLLECTION";

    public static final String TAG = "PhoneCollectUi";

    /**
     * Created eagerly when the class loads, so the constructor reads CartoonGlobalContext's app
     * context at that moment rather than on first use.
     */
    private static final CollectionController instance = new CollectionController();

    /**收藏状态的监听回调*/
    private OnFavorChangedListener favorChangedListener;
    /**登录成功之后合并数据的回调*/
    private OnFavorChangedListener mergedCallback;

    //存储收藏应用数据的sharePreferences对象
    private ConfigurationHelper favorConfig = null;

    private CollectionController() {
        favorConfig = ConfigurationHelper.getInstance(CartoonGlobalContext.getAppContext(), "favor_config_info");
    }

    public static CollectionController getInstance() {
        return instance;
    }

    /**
     * Any exception from removal is swallowed, so callers cannot tell whether the legacy entry is
     * gone.
     */
    public void clearQidanInfo() {
        try {
            favorConfig.remove("RECODE_RESERVE", true);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the legacy value from favor_config_info first. If that is empty it looks in the
     * default shared preferences, and when found there it copies the value into favorConfig and
     * deletes the old copy, so later reads find it in one place. An OutOfMemoryError returns
     * whatever value held at that point, the empty string if the first read failed.
     */
    public String getCacheQidanInfo() {
        String value = "";
        try {
            value = favorConfig.getString("RECODE_RESERVE", "");
            if (TextUtils.isEmpty(value)) {
                value = SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(), "RECODE_RESERVE", "");
                if (!TextUtils.isEmpty(value)) {
                    favorConfig.putString("RECODE_RESERVE", value, false);
                    SharedPreferencesFactory.remove(CartoonGlobalContext.getAppContext(), "RECODE_RESERVE");
                }
            }
        } catch (OutOfMemoryError e) {
        }
        return value;
    }

    /**
     * An empty list, as judged by StringUtils.isEmpty, returns before any store is touched, and
     * the callback is never called.
     */
    public void addCollection(List<QidanInfor> list, CollectionRemoteDataSource.IAddCollectionCall iAddCollectionCall) {
        if (StringUtils.isEmpty(list)) {
            return;
        }
        //先存储本地收藏列表
        addFavorLocal(list);

        //添加到待同步列表,并缓存
        List<QidanInfor.AddedCollectionToSync> addedCollectionToSyncs = new ArrayList<>();
        // Each pending entry copies only addtime, subkey, subType and channelId from the source
        // item.
        for (QidanInfor infor : list) {
            QidanInfor.AddedCollectionToSync sync = new QidanInfor.AddedCollectionToSync();
            sync.addtime = infor.addtime;
            sync.subkey = infor.subkey;
            sync.subType = infor.subType;
            sync.channelId = infor.channelId;
            addedCollectionToSyncs.add(sync);
        }
        ControllerManager.getDataCacheController().saveItems(3, addedCollectionToSyncs);
        //上传到服务器
        CollectionRemoteDataSource.addCloudCollection(getQidanKey(), iAddCollectionCall);
    }

    public void addFavorLocal(List<QidanInfor> infors) {
        DebugLog.log(TAG, "addFavorLocal: " + infors.size());
        ControllerManager.getDataCacheController().saveItems(1, infors);
    }

    /**
     * Removing entries from cache 3 takes them out of every later getQidanKey string.
     */
    public void deleteAddedCollectionToSync(List<QidanInfor.AddedCollectionToSync> addedCollections) {
        ControllerManager.getDataCacheController().removeItems(3, addedCollections);
        DebugLog.d(TAG, "deleteAddedCollectionToSync # remove " + addedCollections);
    }

    /**
     * Local rows are removed whatever isDeleteAll says. When it is true, the deleted-all flag is
     * set and the cloud is cleared directly, and cache 4 is left unchanged.
     */
    public void deleteCollection(List<QidanInfor> list, CollectionRemoteDataSource.IDeleteCallBack iDeleteCallBack, boolean isDeleteAll) {
        if (StringUtils.isEmpty(list)) {
            return;
        }
        deleteLocalData(list);
        if (isDeleteAll) {
            SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(), KEY_SP_DELETED_ALL_COLLECTION, true);
            CollectionRemoteDataSource.clearCloudCollection(iDeleteCallBack);
            return;
        }
        List<QidanInfor.DeletedCollectionToSync> deletedCollections = new ArrayList<>();
        for (QidanInfor infor : list) {
            QidanInfor.DeletedCollectionToSync sync = new QidanInfor.DeletedCollectionToSync();
            sync.subkey = infor.subkey;
            sync.subType = infor.subType;
            deletedCollections.add(sync);
        }
        ControllerManager.getDataCacheController().saveItems(4, deletedCollections);
        //删除服务器的收藏
        CollectionRemoteDataSource.deleteCloudCollection(getDeleteQidanKey(), iDeleteCallBack);
    }

    /**
     * The lookup id is type, underscore, subkey: type 2 with subkey abc looks up 2_abc in cache 1,
     * and the result is only whether that row exists.
     */
    public boolean checkFavor(int type, String subkey) {
        String serviceId = type + "_" + subkey;
        return ControllerManager.getDataCacheController().getById(1, serviceId) != null;
    }

    /**
     * Builds subType@subkey@channelId for every queued addition, comma-separated; entries (1, a,
     * 5) and (2, b, 7) give 1@a@5,2@b@7. Null entries are skipped, and an empty queue gives the
     * empty string.
     */
    public static String getQidanKey() {
        List<QidanInfor.AddedCollectionToSync> list = ControllerManager.getDataCacheController().getAll(3);
        if (StringUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        QidanInfor.AddedCollectionToSync data = list.get(0);
        if (data != null) {
            stringBuilder.append(data.subType).append("@").append(data.subkey)
                    .append("@").append(data.channelId);
        }
        for (int i = 1; i < list.size(); i++) {
            data = list.get(i);
            if (data != null) {
                stringBuilder.append(",").append(data.subType)
                        .append("@").append(data.subkey)
                        .append("@").append(data.channelId);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Same scheme without channelId: entries (1, a) and (2, b) give 1@a,2@b, with the comma added
     * after every entry except the last index.
     */
    public static String getDeleteQidanKey() {
        List<QidanInfor.DeletedCollectionToSync> list = ControllerManager.getDataCacheController().getAll(4);
        if (StringUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            QidanInfor.DeletedCollectionToSync data = list.get(i);
            if (data != null) {
                stringBuilder.append(data.subType)
                        .append("@")
                        .append(data.subkey);
                if (i != list.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    public void deleteDeletedCollectionToSync(List<QidanInfor.DeletedCollectionToSync> deletedCollections) {
        ControllerManager.getDataCacheController().removeItems(4, deletedCollections);
        DebugLog.d(TAG, "deleteDeletedCollectionToSync # remove " + deletedCollections);
    }

    /**
     * True while any addition is still queued in cache 3; the next method does the same for
     * deletions in cache 4.
     */
    public static boolean LocalAddCollectionNeedSync() {
        List<QidanInfor.AddedCollectionToSync> list = ControllerManager.getDataCacheController().getAll(3);
        return !StringUtils.isEmptyList(list);
    }

    public static boolean LocalDeleteCollectionNeedSync() {
        List<QidanInfor.DeletedCollectionToSync> list = ControllerManager.getDataCacheController().getAll(4);
        return !StringUtils.isEmptyList(list);
    }

    /**清空本地收藏数据库*/
    public void clearFavorLocal() {
        try {
            ControllerManager.getDataCacheController().clearCache(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<QidanInfor> getLocalCollection() {
        DebugLog.log(TAG, "getLocalCollection");
        List<QidanInfor> list = ControllerManager.getDataCacheController().getAll(1);
        return list;
    }

    public boolean getIsCollectionReachMax() {
        return false;
    }

    /**兼容版本号版本之前本地收藏数据*/
    public void CompatibleLowVersioncollection() {
        if (StringUtils.isEmptyList(getLocalCollection())) {
            String data = getCacheQidanInfo();
            if (!StringUtils.isEmpty(data)) {
                DebugLog.log(TAG, "兼容6.5版本之前JSON格式的收藏数据: " + data);
                Object resultData = IfaceDataTaskFactory.mIfaceHandleQidan.paras(CartoonGlobalContext.getAppContext(), data);
                if (resultData != null && resultData instanceof QidanInfor.ListData) {
                    QidanInfor.ListData qidanList = (QidanInfor.ListData) resultData;
                    if (!StringUtils.isEmptyList(qidanList.mList)) {
                        DebugLog.log(TAG, "兼容6.5版本之前JSON格式的收藏数据: ListData size=" + qidanList.mList.size());
                        ControllerManager.getDataCacheController().saveItems(1, qidanList.mList);
                        clearQidanInfo();
                        return;
                    }
                }

                if (resultData != null && resultData instanceof QidanInfor.BackData) {
                    QidanInfor.BackData backData = (QidanInfor.BackData) resultData;
                    if (backData.operator == 1 && backData.code.equals("A00000") && !StringUtils.isEmptyList(backData.list)) {
                        DebugLog.log(TAG, "兼容6.5版本之前JSON格式的收藏数据: BackData size=" + backData.list.size());
                        ControllerManager.getDataCacheController().saveItems(1, backData.list);
                        clearQidanInfo();
                        return;
                    }
                }
                // The legacy entry is cleared even when parsing gave nothing usable, so each
                // non-empty legacy value is processed only once.
                clearQidanInfo();
            }

        }
    }

    /**
     * 登出后执行
     */
    public void clearAfterLogout() {
        //清空云端收藏
        CollectionRemoteDataSource.clearCloudCollection(null);
        //清除本地收藏缓存
        clearFavorLocal();
        // Both pending queues are dropped as well, so queued additions and deletions are not sent
        // after logout.
        ControllerManager.getDataCacheController().clearCache(3);
        ControllerManager.getDataCacheController().clearCache(4);
    }


    public void deleteLocalData(List<QidanInfor> list) {
        ControllerManager.getDataCacheController().removeItems(1, list);
    }

    public void setOnFavorChangedListener(OnFavorChangedListener listener) {
        this.favorChangedListener = listener;
    }

    public void setOnMergedCallback(OnFavorChangedListener callback) {
        this.mergedCallback = callback;
    }

    //用户登录后同步服务器的收藏数据,以服务器数据替换本地收藏数据
    public void syncAfterLogin() {
        setCollectionHasMerged(CartoonGlobalContext.getAppContext(), false);
        CollectionRemoteDataSource.getCloudCollection(CartoonGlobalContext.getAppContext(), new GetCollectionByLogin());
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean collectionHasMerged(Context context) {
        boolean merged = SharedPreferencesFactory.get(context, "LOGIN_USER_COLLECTION_MERGED", false);
        DebugLog.log(TAG, "collectionHasMerged: " + merged);
        return merged;
    }

    public static void setCollectionHasMerged(Context context, boolean isMerged) {
        DebugLog.log(TAG, "setCollectionHasMerged: " + isMerged);
        SharedPreferencesFactory.set(context, "LOGIN_USER_COLLECTION_MERGED", isMerged);
    }

    /**
     * An inner, non-static class, so the listener fields it reads are the ones set when the
     * response arrives. On success, cache 1 is cleared before the results are saved, so the server
     * list replaces local data instead of merging with it. The list listener is notified first,
     * then the merge callback, each only if it is set. onError does nothing, which leaves cache 1
     * unchanged and calls neither listener.
     */
    public class GetCollectionByLogin implements CollectionRemoteDataSource.IDataCallBack<QidanInfor> {
        @Override
        public void onSuccess(List<QidanInfor> results) {
            DebugLog.i(TAG, "onsuccess");
            clearFavorLocal();
            ControllerManager.getDataCacheController().saveItems(1, results);
            if (favorChangedListener != null) {
                favorChangedListener.onListFavorData(true);
            }
            if (mergedCallback != null) {
                mergedCallback.onMergeFavorData(true);
            }
        }

        @Override
        public void onError(boolean isRequestSuccess) {

        }
    }

    /**
     * Nothing shown here sets this flag back to false after deleteCollection has set it.
     */
    public static boolean clearAllCollection() {
        boolean clear = SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(), KEY_SP_DELETED_ALL_COLLECTION, false);
        return clear;
    }


    /**
     * Both methods are called with true after a successful post-login fetch, and neither is called
     * on error.
     */
    public interface OnFavorChangedListener {
        void onMergeFavorData(boolean isSuccess);

        void onListFavorData(boolean isSuccess);
    }

}
