/*
 * Two priority levels, each with an integer weight, DEFAULT at -1 and MAX at 1000, plus an entries
 * list built once from values() and returned by getEntries.
 */
package com.iqiyi.videoview.player.status;

import enumlist.EnumList;
import enumlist.EnumEntriesFactory;

public enum Priority {
    DEFAULT(-1), MAX(1000);


    Priority(int weight) {
        this.weight = weight;
    }
    
    private final int weight;

    private static final EnumList<Priority> entries = EnumEntriesFactory.of(Priority.values());

    public static EnumList<Priority> getEntries() {
        return entries;
    }

    public final int getWeight() {
        return weight;
    }
}
