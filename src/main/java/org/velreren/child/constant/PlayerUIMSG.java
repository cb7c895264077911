package org.velreren.child.constant;

/**
 * Integer constants for the player UI: event and gesture message codes, two video size values,
 * delays, and three lock modes. Only the EVENT_, GESTURE_, DOUBLE_FINGER, BABY_UNLOCKED and
 * NETWORK_CHANGED values form the message code set. The size, delay and lock values reuse small
 * numbers such as 0, 1 and 2 and belong to separate value sets.
 */
public interface PlayerUIMSG {
	/* The first of message. */
	public static final int EVENT_RESIZE_SCREEN = 1;

	public static final int EVENT_PROGRESS_UPDATE = 2;
	public static final int EVENT_GET_ALBUM_FAIL = 3;
	public static final int EVENT_ON_PREPARED = 4;
	public static final int EVENT_ON_BUFFER = 5;
	public static final int EVENT_ON_ERROR = 6;
	public static final int EVENT_ON_INFO = 7;
	public static final int EVENT_ON_COMPLETE = 8;
	public static final int EVENT_ON_HIDE_LOADING = 9;
	/**
	 * Values jump from 9 to 16 here and from 25 to 32 below, so a new code must be checked against
	 * every value listed to avoid a duplicate.
	 */
	public static final int EVENT_SWITCH_VIP_STATUS = 16;
	public static final int EVENT_HIDDEN_VOLUME = 17;
	public static final int EVENT_HIDDEN_UNLOCK = 18;
	public static final int EVENT_START_SEEK_VIDEO = 19;
	public static final int EVENT_END_SEEK_VIDEO = 20;
	public static final int EVENT_PAUSE_TIMMER = 21;
	public static final int EVENT_PLAY_NEXT = 22;
	public static final int EVENT_PLAY_PREVIOUS = 23;
	public static final int EVENT_EPISODE_BACK = 24;
	public static final int EVENT_SHOW_RIGHT_PANEL = 25;
    public static final int EVENT_HIDDEN_RIGHT_PANEL = 32;
	public static final int EVENT_SHOW_OR_HIDDEN_PANEL = 33;
	/**
	 * Codes 34 to 39 form the QIMO group.
	 */
	public static final int EVENT_VIDEO_CHANGE_QIMO = 34;

	public static final int EVENT_PROGRESS_UPDATE_QIMO = 35;
	public static final int EVENT_PUSHBACK_QIMO = 36;
	public static final int EVENT_VIDEO_STATE_CHANGED_QIMO = 37;
	public static final int EVENT_VIDEO_STOP_QIMO = 38;
	public static final int EVENT_DEVICE_CHANGED_QIMO = 39;
	public static final int EVENT_AUDIO_MODE = 40;

	/**
	 * Gesture codes are sparse (42, 43, 47, 49), followed by 50 to 52 for the double tap,
	 * two-finger and unlock events.
	 */
	public static final int GESTURE_VOLUMN = 42;

	public static final int GESTURE_BRIGHTNESS = 43;

	public static final int GESTURE_SEEK = 47;

	public static final int GESTURE_HIDDEN = 49;
	public static final int EVENT_GESTURE_DOUBLE_TAP = 50;
	public static final int DOUBLE_FINGER=51;
    public static final int BABY_UNLOCKED=52;

	/**
	 * Set far from the other codes, at 553.
	 */
	public static final int NETWORK_CHANGED = 553;

	/**
	 * VIDEO_SIZE_FULL equals EVENT_RESIZE_SCREEN in value, so size values must not be mixed with
	 * message codes.
	 */
	public static final int VIDEO_SIZE_SMALL = 0;
	public static final int VIDEO_SIZE_FULL = 1;

	public static final int MSG_HIDE_UNLOCK_DELAY = 2 * 1000; // 2 seconds
	public static final int MSG_RESIZE_SCREEN_DELAY = 5 * 1000; // 5 seconds
	public static final int NETWORK_RECHECK_DELAY = 1;
	/**
	 * Lock modes run 0 to 2, overlapping the size values above.
	 */
	public static final int LOCK_MODE_UNLOCK = 0;
	public static final int LOCK_MODE_NORMAL = 1;
	public static final int LOCK_MODE_MUSIC = 2;

}
