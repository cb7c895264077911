/*
 * Wraps PopupWindow so that each overridden show and update overload first delegates unchanged to
 * the platform implementation, then writes an error-level log line under the PopupDebug tag naming
 * the overload called. Positioning and sizing therefore behave exactly as in PopupWindow. The log
 * line is written only after super returns, so a call that throws leaves no entry.
 */
package org.teldetix.video.download;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import logging.DebugLog;

public class MyPopuwindow extends PopupWindow{
	/**
	 * Passes the context straight to PopupWindow(Context); size and content must still be set
	 * before showing.
	 */
	public MyPopuwindow(Context context){
		super(context);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The log follows the delegate call, so it records completed shows only.
		super.showAtLocation(parent, gravity, x, y);
		DebugLog.e("PopupDebug", "showAtLocation(View parent, int gravity, int x, int y)");
	}
	
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
		DebugLog.e("PopupDebug", "showAsDropDown(View anchor)");
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		DebugLog.e("PopupDebug", "showAsDropDown(View anchor, int xoff, int yoff)");
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		DebugLog.e("PopupDebug", "showAsDropDown(View anchor, int xoff, int yoff, int gravity)");
	}
	
	@Override
	public void update() {
		super.update();
		DebugLog.e("PopupDebug", "update()");
	}
	
	@Override
	public void update(int width, int height) {
		super.update(width, height);
		DebugLog.e("PopupDebug", "update(int width, int height)");
	}
	
	@Override
	public void update(int x, int y, int width, int height) {
		// The four-int form positions by absolute coordinates, unlike the View-anchored overloads
		// below, which keep following the anchor.
		super.update(x, y, width, height);
		DebugLog.e("PopupDebug", "update(int x, int y, int width, int height)");
	}
	
	@Override
	public void update(int x, int y, int width, int height, boolean force) {
		super.update(x, y, width, height, force);
		DebugLog.e("PopupDebug", "update(int x, int y, int width, int height, boolean force)");
	}
	
	@Override
	public void update(View anchor, int width, int height) {
		super.update(anchor, width, height);
		DebugLog.e("PopupDebug", "update(View anchor, int width, int height)");
	}
	
	@Override
	public void update(View anchor, int xoff, int yoff, int width, int height) {
		super.update(anchor, xoff, yoff, width, height);
		DebugLog.e("PopupDebug", "update(View anchor, int xoff, int yoff, int width, int height)");
	}
}
