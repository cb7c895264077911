package org.teldetix.video.cartoon.message;

/**
 * Takes a message from a panel message view (by type, with its arguments).
 */
public interface MessageReceiver {
	void handleMessage(int type, Object... obj);
}
