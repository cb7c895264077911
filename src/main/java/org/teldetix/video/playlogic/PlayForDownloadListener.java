/*
 * Listener told when a player starts for an online or offline URL, and when it quits.
 */
package org.teldetix.video.playlogic;

public interface PlayForDownloadListener {
	void onStartPlayer(boolean is_offline, String url);
	
	void onQuitPlayer();
}
