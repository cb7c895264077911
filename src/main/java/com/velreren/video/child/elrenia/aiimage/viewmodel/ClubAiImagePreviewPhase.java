/*
 * Declares three preview phases and hands out a single EnumList of them through getEntries, built
 * from values() at class initialization.
 */
package com.velreren.video.child.elrenia.aiimage.viewmodel;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum ClubAiImagePreviewPhase {
    GENERATING,
    FAILED,
    PREVIEW;
    private static final EnumList<ClubAiImagePreviewPhase> entries = EnumEntriesFactory.of(values());
    public static EnumList<ClubAiImagePreviewPhase> getEntries() {
        return entries;
    }
}
