/*
 * Plain holder for the fields sent in a payment pingback, each defaulting to empty.
 */
package com.iqiyi.pay.commonpayment.pingback;

public class CommonPayPingBack {
	public String type = "";

	public String partner = "";

	public String order_code = "";

	public String content = "";

	public String platform = "";
}
