/*
 * Supplies the device advertising id by binding to a system identifier service reached through an
 * action and a fixed package, then reading the id from the returned binder in parseBinder; binding
 * and the callService helper come from DeviceIdProvider.
 */
package com.mob.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class HuaweiIdProvider extends DeviceIdProvider {

	public HuaweiIdProvider(Context context) {
		super(context);

	}

	@Override
	protected Intent createIntent() {
		Intent intent = new Intent(
				"com.uodis.opendevice.OPENIDS_SERVICE");
		intent.setPackage("com.huawei.hwid");
		return intent;

	}

	@Override
	public IdResult parseBinder(IBinder binder) {
		IdResult result = new IdResult();
		result.oaid = callService("oaid", binder,
		                          "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
		callService("isLimitAdTrackingEnabled", binder,
		                                        "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 2);
		return result;

	}
}
