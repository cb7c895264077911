package com.velreren.video.child.data;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.item._B;

/**
 * The items the two-slot history card (type 10600) shows. That card refills the list each time it
 * binds; the five-slot card (type 10601) reads it to leave out the items the history card already
 * shows. Both bind on the main thread.
 */
public final class HistoryDataCache {

    private static final HistoryDataCache INSTANCE = new HistoryDataCache();

    /** The history card's shown items, in slot order. */
    public final List<_B> historyItems = new ArrayList<>();

    private HistoryDataCache() {
    }

    public static HistoryDataCache getInstance() {
        return INSTANCE;
    }
}
