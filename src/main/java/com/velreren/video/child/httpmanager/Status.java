/*
 * Five load states (success, error, loading, empty and no more), with an entries list built once
 * from values().
 */
package com.velreren.video.child.httpmanager;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    EMPTY, NOMORE;

    private static final kotlin.enums.EnumEntries<Status> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<Status> getEntries() {
        return $ENTRIES;
    }
}
