/*
 * Kinds of agent error, with one EnumList of all constants built once from values() and returned
 * by getEntries.
 */
package com.velreren.video.child.agent;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum RtcAgentError {

    DATA_ERROR,
    JSON_ERROR,
    AGENT_SHUTDOWN,
    NET_ERROR;

    private final static EnumList ENTRIES = EnumEntriesFactory.of(values());

    public static EnumList<RtcAgentError> getEntries(){
        return ENTRIES;
    }
}
