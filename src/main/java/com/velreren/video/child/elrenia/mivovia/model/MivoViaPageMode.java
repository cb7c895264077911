/*
 * Declares three page modes and returns them through getEntries as one shared EnumList, created
 * from values() at class initialization.
 */
package com.velreren.video.child.elrenia.mivovia.model;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaPageMode {
    RESULT_SUCCESS,
    RESULT_FAILURE,
    PREVIEW_ONLY;
    private static final EnumList<MivoViaPageMode> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaPageMode> getEntries() {
        return entries;
    }
}
