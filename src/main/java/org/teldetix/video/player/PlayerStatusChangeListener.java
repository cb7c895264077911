/*
 * Deprecated interface with no methods, holding only a nested enum of player states.
 */
package org.teldetix.video.player;

@Deprecated
public interface PlayerStatusChangeListener {

	public static enum PlayerStatus {
		GETADDR, GETADDR_SUCCESS, ONPREPARE, PLAYING_PRE_ADS, PLAYING_MID_ADS, PLAYING, PAUSE, USERPAUSE, ERROR, ONCOMPLETE
	}

}
