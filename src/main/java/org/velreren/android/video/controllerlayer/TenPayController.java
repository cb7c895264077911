/*
 * Lazily created single controller with slots for an IWXAPI handle, order, query and poll
 * callbacks, order and prepay ids, and a volatile polling state that starts at stopped.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class TenPayController {
	private static final String TAG = TenPayController.class.getSimpleName();

	private static TenPayController instance = null;

	private Context context = null;
	private IWXAPI wxApi = null;
	private TenPayCallback orderCallback = null;
	private TenPayCallback queryCallback = null;
	private TenPayPollCallback pollCallback = null;
	private volatile PayFunctionController$POLLING_STATUS pollingStatus = PayFunctionController$POLLING_STATUS.POLLING_STOP;
	private Object lock = new Object();
	private String orderId = "";
	private String prepayId = "";

	public static synchronized TenPayController getInstance(Context context) {
		if (null == instance) {
			instance = new TenPayController(context);
		}
		return instance;
	}

	public TenPayController(Context context) {
		// Keeping the application context rather than the caller's avoids holding a short-lived
		// context for the life of the static instance. A null argument throws here.
		this.context = context.getApplicationContext();
	}
}
