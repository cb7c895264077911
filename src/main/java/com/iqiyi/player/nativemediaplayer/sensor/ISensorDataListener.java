package com.iqiyi.player.nativemediaplayer.sensor;

/**
 * Receives the head view each time the sensor samples it.
 */
public interface ISensorDataListener {
	void onSensorDataChanged(SensorData sensorData);
}
