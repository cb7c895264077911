/*
 * Nine kinds of works-list item: title rows, own or others' scrawl and works entries, and two
 * placeholder states, behind a cached entry list.
 */
package com.velreren.video.child.elrenia.entities;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum TYPE {
    NO_TITLE,
    MINE_WORKS_TITLE,
    OTHER_WORKS_TITLE,
    MINE_SCRAWL,
    MINE_WORKS,
    OTHER_SCRAWL,
    OTHER_WORKS,
    PLACE_HOLDER_EMPTY_DEFAULT,
    PLACE_HOLDER_RETRY;

    private static final EnumList<TYPE> ENTRIES = EnumEntriesFactory.of(values());

    public static EnumList<TYPE> getEntries() {
        return ENTRIES;
    }
}
