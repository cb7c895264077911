/*
 * Stores the Context handed to its constructor and defines no other behavior.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;

public class BootImageController {
	private Context context = null;

	public BootImageController(Context context) {
		this.context = context;
	}

}
