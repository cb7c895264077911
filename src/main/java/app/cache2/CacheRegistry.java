/*
 * Builds and owns the eight record caches and sends each call to the cache at the given list
 * index. init runs once per instance, guarded by initialized, and passes the user ID from
 * CartoonPassportUtils to the caches that take one. Every other method indexes caches directly, so
 * calling one before init, or with an index outside 0 to 7, throws IndexOutOfBoundsException.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.List;

import identity.IdProvider;

import com.velreren.video.child.passport.CartoonPassportUtils;

/*
缓存注册中心
* */
public class CacheRegistry {
    private boolean initialized;
    private List<BaseCache<? extends IdProvider>> caches = new ArrayList();

    public CacheRegistry() {
    }

    public <T extends IdProvider> boolean removeItems(int itemsType, List<T> needRemovedItems) {
        return ((BaseCache) this.caches.get(itemsType)).removeAll(needRemovedItems);
    }

    public void clearCache(int cacheType) {
        ((BaseCache) this.caches.get(cacheType)).clear();
    }

    public IdProvider getById(int idType, String key) {
        return this.caches.get(idType).get(key);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends IdProvider> List<T> getAll(int idTType) {
        return (List<T>) ((BaseCache) this.caches.get(idTType)).getAll();
    }

    public void init() {
        if (!this.initialized) {
            RcCache rcCache = new RcCache();
            CollectionCache collectionCache = new CollectionCache();
            SyncRcCache syncRCCache = new SyncRcCache();
            AddCollectionCache addCollectionCache = new AddCollectionCache();
            DeleteCollectionCache deleteCollectionCache = new DeleteCollectionCache();
            AudioRecordCache audioRecordCache = new AudioRecordCache();
            AudioRcCache audioRCCache = new AudioRcCache();
            SyncAudioRcCache syncAudioRCToSyncCache = new SyncAudioRcCache();
            // Read once here; only RcCache, CollectionCache and AudioRecordCache receive it.
            String userId = CartoonPassportUtils.getUserId();
            rcCache.init(userId);
            collectionCache.init(userId);
            syncRCCache.init();
            addCollectionCache.init();
            deleteCollectionCache.init();
            audioRecordCache.init(userId);
            audioRCCache.init();
            syncAudioRCToSyncCache.init();
            // 列表下标即调用方传入的缓存类型，添加顺序不可改动
            this.caches.add(rcCache);
            this.caches.add(collectionCache);
            this.caches.add(syncRCCache);
            this.caches.add(addCollectionCache);
            this.caches.add(deleteCollectionCache);
            this.caches.add(audioRecordCache);
            this.caches.add(syncAudioRCToSyncCache);
            this.caches.add(audioRCCache);
            // Set only after every cache is in the list, so a second call returns without adding
            // duplicates.
            this.initialized = true;
        }
    }

    public <T extends IdProvider> void saveItems(int itemsType, List<T> saveItems) {
        ((BaseCache) this.caches.get(itemsType)).addAll(saveItems);
    }
}
