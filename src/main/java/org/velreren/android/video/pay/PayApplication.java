/*
 * Application class whose onCreate only calls the framework default.
 */
package org.velreren.android.video.pay;

import android.app.Application;

public class PayApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	
}
