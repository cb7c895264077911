/*
 * Fee, end time and product pulled out of a coupon's gift text.
 */
package com.iqiyi.pay.coupon.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class SendCoupon extends PayBaseModel {
	public String fee;
	public String end_time;
	public String product;
}
