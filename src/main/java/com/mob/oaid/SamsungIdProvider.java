/*
 * Gets the advertising id by binding to a vendor device-id service by explicit class name and
 * reading it from the binder with callService under code 1.
 */
package com.mob.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

public class SamsungIdProvider extends DeviceIdProvider {

	public SamsungIdProvider(Context context) {
		super(context);

	}

	@Override
	protected Intent createIntent() {
		Intent intent = new Intent();
		intent.setClassName("com.samsung.android.deviceidservice",
				"com.samsung.android.deviceidservice.DeviceIdService");
		return intent;

	}

	@Override
	protected IdResult parseBinder(IBinder binder) {
		if (binder != null) {
			try {
				binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");

			} catch (Throwable ignored) {
			}
		}
		IdResult result = new IdResult();
		// Fills the inherited packageName from the context when it is still empty, so the field is
		// set before the service call.
		if (TextUtils.isEmpty(packageName)) {
			if (activity != null) {
				packageName = activity.getPackageName();

			}
		}
		result.oaid = callService("oaid", binder,
				"com.samsung.android.deviceidservice.IDeviceIdService", 1);
		return result;

	}

}
