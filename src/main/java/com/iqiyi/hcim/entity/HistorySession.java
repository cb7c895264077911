package com.iqiyi.hcim.entity;

import java.util.List;

/**
 * One private or group session from the IM history server, with its commands.
 */
public class HistorySession {

    private List<HistoryCommand> historyCommandList;

    public List<HistoryCommand> getHistoryCommandList() {
        return historyCommandList;
    }
}
