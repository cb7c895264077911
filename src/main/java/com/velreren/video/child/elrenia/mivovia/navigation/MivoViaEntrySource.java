/*
 * Declares two entry sources; getEntries returns the same EnumList of them on each call, built
 * once from values() at initialization.
 */
package com.velreren.video.child.elrenia.mivovia.navigation;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaEntrySource {
    TEMPLATE_LIST,
    DRAFT_BOX;

    private static final EnumList<MivoViaEntrySource> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaEntrySource> getEntries() {
        return entries;
    }
}
