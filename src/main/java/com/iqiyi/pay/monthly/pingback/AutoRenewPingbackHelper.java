/*
 * Static tracking helper for the auto-renew screens: each method sends one event through
 * PayPingbackHelper with a t code, the shared rpage and vipType, and either an rseat or a block.
 * The page and vip type are kept in static fields, so every event fired after setRpage and
 * setViptype carries them, and they persist until overwritten. Some methods build their seat from
 * a pay-type string or map an int pay type onto fixed seat strings.
 */
package com.iqiyi.pay.monthly.pingback;

import com.iqiyi.basepay.pingback.PayPingbackHelper;
import com.iqiyi.pay.monthly.constants.SupportMonthlyPayType;

public class AutoRenewPingbackHelper
{

	/**
	 * Shared by every event method and read at send time, so it should be set before a page's
	 * events fire.
	 */
	private static String rpage;
	/**
	 * Set through setViptype and attached as the vipType field of every event.
	 */
	private static String vipType;

	public static void setRpage(String tempRpage)
	{
		rpage = tempRpage;
	}

	public static String getRpage()
	{
		return rpage;
	}

	public static void setViptype(String tempVipType)
	{
		vipType = tempVipType;
	}

	public static String getVipType()
	{
		return vipType;
	}

	public static void showPage()
	{
		// The t value varies: 22 here and in showDeductPage, 21 in showBindPayType, showStepOne,
		// showDeductSupport and showCancelSuc, and 20 in every click method.
		PayPingbackHelper.initPingback()
				.add("t", "22")
				.add("rpage", getRpage())
				.add("vipType", getVipType())
				.send();
	}

	public static void clickCancelButton()
	{
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "qxlxby")
				.add("vipType", getVipType())
				.send();
	}

	public static void clickOpenButton()
	{
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "ktlxby")
				.add("vipType", getVipType())
				.send();
	}

	public static void clickPaytype()
	{
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "zfgl")
				.add("vipType", getVipType())
				.send();
	}

	public static void clickHelp()
	{
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "zdxfhelp")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 展示开通连续包月的入口
	 */
	public static void showBindPayType()
	{
		PayPingbackHelper.initPingback()
				.add("t", "21")
				.add("rpage", getRpage())
				.add("block", "cqykt")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 点击 某个类型的 开通连续按钮
	 * @param payType
	 */
	public static void clickBindPayType(int payType)
	{
		// Only codes 2 and 3 get a seat; any other pay type, for example 4, sends an empty rseat.
		String seat = "";
		if (payType == SupportMonthlyPayType.PAY_TYPE_WEIXIN)
			seat = "cqykt_clk_1";
		else if (payType == SupportMonthlyPayType.PAY_TYPE_ZHIFUBAO)
			seat = "cqykt_clk_2";
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", seat)
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 第一步弹窗展示
	 * @param payType
	 */
	public static void showStepOne(String payType)
	{
		// The block is built by string concatenation, so payType "3" gives "qxlxby_save_3", and a
		// null payType gives "qxlxby_save_null".
		PayPingbackHelper.initPingback()
				.add("t", "21")
				.add("rpage", getRpage())
				.add("block", "qxlxby_save_" + payType)
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 点击"残忍的放弃" 弹窗弹出
	 * @param payType
	 */
	public static void clickCloseDialog(String payType)
	{
		// Uses the same prefix as showStepOne plus "_n", so payType "3" gives "qxlxby_save_3_n".
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "qxlxby_save_" + payType + "_n")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * No-argument variant with the fixed seat "cancel", unlike the overload that builds a
	 * per-pay-type seat.
	 */
	public static void clickGoOnCancel()
	{
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "cancel")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * No-argument overload with the fixed seat "continue"; the String overload builds
	 * "qxlxby_save_<payType>_n" instead.
	 */
	public static void clickCloseDialog()
	{
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "continue")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 点击弹窗  "确定" 进入第二步会话框
	 * @param payType
	 */
	public static void clickGoOnCancel(String payType)
	{
		// Pairs with clickCloseDialog(String): payType "3" gives "qxlxby_save_3_y".
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "qxlxby_save_" + payType + "_y")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 取消连续包月成功界面展示
	 * @param payType
	 */
	public static void showCancelSuc(String payType)
	{
		// Sends its id as rseat, not block, with a capital Q; payType "3" gives
		// "Qxlxby_success_3".
		PayPingbackHelper.initPingback()
				.add("t", "21")
				.add("rpage", getRpage())
				.add("rseat", "Qxlxby_success_" + payType)
				.add("vipType", getVipType())
				.send();
	}

	public static void clickCancelSuc(String payType)
	{
		// Same seat as showCancelSuc plus "_n", so "3" gives "Qxlxby_success_3_n".
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "Qxlxby_success_" + payType + "_n")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 删除支付方式界面展示
	 */
	public static void showDeductPage()
	{
		PayPingbackHelper.initPingback()
				.add("t", "22")
				.add("rpage", getRpage())
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 展示删除支付方式界面
	 */
	public static void showDeductSupport()
	{
		PayPingbackHelper.initPingback()
				.add("t", "21")
				.add("rpage", getRpage())
				.add("block", "addzffs")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 点击删除某个具体的支付方式
	 * @param payType
	 */
	public static void clickDeleteOnePayType(int payType)
	{
		// Maps codes 2, 3, 4, 1 and 6 to seat suffixes 1 to 5; codes 5, 7 and 8 fall through and
		// send an empty rseat.
		String seat = "";
		if (payType == SupportMonthlyPayType.PAY_TYPE_WEIXIN)
			seat = "702203_2_1";
		else if (payType == SupportMonthlyPayType.PAY_TYPE_ZHIFUBAO)
			seat = "702203_2_2";
		else if (payType == SupportMonthlyPayType.PAY_TYPE_BAIDU_WALLET)
			seat = "702203_2_3";
		else if (payType == SupportMonthlyPayType.PAY_TYPE_PHONE)
			seat = "702203_2_4";
		else if (payType == SupportMonthlyPayType.PAY_TYPE_BANK_CARD)
			seat = "702203_2_5";

		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", seat)
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 点击 "残忍的放弃"
	 */
	public static void clickDeleteNone()
	{
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "702203_4")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 点击 "继续删除"
	 */
	public static void clickDeleteGoOn()
	{
		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", "702203_3")
				.add("vipType", getVipType())
				.send();
	}

	/**
	 * 点击某个类型绑定
	 * @param payType
	 */
	public static void clickBindOnePayType(int payType)
	{
		// Only codes 2 and 3 map to "702203_add_1" and "702203_add_2"; other codes send an empty
		// rseat.
		String seat = "";
		if (payType == SupportMonthlyPayType.PAY_TYPE_WEIXIN)
			seat = "702203_add_1";
		else if (payType == SupportMonthlyPayType.PAY_TYPE_ZHIFUBAO)
			seat = "702203_add_2";

		PayPingbackHelper.initPingback()
				.add("t", "20")
				.add("rpage", getRpage())
				.add("rseat", seat)
				.add("vipType", getVipType())
				.send();
	}
}
