/*
 * Picks a code string by app type: "P2AQ" when PayInfoUtils reports type 1, otherwise "P2AP".
 */
package app.platform;

import android.content.Context;

import forpay.ui.PayInfoUtils;

/**
 * 根据应用类型返回相应的p2ap码
 *
 */
public class P2apCodes {

	public static String getP2apCode() {
		if (1 == PayInfoUtils.getAppType()) {
			return "P2AQ";
		}
		
		return "P2AP";
	}
	
	/**
	 * The context is not used, so the result always matches getP2apCode.
	 */
	public static String getP2apCodeForContext(Context context) {
		if (1 == PayInfoUtils.getAppType()) {
			return "P2AQ";
		}
		
		return "P2AP";
	}
}
