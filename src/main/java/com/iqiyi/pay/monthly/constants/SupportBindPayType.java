/*
 * Two string codes for bind pay types; the private constructor prevents instances.
 */
package com.iqiyi.pay.monthly.constants;

public class SupportBindPayType
{

	public final static String BIND_PAY_TYPE_WEIXIN = "WECHATAPPV3DUT";
	public final static String BIND_PAY_TYPE_ZHIFUBAO = "ALIDUTBIND";

	private SupportBindPayType()
	{
	}
}
