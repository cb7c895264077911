/*
 * Five ways to start a publish: gallery, camera, text, AI image or AI video, behind a cached entry
 * list.
 */
package com.velreren.video.child.elrenia.publishentry;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum PublishEntryType {
    GALLERY,
    CAMERA,
    TEXT,
    AI_IMAGE,
    AI_VIDEO;

    private static final EnumList<PublishEntryType> ENTRIES = EnumEntriesFactory.of(values());

    public static EnumList<PublishEntryType> getEntries() {
        return ENTRIES;
    }
}
