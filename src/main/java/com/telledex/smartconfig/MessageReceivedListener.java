/*
 * Callback the TCP server invokes with the UUID and name parsed from one client message.
 */
package com.telledex.smartconfig;

public interface MessageReceivedListener {
	public void onReceiveSendMessage(String uuid, String ip);
}
