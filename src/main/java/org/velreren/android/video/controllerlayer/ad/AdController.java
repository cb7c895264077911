/*
 * Replaces the app-wide ad server object with a fresh AdServer and logs its string form under the
 * "ad_log" tag. The stored context and the initialized flag are not read anywhere in this class.
 */
package org.velreren.android.video.controllerlayer.ad;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import logging.Logger2;
import org.velreren.android.corejar.model.AdServer;

public class AdController {
	
	private Context context;
	private boolean initialized = false;
	
	public AdController(Context context) {
		this.context = context;
	}
	
	public  void initAdServer(){
		QYVideoLib.mInitApp.adServer = new AdServer();
		Logger2.log("ad_log", "AdController", (Object) ("no sharedPref : " + QYVideoLib.mInitApp.adServer.toString()));
	}

}
