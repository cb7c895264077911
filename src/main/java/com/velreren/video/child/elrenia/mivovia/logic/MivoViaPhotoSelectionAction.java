/*
 * Declares three photo selection outcomes; getEntries hands back the same EnumList on every call,
 * built once from values() at initialization.
 */
package com.velreren.video.child.elrenia.mivovia.logic;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaPhotoSelectionAction {
    SELECTED,
    UNSELECTED,
    LIMIT_REACHED;
    private static final EnumList<MivoViaPhotoSelectionAction> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaPhotoSelectionAction> getEntries() {
        return entries;
    }
}
