/*
 * Declares three media scale modes; getEntries returns a single EnumList of them, built from
 * values() when the enum class initializes.
 */
package com.velreren.video.child.elrenia.mivovia.model;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaMediaScaleMode {
    FIT_WIDTH,
    FIT_CENTER,
    CENTER_CROP;
    private static final EnumList<MivoViaMediaScaleMode> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaMediaScaleMode> getEntries() {
        return entries;
    }
}
