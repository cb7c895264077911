package com.iqiyi.hcim.entity;

/**
 * One message from the IM history server, as the message it carries.
 */
public class HistoryMessage {

    private BaseMessage baseMessage;

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }
}
