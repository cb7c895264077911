package com.velreren.video.child.book.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the English reading level the child picked (and that level's tags) for the book pages.
 * setSelectedLevel records a pick; changeLevel records it and tells the registered pages, which
 * reload their cards for the new level.
 */
public class BookLevelManager {
    private static final BookLevelManager INSTANCE = new BookLevelManager();

    private final Map<String, BookLevelListener> listeners = new LinkedHashMap<>();
    private String selectedLevel;
    private String selectedTags;

    public static BookLevelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSelectedLevel(String level, String tags) {
        selectedLevel = level;
        selectedTags = tags;
    }

    public String getSelectedLevel() {
        return selectedLevel;
    }

    public void changeLevel(String level, String tags) {
        setSelectedLevel(level, tags);
        for (BookLevelListener listener : new ArrayList<>(listeners.values())) {
            listener.onLevelChanged();
        }
    }

    public synchronized void addListener(String key, BookLevelListener listener) {
        listeners.put(key, listener);
    }

    public synchronized void removeListener(String key) {
        listeners.remove(key);
    }

    public interface BookLevelListener {
        void onLevelChanged();
    }
}
