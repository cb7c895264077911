/*
 * Holds shared gesture values: the screen size and per-axis update amounts, which are public,
 * mutable and start at 0, plus codes 0 to 5 naming the gesture action.
 */
package org.teldetix.video.tools;

public class GestureDetectorParams {

	public static int mSreenWidth = 0;
	public static int mScreenHeight = 0;
	
	public static int mSeekUpdateByX = 0;
	public static int mVolumnUpdateByY = 0;
	
	
	
	public static final int DEFAULT = 0;
	public static final int UPDATE_VOLUMN = 1;
	public static final int UPDATE_SEEK = 2;
	public static final int SHOW_PANEL = 3;
	public static final int CHANGE_VIDEOSIZE = 4;
	public static final int PAUSE_OR_PLAYER = 5;
	
	public static final int SEEK_TIME = 60;
}
