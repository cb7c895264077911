/*
 * Three reasons a club share is blocked: a temporary work, a work under review, or an incomplete
 * one, with a cached entry list.
 */
package com.velreren.video.child.elrenia.reporting;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum ClubShareBlockReason {
    TEMPORARY_WORK,
    REVIEWING,
    INCOMPLETE;

    private static final EnumList<ClubShareBlockReason> ENTRIES = EnumEntriesFactory.of(values());

    public static EnumList<ClubShareBlockReason> getEntries() {
        return ENTRIES;
    }
}
