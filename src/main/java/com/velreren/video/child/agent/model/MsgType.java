/*
 * Two message origins, USER and AGENT, plus a Kotlin EnumEntries view of them.
 */
package com.velreren.video.child.agent.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MsgType {
    USER,
    AGENT;

    /**
     * Built once from values(), so each getEntries call returns the same list without cloning the
     * array again.
     */
    private static final EnumEntries<MsgType> entries = EnumEntriesKt.enumEntries(MsgType.values());

    public static EnumEntries<MsgType> getEntries() {
        return entries;
    }

}
