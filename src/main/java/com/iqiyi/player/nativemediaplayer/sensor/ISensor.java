package com.iqiyi.player.nativemediaplayer.sensor;

/**
 * A head-tracking sensor for panoramic playback: started and stopped by the player, it reports
 * each new head view to its listener.
 */
public interface ISensor {
	void start();

	void stop();

	void registerListener(ISensorDataListener listener);

	void reset();
}
