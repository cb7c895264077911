/*
 * Static helpers for the VIP mask views working on BuyInfo data. They compute an expiry timestamp
 * from now, check the current locale area against the content's allowed areas, style a two-part
 * VIP label, format prices held in hundredths, and find buy data by pay type. doBuyVip picks the
 * coupon or the given value as fc and opens the cashier through BuyUtils.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.velreren.video.child.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.ContentArea;
import org.velreren.context.mode.LocaleInfo;

public class BuyInfoUtils {

	/**
	 * Unit "1" adds days, "2" months and "3" hours; any other unit, or a deadline of 0, yields the
	 * current time. For example, deadline "3" with unit "1" at 10:00 on the 5th gives the 8th at
	 * 10:00 in the "yyyy-MM-dd HH:mm" pattern.
	 */
	public static String calculateDeallineTime(String deadline, String deadlineUnit) {
		Calendar calendar = Calendar.getInstance();  //当前时间

		if ("1".equals(deadlineUnit)) {
			calendar.add(Calendar.DAY_OF_MONTH, StringUtils.toInt(deadline, 0));
		} else if ("2".equals(deadlineUnit)) {
			calendar.add(Calendar.MONTH, StringUtils.toInt(deadline, 0));
		} else if ("3".equals(deadlineUnit)) {
			calendar.add(Calendar.HOUR_OF_DAY, StringUtils.toInt(deadline, 0));
		}

		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf2.format(calendar.getTime());
		return date;
	}

	/**
	 * True when there is no BuyInfo or no area list. With a list it is true only if some entry's
	 * area equals the current area ignoring case, so an empty list gives false.
	 */
	public static boolean checkAreaMode(BuyInfo mBuyInfo) {
		if (mBuyInfo != null && mBuyInfo.contentAreaList != null) {
			String currentArea = LocaleInfo.getArea();
			for (ContentArea vipArea : mBuyInfo.contentAreaList) {
				if (currentArea.equalsIgnoreCase(vipArea.area)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public static SpannableString formatVipText(Context context, String vipText,
	                                            int partOneStyle, int partTwoStyle) {
		if (!TextUtils.isEmpty(vipText)) {
			SpannableString styleString = new SpannableString(vipText);
			int allLength = vipText.length();
			// Splits at the last '('; an index of -1 (no parenthesis) or 0 (parenthesis first)
			// leaves the text unstyled. For example, "VIP (30 days)" gets partOneStyle on "VIP "
			// and partTwoStyle on "(30 days)". Empty or null text returns null.
			int styleStartIndex = vipText.lastIndexOf("(");
			if (styleStartIndex > 0 && styleStartIndex < allLength) {
				//part one style
				TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, partOneStyle);
				styleString.setSpan(textAppearanceSpan, 0, styleStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				//part two style
				textAppearanceSpan = new TextAppearanceSpan(context, partTwoStyle);
				styleString.setSpan(textAppearanceSpan, styleStartIndex, allLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return styleString;
		}
		return null;
	}

	public static String fromatPrice(int price) {
		//分
		if (price % 100 == 0) {
			return String.valueOf(price / 100);
		} else {
			return new DecimalFormat("0.0").format((price * 1.0) / 100);
		}
	}

	public static String fromatPriceNew(int price) {
		//分
		if (price % 100 == 0) {
			return String.valueOf(price / 100);
		} else {
			return new DecimalFormat("0.0").format((price * 1.0) / 100);
		}
	}

	public static BuyData getBuyDataByType(int payType, BuyInfo buyInfo) {
		if (buyInfo != null && buyInfo.mBuyDataList != null) {
			// The first entry whose type matches is returned, so later duplicates of that type are
			// ignored; null when none match or the list is absent.
			for (BuyData data : buyInfo.mBuyDataList) {
				if (payType == data.type) {
					return data;
				}
			}
		}
		return null;
	}

	/**
	 * Opens the VIP cashier of the given type for the album; with a coupon on show, the coupon's fc
	 * is sent in place of vipRc.
	 */
	public static void doBuyVip(Context context, boolean showCoupon, CouponsData couponsData, int vipType,
								String albumId, String noPriceFc, String vipRc) {
		// The coupon's fc wins only when a coupon is shown and its fc is non-empty; otherwise
		// vipRc is used.
		String fc = showCoupon && couponsData != null && !TextUtils.isEmpty(couponsData.getFc())
				? couponsData.getFc() : vipRc;
		// A null context counts as portrait.
		boolean isLandscape = context != null && context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		// albumId goes into BuyUtils' fc slot with an empty sign, and the chosen fc goes into its
		// vipRc slot.
		BuyUtils.doBuyVip(context, vipType, albumId, "", noPriceFc, fc, isLandscape);
	}
}
