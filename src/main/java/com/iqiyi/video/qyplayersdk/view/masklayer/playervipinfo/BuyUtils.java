/*
 * Sends a VIP purchase to the PlayerPayAdapterHelper entry for the requested VIP type. There are
 * three doBuyVip overloads, which differ only in the extra bundle they build. The tennis type
 * always sends a fixed final fc and an empty no-price fc. Sports ignores the fc values and passes
 * context, a fixed 2 and sign. Fun, and gold (which handles any other type), receive the caller's
 * values.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public class BuyUtils {
	public static final String TAG = "JumpToBuyVipTag";
	/**
	 * Compared against vipType; any type other than 7, 13 and 14, TYPE_GOLD_VIP included, takes
	 * the gold path.
	 */
	public static final int TYPE_GOLD_VIP = 1;
	public static final int TYPE_TENNIS_VIP = 7;
	public static final int TYPE_SPORTS_VIP = 14;
	public static final int TYPE_FUN_VIP = 13;

	private BuyUtils() {
	}

	public static void doBuyVip(Context context, int vipType, String fc, String sign, String noPriceFc,
								String vipRc, boolean isLandscape) {

		// s2 and s4 vary only with orientation, while s3 is fixed.
		String s2 = isLandscape ? "full_ply" : "half_ply";
		String s4 = isLandscape ? "full_ply_ggmgg" : "half_ply_ggmgg";

		Bundle bundle = new Bundle();
		bundle.putString("s2", s2);
		bundle.putString("s3", "qiyue_interact_916abeefb882c0aa");
		bundle.putString("s4", s4);

		PlayerSdkLog.d(TAG, "jump to Buy Vip, s2 = " + s2, " s3 = ", "qiyue_interact_916abeefb882c0aa", " s4 = ", s4);

		// vipRc becomes the final fc passed last to the helpers, replaced by a fixed value for
		// tennis; the fc parameter is passed through unchanged in its own slot.
		String finalFc = vipRc;
		if (vipType == TYPE_TENNIS_VIP) {
			finalFc = "9b878799cab86963";
		}

		String finalNoPriceFc = null;
		if (vipType == TYPE_TENNIS_VIP) {
			finalNoPriceFc = "";
		} else {
			finalNoPriceFc = noPriceFc;
		}

		// Tennis and sports get no bundle, so the s2 to s4 values built above reach only the fun
		// and gold calls.
		if (vipType == TYPE_TENNIS_VIP) {
			PlayerPayAdapterHelper.toTennisVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc);
		} else if (vipType == TYPE_SPORTS_VIP) {
			PlayerPayAdapterHelper.toSportsVip(context, 2, sign);
		} else if (vipType == TYPE_FUN_VIP) {
			PlayerPayAdapterHelper.toFunVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc, bundle);
		} else {
			PlayerPayAdapterHelper.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc, bundle);
		}
		PlayerSdkLog.d(TAG, "jump to Buy Vip, type = " + vipType);
	}

	public static void doBuyVip(Context context, int vipType, String fc, String sign, String noPriceFc,
								String vipRc, String rpage) {
		// This overload builds no s2 to s4 values; rpage is sent only on the gold path, and fun
		// gets a null bundle.
		String finalFc = vipRc;
		if (vipType == TYPE_TENNIS_VIP) {
			finalFc = "9b878799cab86963";
		}

		String finalNoPriceFc = null;
		if (vipType == TYPE_TENNIS_VIP) {
			finalNoPriceFc = "";
		} else {
			finalNoPriceFc = noPriceFc;
		}

		if (vipType == TYPE_TENNIS_VIP) {
			PlayerPayAdapterHelper.toTennisVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc);
		} else if (vipType == TYPE_SPORTS_VIP) {
			PlayerPayAdapterHelper.toSportsVip(context, 2, sign);
		} else if (vipType == TYPE_FUN_VIP) {
			PlayerPayAdapterHelper.toFunVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc, null);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("rpage", rpage);
			PlayerPayAdapterHelper.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc, bundle);
		}
		PlayerSdkLog.d(TAG, "jump to Buy Vip, type = " + vipType);
	}

	public static void doBuyVip(Context context, int vipType, String fc, String sign, String noPriceFc,
								String vipRc, String enterFrom, boolean isLandscape) {

		// enterFrom takes the place of the orientation-based s2.
		String s4 = isLandscape ? "full_ply_ggmgg" : "half_ply_ggmgg";

		Bundle bundle = new Bundle();
		bundle.putString("s2", enterFrom);
		bundle.putString("s3", "qiyue_interact_916abeefb882c0aa");
		bundle.putString("s4", s4);

		PlayerSdkLog.d(TAG, "jump to Buy Vip, s2 = " + enterFrom, " s3 = ", "qiyue_interact_916abeefb882c0aa", " s4 = ", s4);

		String finalFc = vipRc;
		if (vipType == TYPE_TENNIS_VIP) {
			finalFc = "9b878799cab86963";
		}

		String finalNoPriceFc = null;
		if (vipType == TYPE_TENNIS_VIP) {
			finalNoPriceFc = "";
		} else {
			finalNoPriceFc = noPriceFc;
		}

		if (vipType == TYPE_TENNIS_VIP) {
			PlayerPayAdapterHelper.toTennisVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc);
		} else if (vipType == TYPE_SPORTS_VIP) {
			PlayerPayAdapterHelper.toSportsVip(context, 2, sign);
		} else if (vipType == TYPE_FUN_VIP) {
			PlayerPayAdapterHelper.toFunVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc, bundle);
		} else {
			// rpage is added only on the gold path, so the fun call above gets s2 to s4 without
			// rpage, while gold carries enterFrom twice.
			bundle.putString("rpage", enterFrom);
			PlayerPayAdapterHelper.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", fc, finalNoPriceFc, finalFc, bundle);
		}
		PlayerSdkLog.d(TAG, "jump to Buy Vip, type = " + vipType);
	}
}
