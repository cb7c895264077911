/*
 * Declares five pre-submit states and exposes them via getEntries, which returns the same EnumList
 * built once from values() on initialization.
 */
package com.velreren.video.child.elrenia.mivovia.logic;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaPreSubmitState {
    READY,
    UPLOADING,
    SUBMITTING,
    STOPPING,
    TASK_CREATED;
    private static final EnumList<MivoViaPreSubmitState> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaPreSubmitState> getEntries() {
        return entries;
    }
}
