/*
 * A thin entry point that forwards every call unchanged to a private CacheRegistry, so each int
 * argument is an index into that registry's cache list.
 */
package app.cache2;

import java.util.List;

import identity.IdProvider;

public class RecordCacheFacade {
    private CacheRegistry registry = new CacheRegistry();

    public RecordCacheFacade() {
    }

    public <T extends IdProvider> boolean removeItems(int itemsType, List<T> needRemovedItems) {
        return this.registry.removeItems(itemsType, needRemovedItems);
    }

    public void clearCache(int cacheType) {
        this.registry.clearCache(cacheType);
    }

    public IdProvider getById(int idType, String key) {
        return this.registry.getById(idType, key);
    }

    public <T extends IdProvider> List<T> getAll(int idTType) {
        return this.registry.getAll(idTType);
    }

    public void init() {
        // Must be called before any other method, because the registry's list stays empty until
        // then.
        this.registry.init();
    }

    public <T extends IdProvider> void saveItems(int itemsType, List<T> saveItems) {
        this.registry.saveItems(itemsType, saveItems);
    }
}
