/*
 * Gesture listener base that logs each scroll under its tag and then leaves it to the default
 * SimpleOnGestureListener handling. It also names the touch actions a controller can report: none,
 * seeking forward or back, volume up or down, and left up or down.
 */
package org.teldetix.video.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import logging.DebugLog;

public abstract class AbstractDlanController extends GestureDetector.SimpleOnGestureListener {

	public enum DlanTouchActionEnum {
		/**
		 * 无动作
		 */
		ACTION_NONE,
		/**
		 * 快进
		 */
		FAST_TOWARD,
		/**
		 * 快退
		 */
		FAST_BACKWARD,
		/**
		 * 增大音量
		 */
		VOLUM_UP,
		/**
		 * 减小音量
		 */
		VOLUM_DOWN,
		/**
		 * 左上
		 */
		LEFT_UP,
		/**
		 * 左下
		 */
		LEFT_DOWN
	}
	
	private String tag;
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (Math.abs(e1.getRawX() - e2.getRawX()) > Math.abs(e1.getRawY() - e2.getRawY())) {
		}

		DebugLog.log(tag, "onScroll AbstractDlanController");
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

}
