/*
 * Declares four summary types; getEntries returns one shared EnumList of them, created from
 * values() when the class initializes.
 */
package com.velreren.video.child.elrenia.mivovia.logic;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum SummaryType {
    FAILED,
    CREATING,
    COMPLETED,
    PENDING;
    private static final EnumList<SummaryType> entries = EnumEntriesFactory.of(values());
    public static EnumList<SummaryType> getEntries() {
        return entries;
    }
}
