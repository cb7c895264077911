package org.velreren.android.corejar.factory;

/**
 * Terminals a play record can come from, with the id the record servers use for them.
 * PC is 11: the record parsers of the tree fall back to 11 for "terminalId" where these callers
 * fall back to PC.
 */
public enum TerminalFactory {
    PC(11);

    public final int id;

    TerminalFactory(int id) {
        this.id = id;
    }
}
