/*
 * Declares four preview entry modes; getEntries returns the same EnumList on every call, built
 * once from values() when the enum initializes.
 */
package com.velreren.video.child.elrenia.aiimage.viewmodel;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum ClubAiImagePreviewEntryMode {
    GENERATE,
    RE_GENERATE,
    DRAFT_POLLING,
    DRAFT_PREVIEW;
    private static final EnumList<ClubAiImagePreviewEntryMode> entries = EnumEntriesFactory.of(values());
    public static EnumList<ClubAiImagePreviewEntryMode> getEntries() {
        return entries;
    }
}
