/*
 * Serializable gift record with the response code and message; GetCouponFragment copies its fields
 * into result extras.
 */
package com.iqiyi.pay.coupon.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.io.Serializable;

public class GiftInfo extends PayBaseModel implements Serializable {
	public int giftId;
	public String level;
	public String giftname;
	public String giftInfo;
	public String giftType;
	public int giftNum;
	public String ruleId;
	public String code;
	public String msg;
}
