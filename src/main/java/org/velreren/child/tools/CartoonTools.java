/*
 * Static helpers for player screens: a static dlanMode flag with getter and setter, a mapping from
 * rate codes to string resource ids, and the status bar height read from the window's visible
 * frame.
 */
package org.velreren.child.tools;

import android.app.Activity;
import android.graphics.Rect;

import org.teldetix.video.utils.PlayerResourcesTool;

public class CartoonTools {
	
	private static boolean dlanMode;
	
	public static boolean isDlanMode() {
		return dlanMode;
	}

	public static void setIsDlanMode(boolean isDlianMode) {
		CartoonTools.dlanMode = isDlianMode;
	}

	// 码率对应的显示文字资源
	public static int getRateResId(int currentRate) {
		
		int id;
	    // Several codes share a label, e.g. 2 and 8 both give player_rate_gq; any unlisted code,
	    // such as 64, falls back to the same resource as 1 and 128.
	    switch(currentRate){
	    case 0:
	    	id = PlayerResourcesTool.getResourceIdForString("player_rate_bd");
	        break;
	    case 1:
	    case 128:
	    	id = PlayerResourcesTool.getResourceIdForString("player_rate_js");
	        break;
	    case 2:
	    case 8:
	    	id = PlayerResourcesTool.getResourceIdForString("player_rate_gq");
	        break;
	    case 4:
	    case 32:
	    	id = PlayerResourcesTool.getResourceIdForString("player_rate_lc");
	        break;
	    case 16:
	    	id = PlayerResourcesTool.getResourceIdForString("player_rate_720P");
	    	break;
	    case 512:
	    	id = PlayerResourcesTool.getResourceIdForString("player_rate_1080P");
	    	break;
	    default :
	    	id = PlayerResourcesTool.getResourceIdForString("player_rate_js");
	    	break;
	    }
	    return id;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param activity
	 * @return Integer
	 */
	public static int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top edge of the visible display frame is used as the bar height, so the value
		// follows the window's current layout.
		statusBarHeight = frame.top;
		
		return statusBarHeight;
	}

}
