package com.velreren.video.child.httpmanager;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    EMPTY, NOMORE;

    /**
     * The list is built once from values() and shared by every getEntries call.
     */
    private static final la0.aux $ENTRIES = la0.con.a(values());

    public static la0.aux<Status> getEntries() {
        return $ENTRIES;
    }
}
