/*
 * Chooses and persists the player's bit-rate code, keeping separate preference keys for the feed
 * player (player type 2) and for every other player type. Reads go through getSavedCodeRate. A
 * stored -1 means nothing was saved, so the rate falls back to a membership-based choice under the
 * mobile-first policy, or else to the Wi-Fi or data default. Saver rates become 8 when the switch
 * helper reports them unsupported. The id-aware overloads add a policy for the -2 and 2048 codes,
 * backed by a shared in-memory cache of content ids, and every save also passes the rate to
 * ReduceRateWrapper.judgeSensitive.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.reducerate.ReduceRateWrapper;

import app.network5.NetworkUtils2;
import app.player.capability.PassportHelper2;
import android.util.LruCache;
import app.utils.SharedPrefs;

import org.teldetix.video.mode.FenleNex;
import org.velreren.context.QyContext;

public class QYFenleNexUtils
{
	private static final String TAG = "{QYFenleNexUtils}";

	public static final String ENABLE_PLAYER_HDR_TYPE = "enable_player_hdr_type"; //是否开启HDR rate  默认为0 1为开启
	public static final String USER_DATA_CURRENT_RATE_TYPE = "USER_DATA_CURRENT_DATA_RATE_TYPE";
	public static final String FEED_USER_DATA_CURRENT_RATE_TYPE = "FEED_USER_DATA_CURRENT_DATA_RATE_TYPE";

	public static final String PLAYER_RATE_HDR_TYPE = "qiyi_player_rate_hdr_type"; //hdr码率设置，符合条件后保存当次码率
	public static final int PLAYER_RATE_ZERO = 0;
	public static final int PLAYER_RATE_HDR_MAX = -2;//zqyh码率
	public static final int PLAYER_1080_HIGH_FRAME = -4;//1080全高帧码率
	/**
	 * Holds up to 20 content ids, each stored as both key and value. A non-empty value for an id
	 * means a 2048 rate was saved for it under policy 2. The cache lives only in memory and is
	 * emptied by other saves under policy 2 or by clearZqyhRecords.
	 */
	public static LruCache<String, String> sLruCache = new LruCache<>(20);

	public static void clearZqyhRecords()
	{
		if(sLruCache != null){
			sLruCache.evictAll();
		}
	}
	/**
	 * If the Wi-Fi and data defaults match, that value is returned. Otherwise the data key is read
	 * only when the network is connected and the traffic helper reports no mobile flow. For
	 * example, Wi-Fi 8 and data 4, connected with no mobile flow, gives 4, while disconnected
	 * gives 8.
	 */
	private static int getFeedPlayerDefaultRate(Context context)
	{
		int rateWifi = SharedPrefs.getDefaultInt(context, "feed_definition_wifi", 8);
		int rateMobile = SharedPrefs.getDefaultInt(context, "feed_definition_data", 8);
		if(rateWifi == rateMobile)
			return rateWifi;
		boolean connected = NetworkUtils2.isNetworkConnected(QyContext.getAppContext());
		boolean foundMobile = false;
		if(connected){
			foundMobile = PlayerTrafficHelper.isMobileFlowAvailable();
		}
		int temp = SharedPrefs.getDefaultInt(context, connected && !foundMobile ? "feed_definition_data" : "feed_definition_wifi", 8);
		return temp;
	}


	private static int getFeedPlayerSavedRate(Context context)
	{
		int rate = SharedPrefs.getDefaultInt(context, FEED_USER_DATA_CURRENT_RATE_TYPE, -1);
		if (rate == -1)
		{
			if(PlayerSwitchHelper.isMobileFirstPolicy()) {
				rate = getMobileFirstRate();
			}else {
				rate = getFeedPlayerDefaultRate(context);
			}

		}

		// Only 4 counts as a saver rate for the feed player, unlike the four codes checked for the
		// normal player.
		if ((rate == 4) && !PlayerSwitchHelper.isSupportSaverRate()) {
			rate = 8;
		}
		return rate;
	}


	/**
	 * Returns 16 when none of the six membership checks is true, and 512 when any of them is.
	 */
	private static int getMobileFirstRate() {
		return (!PassportHelper2.isGoldVip() && !PassportHelper2.isDiamondVip() && !PassportHelper2.isBaijinVip() && !PassportHelper2.isStudentVip() && !PassportHelper2.isPlatinumVip() && !PassportHelper2.isBasicVip()) ? 16 : 512;
	}


	/**
	 * Same selection as the feed default, but read through PlayerSPHelper from the
	 * "qy_media_player_sp" file with the default_definition keys.
	 */
	private static int getNormalPlayerDefaultRate(Context context)
	{
		int rateWifi = PlayerSPHelper.get(context, "default_definition_wifi", 8, "qy_media_player_sp");
		int rateMobile = PlayerSPHelper.get(context, "default_definition_data", 8, "qy_media_player_sp");
		if(rateWifi == rateMobile)
			return rateWifi;
		boolean connected = NetworkUtils2.isNetworkConnected(QyContext.getAppContext());
		boolean foundMobile = false;
		if(connected){
			foundMobile = PlayerTrafficHelper.isMobileFlowAvailable();
		}
		int temp = PlayerSPHelper.get(context, connected && !foundMobile ? "default_definition_data" : "default_definition_wifi", 8, "qy_media_player_sp");
		return temp;
	}

	private static int getNormalPlayerSavedRate(Context context)
	{
		int rate = SharedPrefs.getDefaultInt(context, USER_DATA_CURRENT_RATE_TYPE, -1);
		if (rate == -1)
		{
			if(PlayerSwitchHelper.isMobileFirstPolicy()) {
				rate = getMobileFirstRate();
			}else {
				rate = getNormalPlayerDefaultRate(context);
			}

		}

		// A stored or default 128, 1, 4 or 32 becomes 8 unless saver rates are supported.
		if ((rate == 128 ||
				rate == 1 ||
				rate == 4 ||
				rate == 32) && !PlayerSwitchHelper.isSupportSaverRate()) {
			rate = 8;
		}
		return rate;
	}

	/**
	 * 获取视频画面的hdr的码率
	 *
	 * @return : 当前用户选择的码率：
	 * 1. 如果开关关闭，用户未登录，用户未开通任何VIP，返回-1
	 * 2. 不全足以上条件，返回用户保持的码率
	 */
	@Deprecated
	public static int getFenleNexHDRType()
	{
		boolean showRate = (SharedPrefs.getDefaultInt(QyContext.getAppContext(), ENABLE_PLAYER_HDR_TYPE, 0) == 1);
		boolean isVip = PassportHelper2.isVip();
		int rate = -1;
		if (showRate == true && isVip == true)
		{
			// A stored value is read only when the switch is 1 and the user is VIP; a missing key
			// still yields -1.
			rate = SharedPrefs.getDefaultInt(QyContext.getAppContext(), PLAYER_RATE_HDR_TYPE, rate);
		}
		return rate;
	}

	/**
	 * 保存画面HDR的码率
	 *
	 * @param rate 当前HDR视频的码率
	 */
	@Deprecated
	public static void saveFenleNexHDRType(int rate)
	{
		boolean showRate = (SharedPrefs.getDefaultInt(QyContext.getAppContext(), ENABLE_PLAYER_HDR_TYPE, 0) == 1);
		boolean isVip = PassportHelper2.isVip();
		if (showRate == true && isVip == true)
		{
			SharedPrefs.putDefaultInt(QyContext.getAppContext(), PLAYER_RATE_HDR_TYPE, rate);
		}
	}

	/**
	 * A null context short-circuits to 8 without touching preferences. Type 2 reads the feed keys,
	 * and any other type reads the normal keys.
	 */
	public static int getSavedCodeRate(Context context, int playerType){
		if(context == null){
			return 8;
		}
		if(playerType == 2){
			return getFeedPlayerSavedRate(context);
		}
		return getNormalPlayerSavedRate(context);
	}

	public static void saveCurrentRateType(Context context,int playerType,FenleNex rate){
		if(playerType == 2){
			saveFeedFenleNexType(context,rate);
		}else{
			saveNormalFenleNexType(context,rate);
		}
		ReduceRateWrapper.judgeSensitive(rate);
	}
	public static int getSavedCodeRate(Context context, int playerType,String id)
	{
		if(context == null){
			return 8;
		}
		int savedRate = -1;
		if(playerType == 2){
			return getFeedPlayerSavedRate(context);
		}else{
			savedRate = getNormalPlayerSavedRate(context);
			// Only the normal player applies the policy check, so a feed player with a saved 2048
			// gets it back unchanged.
			if(savedRate == PLAYER_RATE_HDR_MAX || savedRate==2048){//识别到当用户选择zqyh时，检测本地是否有缓存
				savedRate = getZqyhRate(savedRate,id);
			}
		}
		return savedRate;
	}

	/**
	 * Policy 1 always yields 512. Policy 2 yields 512 unless the id is non-empty and recorded in
	 * the cache, so a saved 2048 for an unrecorded id becomes 512. Any other policy value returns
	 * savedRate as passed.
	 */
	public static int getZqyhRate(int savedRate,String id){
		if(PlayerSwitchHelper.getUseNewZQYHRatePolicy() == 1){
			savedRate = 512;
		}else if(PlayerSwitchHelper.getUseNewZQYHRatePolicy() == 2){
			if(TextUtils.isEmpty(id) ||TextUtils.isEmpty(sLruCache.get(id))){
				savedRate = 512;
			}
		}
		return savedRate;
	}

	public static void saveCurrentRateType(Context context, int playerType, FenleNex currentRate, String id)
	{
		if(playerType == 2){
			saveFeedFenleNexType(context,currentRate);
		}else{
			// Any rate other than 2048 is persisted, and under policy 2 it also wipes the cache,
			// so earlier 2048 records no longer apply.
			if(currentRate.getRate() != 2048){
				saveNormalFenleNexType(context,currentRate);
				if(PlayerSwitchHelper.getUseNewZQYHRatePolicy() == 2){
					sLruCache.evictAll();
				}
			}else{//2048码率根据缓存策略进行保存
				// Under policy 1 a 2048 choice is never written, so the previously stored rate
				// survives. Under policy 2 it is written and the id is recorded, while an empty id
				// records nothing.
				if(PlayerSwitchHelper.getUseNewZQYHRatePolicy() != 1){
					saveNormalFenleNexType(context,currentRate);
				}
				if(PlayerSwitchHelper.getUseNewZQYHRatePolicy() == 2 && !TextUtils.isEmpty(id)){
					sLruCache.put(id,id);
				}
			}
		}
		ReduceRateWrapper.judgeSensitive(currentRate);
	}

	private static void saveFeedFenleNexType(Context context, FenleNex currentRate)
	{
		// A null rate is ignored here, leaving the stored feed rate untouched.
		if(currentRate == null){
			return;
		}
		SharedPrefs.putDefaultIntCommit(context, FEED_USER_DATA_CURRENT_RATE_TYPE, currentRate.getRate(), true);
	}

	private static void saveNormalFenleNexType(Context context, FenleNex currentRate)
	{
		SharedPrefs.putDefaultIntCommit(context, USER_DATA_CURRENT_RATE_TYPE, currentRate.getRate(), true);
	}

}
