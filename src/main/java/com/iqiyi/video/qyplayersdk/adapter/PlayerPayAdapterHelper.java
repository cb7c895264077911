/*
 * Routes the player's pay and membership entry points to one IPlayerPayAdapter held in a static
 * field that every caller shares. setPayWrapper installs that adapter. Each other method passes
 * its arguments unchanged to the adapter method of the same name. While no adapter is set, each
 * method does nothing, so calls made before setPayWrapper are dropped without error. Calling
 * setPayWrapper again replaces the adapter for all later calls.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class PlayerPayAdapterHelper {
	/**
	 * Process-wide adapter. It is null until setPayWrapper runs, and every forwarding method
	 * checks it for null before use.
	 */
	private static IPlayerPayAdapter sPayWrapper = null;
	
	/**
	 * Replaces the shared adapter. Passing null turns every forwarding method back into a no-op.
	 */
	public static void setPayWrapper(IPlayerPayAdapter payWrapper) {
		sPayWrapper = payWrapper;
	}
	
	/**
	 * The varargs obj array goes to the adapter as one array, not unpacked.
	 */
	public static void toLiteVip(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt, Object... obj) {
		if(sPayWrapper!=null) {
			sPayWrapper.toLiteVip(albumId,tvfcs,tvId,vipType,vipExt,obj);
		}
	}
	
	public static void toLivePay(String serviceCode,  String fc, String rfr, String c, String payBusiness) {
		if(sPayWrapper!=null) {
			sPayWrapper.toLivePay(serviceCode,  fc, rfr, c, payBusiness);
		}
	}

	/**
	 * This overload carries the calling Activity. The deprecated overload below forwards the same
	 * ids without one.
	 */
	public static void toNewSingleCashier(Activity activity, final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt) {
		if(sPayWrapper!=null) {
			sPayWrapper.toNewSingleCashier(activity, albumId, tvfcs, tvId, vipType, vipExt);
		}

	}

	@Deprecated
	public static void toNewSingleCashier(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt) {
		if(sPayWrapper!=null) {
			sPayWrapper.toNewSingleCashier(albumId, tvfcs, tvId, vipType, vipExt);
		}
	}

	public static void toDemandPay(String albumId, String tvId, String tvfcs, String vipType, String vipExt, Object... obj) {
		if(sPayWrapper!=null) {
			sPayWrapper.toDemandPay(albumId, tvId, tvfcs, vipType, vipExt, obj);
		}
	}

	public static void toTennisVip(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt, Object... obj) {
		if(sPayWrapper!=null) {
			sPayWrapper.toTennisVip(albumId, tvfcs, tvId, vipType, vipExt, obj);
		}
	}
	
	public static void toGoldVip(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt, Object... obj) {
		if(sPayWrapper!=null) {
			sPayWrapper.toGoldVip(albumId,tvfcs,tvId,vipType,vipExt,obj);
		}
	}
	
	/**
	 * couponCode and productType are passed through to the adapter without any checks.
	 */
	public static void toGoldVipWithCoupon(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt, final String couponCode, int productType) {
		if(sPayWrapper!=null) {
			sPayWrapper.toGoldVipWithCoupon(albumId,tvfcs,tvId,vipType,vipExt,couponCode, productType);
		}
	}
	/**
	 * Unlike the other entry points, this is an instance method, so callers need a
	 * PlayerPayAdapterHelper object. It still uses the shared static adapter.
	 */
	public void toFunVip(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt) {
		if(sPayWrapper!=null) {
			sPayWrapper.toFunVip(albumId,tvfcs,tvId,vipType,vipExt);
		}
	}
	public static void toSportsVip(Context context, int sportsType, String from) {
		if(sPayWrapper!=null) {
			sPayWrapper.toSportsVip(context, sportsType, from);
		}
	}
	public static void toFunVip(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt, Bundle bundle) {
		if(sPayWrapper!=null) {
			sPayWrapper.toFunVip(albumId,tvfcs,tvId,vipType,vipExt, bundle);
		}
	}
	public static void toGoldVip(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt, Bundle bundle) {
		if(sPayWrapper!=null) {
			sPayWrapper.toGoldVip(albumId,tvfcs,tvId,vipType,vipExt, bundle);
		}
	}
	/**
	 * This overload of toGoldVip takes only a Context and a Bundle; the other two forward ids with
	 * either varargs or a Bundle.
	 */
	public static void toGoldVip(Context context, Bundle bundle) {
		if(sPayWrapper!=null) {
			sPayWrapper.toGoldVip(context, bundle);
		}
	}
	public static void toBuyVipByVipType(final String albumId, final String tvfcs, final String tvId, final String vipType, final String vipExt, final String couponCode, Bundle bundle) {
		if(sPayWrapper!=null) {
			sPayWrapper.toBuyVipByVipType(albumId,tvfcs,tvId,vipType,vipExt, couponCode, bundle);
		}
	}
	public static void toFinance(Context context, String from) {
		if(sPayWrapper!=null) {
			sPayWrapper.toFinance(context, from);
		}
	}
	public static void toRegistered(Context context, String from) {
		if(sPayWrapper!=null) {
			sPayWrapper.toRegistered(context, from);
		}
	}
	
	public static void toEducatePay(String albumId, String tvId, String tvfcs, String vipType, String vipExt, String coupon) {
		if(sPayWrapper!=null) {
			sPayWrapper.toEducatePay(albumId, tvId, tvfcs, vipType, vipExt, coupon);
		}
	}
}
