/*
 * Reads the screen's width and height in pixels from the context's display metrics once, when
 * constructed.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;

public class BitMapManager {
	
	public int  width = 0;
	public int  height = 0;
	public BitMapManager(Context contet) {
		width = contet.getResources().getDisplayMetrics().widthPixels;
		height = contet.getResources().getDisplayMetrics().heightPixels;


	}
}
