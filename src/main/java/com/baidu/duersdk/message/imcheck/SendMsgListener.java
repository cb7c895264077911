package com.baidu.duersdk.message.imcheck;

/**
 * Does the sending for a SendMessageTask: told to send over one endpoint, and told once when the
 * task ends.
 */
public interface SendMsgListener {

    /**
     * @param url  the endpoint with its scheme
     * @param type "https", "http" or "im"
     */
    void startSendMsg(SendMessageTask task, String url, String type, SendMsgObject sendObject);

    void endSendMsg(SendMessageTask task, boolean success);
}
