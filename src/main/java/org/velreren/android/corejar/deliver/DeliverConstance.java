package org.velreren.android.corejar.deliver;

/**
 * Values shared by the delivery statistics.
 */
public class DeliverConstance {

	/** Whether the app's initialization has finished ("1") or not ("0"), for crash reports. */
	public static String inited = "0";
}
