/*
 * Reads the display's width and height in pixels once, at construction, into public fields.
 */
package org.teldetix.video.card.factory;

import android.content.Context;

public class BitMapManager
{
	public int screenWidth = 0;
	public int screenHeight = 0;
    
    public BitMapManager(Context context) {
		this.screenWidth  = context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

}
