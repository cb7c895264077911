/*
 * Polls a head tracker through SensorImpl on a background thread, waiting samplingPeriodMs between
 * samples, and hands each transposed head-view matrix to the registered listener. The loop runs
 * only while isStarted is set and loopThread still points at it, so a stopped or replaced thread
 * exits after its current sleep. The listener is called under the Sensor's lock, which
 * registerListener also takes, so a delivery never overlaps a listener swap.
 */
package com.iqiyi.player.nativemediaplayer.sensor;

import android.content.Context;
import android.util.Log;

public class Sensor implements ISensor{

	SensorImpl impl = null;
	ISensorDataListener listener = null;
	volatile boolean isStarted = false;
	volatile Thread loopThread = null;
	long samplingPeriodMs = 10;

	public Sensor(Context context) {
		impl = new SensorImpl(context, "com.google.vrtoolkit.cardboard.sensors.HeadTracker");
       }

	private final String TAG = "CLog";

	@Override
	public void start() {
		Log.d(TAG, "Sensor start");
		if (isStarted) { 
			Log.d(TAG, "Sensor is alread started...");
			return;
		} 
		if (!impl.startTracking()) { 
			Log.d(TAG, "Sensor start tracking failed!");        	
			return;        	        	
		}
		isStarted = true;
		loopThread = new Thread() {
			public void run() {
				// One SensorData is reused for every sample, so a listener that keeps it must copy
				// the matrix.
				SensorData rx = new SensorData();
				while(isStarted && loopThread == this) {
					impl.getLastHeadView(rx.headView, 0);
					rx.transpose();
					synchronized(Sensor.this) {
						if (listener != null) {
							listener.onSensorDataChanged(rx);
						}
					}
					try {
						Thread.sleep(samplingPeriodMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		loopThread.start();
	}

	@Override
	public void stop(){
		Log.d(TAG, "Sensor stop");
		if (!isStarted) { 
			Log.d(TAG, "Sensor is not strared yet...");          	
			return;	
		}
		// If the tracker fails to stop, the sensor stays marked as started and the loop keeps
		// polling.
		if (!impl.stopTracking()) { 
			Log.d(TAG, "Sensor stop tracking failed!");          	        	
			return;	
		}
		isStarted = false;
		loopThread = null;
	}

	@Override
	public synchronized void registerListener(ISensorDataListener listener) {
		this.listener = listener;
	}

	@Override
	public void reset() {
		Log.d(TAG, "Sensor reset");
		if (!isStarted) { 
			Log.d(TAG, "Sensor is not strared yet...");       
			return;	
		}
		impl.resetTracker();
	}
}
