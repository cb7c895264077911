/*
 * Gets the advertising id through a service bound by explicit package and class name, reading it
 * from the binder with one callService request under code 1.
 */
package com.mob.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class LenovoIdProvider extends DeviceIdProvider {

	public LenovoIdProvider(Context context) {
		super(context);

	}

	@Override
	protected Intent createIntent() {
		Intent intent = new Intent();
		intent.setClassName("com.zui.deviceidservice",
				"com.zui.deviceidservice.DeviceidService");
		return intent;

	}

	/**
	 * Overrides the base class timeout hook with 3000 ms, that is three seconds.
	 */
	@Override
	protected long getTimeoutMillis() {
		return 3000L;

	}

	@Override
	public IdResult parseBinder(IBinder binder) {
		IdResult result = new IdResult();
		result.oaid = callService("oaid", binder,
				"com.zui.deviceidservice.IDeviceidInterface", 1);
		return result;

	}

}
