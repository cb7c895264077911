package com.baidu.duersdk.message.imcheck;

/**
 * The message a SendMessageTask carries; the task hands it unread to its SendMsgListener.
 */
public class SendMsgObject {
}
