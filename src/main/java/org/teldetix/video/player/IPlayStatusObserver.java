/*
 * Callback that an IPlayStatusObservable invokes with the PlayStatus it notifies.
 */
package org.teldetix.video.player;

public interface IPlayStatusObserver {
	void udpate(PlayStatus status);
}
