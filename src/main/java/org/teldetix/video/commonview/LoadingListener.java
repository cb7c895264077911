package org.teldetix.video.commonview;

/**
 * Told by a LoadingView when its view is tapped, with the state it was in at that moment.
 */
public interface LoadingListener {

	void onLoadStateChanged(LoadingView$LOAD_STATE state);
}
