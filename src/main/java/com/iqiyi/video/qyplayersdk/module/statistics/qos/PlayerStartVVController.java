/*
 * Collects named start-timing values in a concurrent map and reports them together as one QoS
 * pingback. Values arrive one at a time through updateStartStatistics or in bulk through
 * updateStartStatisticMap. Only the bulk call triggers a send, which runs as a posted job: it
 * copies every entry into the pingback as a string parameter, sends it, then clears the map.
 * Statistics events passed to notifyStatisticsEvent are ignored.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qos;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;

import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import pingback.events.QosPingback;
import org.velreren.basecore.jobquequ.JobManagerUtils;

public class PlayerStartVVController implements IStatisticsEventObserver {

	/**
	 * Shared between caller threads and the posted send job; a ConcurrentHashMap lets puts and the
	 * job's iteration overlap without a ConcurrentModificationException.
	 */
	private ConcurrentHashMap<String, Long> mStartMap = new ConcurrentHashMap<>();


	public void updateStartStatisticMap(ConcurrentHashMap<String, Long> startStatisticMap) {
		Set<Entry<String, Long>> entrySet = startStatisticMap.entrySet();
		for (Entry<String, Long> entry : entrySet) {
			mStartMap.put(entry.getKey(), entry.getValue());
		}
		// The bulk update is the only path that sends, so single values buffered earlier go out
		// with this batch.
		sendPlayerStartVV();
	}

	@Override
	public void notifyStatisticsEvent(IStatisticsEvent evt) {

	}

	private void sendPlayerStartVV() {
		if (mStartMap != null) {
			PlayerSdkLog.d("PLAY_SDK_VV", "DebugInfoStatisticsImpl", "PlayerStartVVController --  sendPlayerStartVV");
			// Collected start statistics are sent off the calling thread, then cleared
			JobManagerUtils.postRunnable(new Runnable() {
				@Override
				public void run() {
					QosPingback instance = QosPingback.obtain();
					Set<Entry<String, Long>> entrySet = mStartMap.entrySet();
					for (Entry<String, Long> entry : entrySet) {
						instance.addParam(entry.getKey(), String.valueOf(entry.getValue()));
						PlayerSdkLog.d("PLAY_SDK_VV", "PlayerStartVVController", entry.getKey(), " ", entry.getValue());
					}
					instance.setType("bgply"); // the qos pingback's kind (ct)
					instance.setSubType("11"); // its sub type (t)
					instance.send();
					// Clearing after the send lets the next batch start from an empty map.
					mStartMap.clear();
				}
			}, "PlayerStartVVLogPingback");
		}
	}

	/**
	 * Buffers one value without sending; it is reported with the next updateStartStatisticMap
	 * call.
	 */
	public void updateStartStatistics(String key, Long value) {
		PlayerSdkLog.d("PLAY_SDK_VV", "updateStartStatistics", "key = ", key, " value = " , value);
		if (mStartMap != null) {
			mStartMap.put(key, value);
		}
	}
}
