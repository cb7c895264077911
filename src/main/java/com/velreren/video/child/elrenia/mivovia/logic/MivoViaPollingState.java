/*
 * Declares four polling states, with getEntries returning a single shared EnumList created from
 * values() when the enum is initialized.
 */
package com.velreren.video.child.elrenia.mivovia.logic;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum MivoViaPollingState {
    IDLE,
    POLLING,
    STOPPING,
    TERMINAL;
    private static final EnumList<MivoViaPollingState> entries = EnumEntriesFactory.of(values());
    public static EnumList<MivoViaPollingState> getEntries() {
        return entries;
    }
}
