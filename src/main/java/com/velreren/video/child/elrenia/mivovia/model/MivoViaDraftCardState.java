/*
 * Declares six draft card states, including an UNKNOWN constant, and exposes one EnumList of them,
 * built from values(), through getEntries.
 */
package com.velreren.video.child.elrenia.mivovia.model;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaDraftCardState {
    QUEUED,
    CREATING,
    COMPLETED,
    FAILED,
    STOPPED,
    UNKNOWN;
    private static final EnumList<MivoViaDraftCardState> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaDraftCardState> getEntries() {
        return entries;
    }
}
