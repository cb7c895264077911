/*
 * Holds one lazily created shared controller and public static flags for a payment flow. The
 * instance keeps the given Context and creates a handler bound to itself. Polling limits, a lock
 * and order ids are kept as fields, and polling state starts at stopped.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.os.Handler;

public class ALipayController {
	public static boolean isPayInProgress = false;
	public static boolean isPayFinished = false;

	public static boolean isLogged = false;

	private Context context;
	protected static ALipayController instance;
	private ALipayCallback orderCallback = null;
	private ALipayCallback queryCallback = null;
	private volatile PayFunctionController$POLLING_STATUS pollingStatus = PayFunctionController$POLLING_STATUS.POLLING_STOP;
	private int maxPollCount = 3;
	/**
	 * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
	 */
	private long pollTimeout = 3 * 60 * 1000;
	private Object lock = new Object();
	private String tradeNo = "";
	private String productId = "";
	Handler handler = new ALipayHandler(this);

	public static boolean isVipPaying = false;

	/**
	 * Synchronized so two threads calling at once cannot both see null and build two instances.
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static synchronized ALipayController getInstance(Context context) {
		if (null == instance) {
			instance = new ALipayController(context);
		}

		return instance;
	}

	public ALipayController(Context context) {
		this.context = context;
	}

	private void onResult(String result) {
	}

}
