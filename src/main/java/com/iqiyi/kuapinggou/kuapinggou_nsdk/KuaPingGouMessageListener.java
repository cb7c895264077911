/*
 * Callback that receives each incoming message as a string.
 */
package com.iqiyi.kuapinggou.kuapinggou_nsdk;

public interface KuaPingGouMessageListener {

    public void onMessageRecieved(String strMessage);
}
