package com.iqiyi.hcim.entity;

import java.util.List;

/**
 * Offline data the IM history server hands out since a date tag: the revoked messages, the
 * private and group sessions' commands, and the date tag to ask from next time.
 */
public class OfflineMessage {

    private String dateTag;
    private List<HistoryMessage> historyRevokes;
    private List<HistorySession> privateCommands;
    private List<HistorySession> groupCommands;

    public String getDateTag() {
        return dateTag;
    }

    public List<HistoryMessage> getHistoryRevokes() {
        return historyRevokes;
    }

    public List<HistorySession> getPrivateCommands() {
        return privateCommands;
    }

    public List<HistorySession> getGroupCommands() {
        return groupCommands;
    }
}
