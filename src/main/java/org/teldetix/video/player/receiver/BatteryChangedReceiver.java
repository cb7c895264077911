/*
 * Handles battery broadcasts by storing the charge fraction in PlayerTools and, when that fraction
 * changes, notifying the player through a handler message.
 */
package org.teldetix.video.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;

import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.tools.PlayerTools;

public class BatteryChangedReceiver extends BroadcastReceiver {
	/**
	 * 电池最大值
	 */
	private int batteryScale;

	/**
	 * 电池值
	 */
	private int batteryLevel;

	/**
	 * 消息传递句柄
	 */
	private Handler handler;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (android.content.Intent.ACTION_BATTERY_CHANGED
				.equals(intent.getAction())) {
			batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// 电池值大于最大值时按十分之一换算
			if (batteryLevel > batteryScale) {
				// For example, level 1000 with scale 100 becomes 100, giving a fraction of 1.0.
				batteryLevel = batteryLevel / 10;
			}
			float percent = (float) batteryLevel / batteryScale;

			// 在汇报电量前，先判断电量是否有变化
			if (percent != PlayerTools.getBatteryPercent()) {
				PlayerTools.setBatteryPercent(percent);

				if (handler != null && PlayerManager.getInstance()
						.getCurrentPlayer() != null) {
					// Message 516 carries the level and scale as arg1 and arg2. It is sent only
					// when a handler is set and a current player exists.
					handler.obtainMessage(516, batteryLevel,
							batteryScale).sendToTarget();
				}
			}
		}
	}
}
