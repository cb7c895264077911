/*
 * Three draft card states; getEntries hands back one list built once at class load from values().
 */
package com.velreren.video.child.elrenia.aiimage.model;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum ClubAiImageDraftCardState {
    GENERATING,
    SUCCESS,
    FAILED;

    private static final EnumList<ClubAiImageDraftCardState> entries = EnumEntriesFactory.of(values());

    public static EnumList<ClubAiImageDraftCardState> getEntries() {
        return entries;
    }
}
