/*
 * Declares three quota states; getEntries returns one shared EnumList of them, created from
 * values() when the enum class initializes.
 */
package com.velreren.video.child.elrenia.aiimage.viewmodel;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum ClubAiImageQuotaState {
    LOADING,
    READY,
    FAILED;
    private static final EnumList<ClubAiImageQuotaState> entries = EnumEntriesFactory.of(values());
    public static EnumList<ClubAiImageQuotaState> getEntries() {
        return entries;
    }
}
