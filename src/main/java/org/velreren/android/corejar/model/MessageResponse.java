package org.velreren.android.corejar.model;

import java.util.ArrayList;

/**
 * The message centre's answer (GetMessageParser): result code and text, the total and the server
 * time, the unread counts by message type (types 3, 4, 5 and 7 counted together) and for VIP
 * messages, and the messages.
 */
public class MessageResponse {

    public String code = "";
    public String msg = "";
    /** -1 when the answer has no total. */
    public int total = -1;
    public String now = "";

    public int vipTotal;
    public int vipShow0Count;

    public int groupedTypesTotalCount;
    public int groupedTypesShow0Count;
    public int typeTwoTotalCount;
    public int typeTwoShow0Count;
    public int typeSixTotalCount;

    public ArrayList<MessageItem> messages;
}
