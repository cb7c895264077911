package org.velreren.basecore.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide memory of page data keyed by page url (or a key derived from it): the page's
 * cached card list, the time its cache runs out and its expiry. Values live until removed or the
 * process ends; a null key is allowed.
 */
public final class PageDataHolder {
    private static final PageDataHolder INSTANCE = new PageDataHolder();

    private final Map<String, Object> values = new HashMap<>();

    private PageDataHolder() {
    }

    public static PageDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    /** The value under key if it is a list, else null. */
    public synchronized List getList(String key) {
        Object value = values.get(key);
        return value instanceof List ? (List) value : null;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
