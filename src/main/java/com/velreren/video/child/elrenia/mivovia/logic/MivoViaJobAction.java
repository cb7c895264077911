/*
 * Declares four job actions and exposes them through getEntries, which returns one EnumList built
 * from values() during class initialization.
 */
package com.velreren.video.child.elrenia.mivovia.logic;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaJobAction {
    KEEP_POLLING,
    SHOW_SUCCESS,
    SHOW_FAILURE,
    RETURN_TO_ENTRY;
    private static final EnumList<MivoViaJobAction> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaJobAction> getEntries() {
        return entries;
    }
}
