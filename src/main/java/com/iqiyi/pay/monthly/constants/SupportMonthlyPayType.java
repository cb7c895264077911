/*
 * Integer codes 1 to 8 for the pay types that support monthly auto-renewal.
 * AutoRenewPingbackHelper compares pay types against these codes to pick its tracking seat
 * strings, and the private constructor keeps the class constant-only.
 */
package com.iqiyi.pay.monthly.constants;

/**
 * 支持的payType
 */
public class SupportMonthlyPayType
{

	/**
	 * 话费连续包月
	 */
	public static final int PAY_TYPE_PHONE = 1;
	/**
	 * 微信连续包月
	 */
	public static final int PAY_TYPE_WEIXIN = 2;
	/**
	 * 支付宝连续包月
	 */
	public static final int PAY_TYPE_ZHIFUBAO = 3;
	/**
	 * 百度钱包连续包月
	 */
	public static final int PAY_TYPE_BAIDU_WALLET = 4;
	/**
	 * 苹果连续包月
	 */
	public static final int PAY_TYPE_APPLE_PAY = 5;
	/**
	 * 银行卡免密支付(包含招行信用卡)
	 */
	public static final int PAY_TYPE_BANK_CARD = 6;

	/**
	 * google play连续包月
	 */
	public static final int PAY_TYPE_GOOGLE = 7;

	/**
	 * paypal连续包月
	 */
	public static final int PAY_TYPE_PAYPAL = 8;

	private SupportMonthlyPayType()
	{
	}
}
