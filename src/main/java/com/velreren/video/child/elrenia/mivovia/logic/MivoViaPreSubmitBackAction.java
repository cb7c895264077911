/*
 * Declares four pre-submit back actions; getEntries returns one EnumList of them, built from
 * values() at class initialization.
 */
package com.velreren.video.child.elrenia.mivovia.logic;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaPreSubmitBackAction {
    RETURN_TO_ENTRY,
    WAIT_FOR_GENERATE,
    STOP_CREATED_TASK,
    IGNORE;
    private static final EnumList<MivoViaPreSubmitBackAction> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaPreSubmitBackAction> getEntries() {
        return entries;
    }
}
