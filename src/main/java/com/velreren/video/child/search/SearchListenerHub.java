/*
 * Keeps one process-wide list of SearchListener objects and fans out each search event to them.
 * getInstance lazily creates the single hub, whose constructor sets up the static list. Each
 * notify method walks the list in registration order and calls the matching callback on every
 * listener.
 */
package com.velreren.video.child.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this hub to add and remove search listeners and to dispatch search events to them.
 */
public class SearchListenerHub {

    private static SearchListenerHub instance;

    /**
     * Static, yet created in the constructor, so it exists only after the first getInstance call.
     */
    private static List<SearchListener> listeners;

    private SearchListenerHub() {
        listeners = new ArrayList<SearchListener>();
    }

    public static SearchListenerHub getInstance() {
        if (instance == null) {
            instance = new SearchListenerHub();
        }
        return instance;
    }

    public void notifyHistoryCleared() {
        // Listeners must not be added or removed from inside a callback, because the for-each
        // iterator over the ArrayList then throws ConcurrentModificationException.
        for (SearchListener listener : listeners) {
            listener.onHistoryCleared();
        }
    }

    public void notifyHistoryDeleted(String keyword) {
        for (SearchListener listener : listeners) {
            listener.onHistoryDeleted(keyword);
        }
    }

    public void notifyKeywordSearched(String keyword, String source) {
        for (SearchListener listener : listeners) {
            listener.onKeywordSearched(keyword, source);
        }
    }

    public void notifyKeywordSelected(String keyword) {
        for (SearchListener listener : listeners) {
            listener.onKeywordSelected(keyword);
        }
    }

    public void notifyKeywordsLoaded(String data) {
        for (SearchListener listener : listeners) {
            listener.onKeywordsLoaded(data);
        }
    }

    /**
     * Duplicates are not filtered: a listener added twice receives each event twice, and
     * removeListener drops only one occurrence per call.
     */
    public void addListener(SearchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SearchListener listener) {
        listeners.remove(listener);
    }
}
