package com.velreren.cartoon.imbase;

import android.content.Context;

import app.globals.AppContext;

/**
 * How far the user has read each chat: the sequence number of the last message read from a
 * sender, kept in the app's preferences (0 when nothing has been read).
 */
public final class ReadStateStore {

    public static final ReadStateStore INSTANCE = new ReadStateStore();

    private static final String PREFS = "im_read_state";

    private ReadStateStore() {
    }

    public long getLastReadSequence(String senderId) {
        if (senderId == null) {
            return 0L;
        }
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong(senderId, 0L);
    }
}
