/*
 * Holds payment-related settings for one Context. It copies a stored VIP value into the app-wide
 * init object, tracks a polling state that can be reset to stopped, and carries an enabled flag.
 * The polling state is volatile, so a write from stopPolling is seen by threads that read it
 * without locking.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.basecore.utils.StringUtils2;

public class PayFunctionController {

	private boolean enabled = false;
	private Context context;
	private int maxPollCount = 3;
	private long pollTimeout = 3 * 60 * 1000;
	private Object lock = new Object();
	private List<IDataTask.AbsOnAnyTimeCallBack> callbacks = new ArrayList<IDataTask.AbsOnAnyTimeCallBack>();
	private volatile PayFunctionController$POLLING_STATUS pollingStatus = PayFunctionController$POLLING_STATUS.POLLING_STOP;
	
	public PayFunctionController(Context context) {
		this.context = context;
	}
	
	/**
	 * Reads the "VIP_VR" preference and copies it into QYVideoLib.mInitApp.vipVr only when
	 * non-empty. An absent or empty stored value leaves the existing field unchanged.
	 */
	public void syncVipVr() {
		if (!StringUtils2.isEmpty(SharedPreferencesFactory.get(context, "VIP_VR", ""))) {
			QYVideoLib.mInitApp.vipVr = SharedPreferencesFactory.get(context, "VIP_VR", "");
		}
	}

	/**
	 * Synchronized on the controller object itself, not on the lock field.
	 */
	public synchronized void stopPolling() {
		pollingStatus = PayFunctionController$POLLING_STATUS.POLLING_STOP;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
