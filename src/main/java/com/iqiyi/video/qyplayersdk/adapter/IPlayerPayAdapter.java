package com.iqiyi.video.qyplayersdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The host's pay entries that the player opens (VIP cashiers, single-video and live pay, finance);
 * installed through PlayerPayAdapterHelper.setPayWrapper.
 */
public interface IPlayerPayAdapter {

    void toLiteVip(String albumId, String tvfcs, String tvId, String vipType, String vipExt, Object... obj);

    void toLivePay(String serviceCode, String fc, String rfr, String c, String payBusiness);

    void toNewSingleCashier(Activity activity, String albumId, String tvfcs, String tvId, String vipType, String vipExt);

    void toNewSingleCashier(String albumId, String tvfcs, String tvId, String vipType, String vipExt);

    void toDemandPay(String albumId, String tvId, String tvfcs, String vipType, String vipExt, Object... obj);

    void toTennisVip(String albumId, String tvfcs, String tvId, String vipType, String vipExt, Object... obj);

    void toGoldVip(String albumId, String tvfcs, String tvId, String vipType, String vipExt, Object... obj);

    void toGoldVipWithCoupon(String albumId, String tvfcs, String tvId, String vipType, String vipExt, String couponCode, int productType);

    void toFunVip(String albumId, String tvfcs, String tvId, String vipType, String vipExt);

    void toSportsVip(Context context, int sportsType, String from);

    void toFunVip(String albumId, String tvfcs, String tvId, String vipType, String vipExt, Bundle bundle);

    void toGoldVip(String albumId, String tvfcs, String tvId, String vipType, String vipExt, Bundle bundle);

    void toGoldVip(Context context, Bundle bundle);

    void toBuyVipByVipType(String albumId, String tvfcs, String tvId, String vipType, String vipExt, String couponCode, Bundle bundle);

    void toFinance(Context context, String from);

    void toRegistered(Context context, String from);

    void toEducatePay(String albumId, String tvId, String tvfcs, String vipType, String vipExt, String coupon);
}
