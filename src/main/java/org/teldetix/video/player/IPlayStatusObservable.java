/*
 * Observer registry that pushes PlayStatus changes to registered IPlayStatusObserver instances.
 */
package org.teldetix.video.player;

public interface IPlayStatusObservable {
	void notifyObservers(PlayStatus status);
	void registerObserver(IPlayStatusObserver observer);
	void unregisterObserver(IPlayStatusObserver observer);
}
