/*
 * Counts down a task measured in episodes or minutes, held in one shared instance. The task is
 * read from a stored preference when the instance is created and again after each finish. Callers
 * tick it with updateTimmerEpisode or updateTaskTimer. A finish starts the rest.lock.action
 * activity and sends a lock broadcast.
 */
package org.teldetix.video.cartoon;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;

import logging.DebugLog;

public class QYCountDownTimer {
    public static final String TAG = "Player.QYCountDownTimer";

	public static final int PLAY_TIMMER_EPISODE = 1;
	public static final int PLAYER_TIMMER_MINS = 2;
 
	public static final int DEFAULT_VALUE = -1;
	
	public static final int TIMMER_EPISODE_1 = 1;
	public static final int TIMMER_EPISODE_2 = 2;
	public static final int TIMMER_EPISODE_3 = 3;
	public static final int TIMMER_MIN_10 = 10;
	public static final int TIMMER_MIN_20 = 20;
	public static final int TIMMER_MIN_30 = 30;
	public static final int TIMMER_MIN_60 = 60;

	private int timmerType;
	private int taskLeft = DEFAULT_VALUE;
	private int timmerTask;
	public final int[] IDS = {-1,1,2,3,10,20,30,60};

	private static class InstanceHolder {
		/**
		 * Created when the holder class is first touched, which happens on the first getInstance
		 * call.
		 */
		private static QYCountDownTimer instance = new QYCountDownTimer();
	}
	public static QYCountDownTimer getInstance() {
		if (InstanceHolder.instance == null) {
			InstanceHolder.instance = new QYCountDownTimer();
		}
		return InstanceHolder.instance;
	}

	private QYCountDownTimer() {
		restoreTimmerState();
	}

	private void restoreTimmerState() {
		// A stored -1, or a missing value, resets every field to DEFAULT_VALUE; a stored 20 gives
		// minute mode with 1200 ticks left.
		int taskId = SPUtils.getInt(CartoonGlobalContext.getAppContext(), "KEY_CHILD_TIMMER_TASK", -1);
		// tasks below 4 count episodes, larger ones count minutes
		setTimmerType(taskId < 4 ? PLAY_TIMMER_EPISODE : PLAYER_TIMMER_MINS, taskId);
	}

	public void setTimmerType(int type, int task) {
        DebugLog.v(TAG, "setTimmerType() ", " timmerType=", type, " task=", task);
		timmerType = type;
		timmerTask = task;
		recomputeTaskLeft();
	}

	private void recomputeTaskLeft() {
		if (timmerTask <= -1) {
			resetTimmer();
		} else if (timmerType == PLAYER_TIMMER_MINS) {
			// Each minute becomes 60 ticks of updateTaskTimer, so a 10 minute task gives 600.
			taskLeft = timmerTask * 60;
		} else {
			taskLeft = timmerTask;
		}
	}

	public int getTimmerTask() {
		return timmerTask;
	}

	/**
	 * 外界调用此方法更新定集的剩余集数
	 * @return 该定集任务是否已经结束
	 */
	public boolean updateTimmerEpisode() {
		if (timmerType == PLAY_TIMMER_EPISODE) {
			taskLeft--;
			// Only an exact hit on zero finishes; with a task of 2, the second call ends it.
			// Outside episode mode the count is left alone.
			if (taskLeft == 0) {
				onTimmerFinish(false);
				return true;
			}
		}
		return false;
	}
	/**
	 * 外界调用此方法更新定时的剩余秒数
	 * @return 该定时任务是否已经结束
	 */
	public boolean updateTaskTimer(boolean isFromOutside) {
		if (timmerType == PLAYER_TIMMER_MINS) {
			taskLeft--;
			// The <= test finishes even a count that is already at or below zero.
			if (taskLeft <= 0) {
				onTimmerFinish(isFromOutside);
				return true;
			}
		}
		return false;
	}

	private void resetTimmer(){
		taskLeft = DEFAULT_VALUE;
		timmerTask = DEFAULT_VALUE;
		timmerType = DEFAULT_VALUE;
	}

	private void onTimmerFinish(boolean isFromOutside) {
		// Re-reading the stored task restarts the count at its full value, so the timer repeats
		// until the preference changes.
		restoreTimmerState();
		DebugLog.v(TAG, "onFinish # BoradCarst Intent");
		Intent intent = new Intent("rest.lock.action");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isPortrait",isFromOutside);
		try {
			CartoonGlobalContext.getAppContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		DebugLog.v(TAG, "onFinish # BoradCarst Intent 1");
		Intent i = new Intent("dlna.request.lock.screen");
		CartoonGlobalContext.getAppContext().sendBroadcast(i);
	}
	public int getTimmerTaskLeft() {
		// Episode mode reports -1 here; getTaskLeft gives the raw count in either mode.
		return timmerType == PLAY_TIMMER_EPISODE ? -1 : taskLeft;
	}
	public int getTaskLeft() {
		return taskLeft;
	}
}
