/*
 * Lazily created shared hub that keeps a list of search UI listeners and forwards each notify call
 * to every registered listener in registration order. The list is a static field created by the
 * private constructor, which runs when getInstance first finds no instance. releaseListener
 * empties the list but keeps the instance for reuse.
 */
package com.velreren.video.child.search;

import java.util.ArrayList;
import java.util.List;

public class SearchUIEventNotify {

    private static SearchUIEventNotify instance;
    private static List<ISearchUIEventListener> listeners;

    private SearchUIEventNotify() {
        listeners = new ArrayList<>();
    }

    public static SearchUIEventNotify getInstance() {
        if (instance == null) {
            instance = new SearchUIEventNotify();
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a listener registered twice receives each event twice.
     * ArrayList.remove drops only the first matching entry.
     */
    public void registerListener(ISearchUIEventListener listener) {
        listeners.add(listener);
    }

    public void unRegisterListener(ISearchUIEventListener listener) {
        listeners.remove(listener);
    }

    public void notifyDeleteKeyword(String key) {
        for (ISearchUIEventListener listener : listeners) {
            listener.notifyDeleteKeyword(key);
        }
    }

    public void notifyUpdateHintWord(String hint) {
        for (ISearchUIEventListener listener : listeners) {
            listener.notifyUpdateHintWord(hint);
        }
    }

    public void notifyDeleteAllKeywords() {
        for (ISearchUIEventListener listener : listeners) {
            listener.notifyDeleteAllKeywords();
        }
    }

    /**
     * Forwards both query strings unchanged to each listener's doSearch.
     */
    public void notifyDoSearch(String editquery, String resultquery) {
        for (ISearchUIEventListener listener : listeners) {
            listener.doSearch(editquery, resultquery);
        }
    }

    public void releaseListener() {
        listeners.clear();
    }

}
