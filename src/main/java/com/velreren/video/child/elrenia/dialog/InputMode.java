/*
 * Lists the two input modes, single line or auto-resizing multi-line, behind one cached entry
 * list.
 */
package com.velreren.video.child.elrenia.dialog;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum InputMode {
    SINGLE_LINE,
    MULTI_LINE_AUTO_RESIZE;

    private static final EnumList<InputMode> ENTRIES = EnumEntriesFactory.of(values());

    public static EnumList<InputMode> getEntries() {
        return ENTRIES;
    }
}
