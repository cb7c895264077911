/*
 * Text span kinds: foreground, background, underline, text size, image, or NONE for no span,
 * behind a cached entry list.
 */
package com.velreren.video.child.elrenia.text2image.textspan;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum SpanType {
    FOREGROUND,
    BACKGROUND,
    UNDERLINE,
    TEXTSIZE,
    IMAGESPAN,
    NONE;

    private static final EnumList<SpanType> ENTRIES = EnumEntriesFactory.of(values());

    public static EnumList<SpanType> getEntries() {
        return ENTRIES;
    }
}
