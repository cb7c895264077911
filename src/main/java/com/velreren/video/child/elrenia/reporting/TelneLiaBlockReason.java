/*
 * Five block reasons: the temporary, reviewing and incomplete cases, plus own work and own
 * comment, with a cached entry list.
 */
package com.velreren.video.child.elrenia.reporting;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum TelneLiaBlockReason {
    OWN_WORK,
    OWN_COMMENT,
    TEMPORARY_WORK,
    REVIEWING,
    INCOMPLETE;

    private static final EnumList<TelneLiaBlockReason> ENTRIES = EnumEntriesFactory.of(values());

    public static EnumList<TelneLiaBlockReason> getEntries() {
        return ENTRIES;
    }
}
