/*
 * Static helpers for the player. They get and set the volume through Utility with clamping, test
 * whether two PlayerExtraObjects refer to the same album, map numeric rate codes to label
 * resources, and pick a playback or download rate from stored preferences and the rates a video
 * offers. chooseBestRate uses checkIsContain to test each candidate against the list.
 */
package org.teldetix.video.tools;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.WholeVideoPlayStats;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;

public class PlayTools {
	private static int maxVolume = -1;
	private static int currentVolume = -1;

	/**
	 * Clamps the request into 0..max before applying it: with a max of 15, 20 becomes 15 and -3
	 * becomes 0. The max is read fresh here, not from the maxVolume cache.
	 */
	public static void changeCurrentVolume(int volume) {
		currentVolume = volume;
		if (currentVolume <= 0)
			currentVolume = 0;

		Context context = CartoonGlobalContext.getAppContext();
		if (currentVolume > Utility.getMaxVolume(context))
			currentVolume = Utility.getMaxVolume(context);

		Utility.setVolume(context, currentVolume);
	}	
	
	/**
	 * Same clamping as the one-argument version, but passes fromUser on to Utility.setVolume.
	 */
	public static void changeCurrentVolume(int volume,boolean fromUser) {
		currentVolume = volume;
		if (currentVolume <= 0)
			currentVolume = 0;

		Context context = CartoonGlobalContext.getAppContext();
		if (currentVolume > Utility.getMaxVolume(context))
			currentVolume = Utility.getMaxVolume(context);

		Utility.setVolume(context, currentVolume,fromUser);
	}	

	public static int getCurrentVolume() {
		return Utility.getCurrentVolume(CartoonGlobalContext.getAppContext());
	}

	/**
	 * Caches the first non-negative maximum in a static field; once cached, later calls ignore the
	 * context and never refresh it.
	 */
	public static int getmMaxVolume(Context context) {
		if (maxVolume < 0) {
			maxVolume = Utility.getMaxVolume(context);
		}
		return maxVolume;
	}

	/**
	 * In SIMPLE player style, two objects match when the new play address is non-null and equal to
	 * the old one. Otherwise the album ids must match. If the old object has a download entry and
	 * the new one has a tv id, the download's tvId must equal that id, and a mismatch falls
	 * through to the final false.
	 */
	public static boolean isContainSameAlbum(PlayerExtraObject new_obj,
			PlayerExtraObject old_obj, int mCurrentPlayerStatus) {
		if (new_obj == null || old_obj == null)
			return false;

		if (WholeVideoPlayStats.getInstance(mCurrentPlayerStatus)
				.getPlayerStyle() == PlayerStyle.SIMPLE) {
			if (new_obj.getPlayAddr() == null
					|| !new_obj.getPlayAddr().equals(old_obj.getPlayAddr())) {
				return false;
			}
			return true;

		} else {

			if (new_obj.getA() != null && old_obj.getA() != null) {
				if (new_obj.getA()._id != null
						&& new_obj.getA()._id.equals(old_obj.getA()._id)) {
					if (old_obj.getD() != null) {
						// A missing tv entry counts as the same album.
						if (new_obj.getT() != null && new_obj.getT()._id != null) {
							if (old_obj.getD().tvId.equals(new_obj.getT()._id))
								return true;
						} else {
							return true;
						}
					} else {
						return true;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Codes share labels in pairs, e.g. 2 and 8 both give player_rate_gq; any unlisted code falls
	 * back to player_rate_js, like 1 and 128.
	 */
	public static int getRateResId(int type) {
		int rateStrId = R.string.player_rate_js;
		switch (type) {
		case 1:
		case 128:
			rateStrId = R.string.player_rate_js;
			break;
		case 2:
		case 8:
			rateStrId = R.string.player_rate_gq;
			break;

		case 4:
		case 32:
			rateStrId = R.string.player_rate_lc;
			break;
		case 16:
			rateStrId = R.string.player_rate_cq;
			break;
		case 0:
			rateStrId = R.string.player_rate_bd;
			break;
		case 512:
			rateStrId = R.string.player_rate_1080;
			break;
		case 1024:
			rateStrId = R.string.player_rate_2k;
			break;

		case 2048:
			rateStrId = R.string.player_rate_4k;
			break;
		default:
			rateStrId = R.string.player_rate_js;
			break;
		}
		return rateStrId;
	}
	
	  /**
     * 判断当前是否出于下载界面
     */
    public static  boolean isDownloadUI(int lastTyp,int pageType){
    	// True for lastTyp 104, or for 70 only when pageType is 1.
    	if(104 == lastTyp || (70 == lastTyp && pageType == 1))// 如果当前trick界面处在下载中界面
    		return true; 
    	else 
    		return false;
    }

	/**
	 * 如果是wifi返回wifi观看的清晰度 否则返回当前流量下观看的清晰度
	 */
	public static int getSaveCodeRate(Context context) {
		// Without a context, the default rate 4 is returned.
		if (null == context ) {
			return 4;
		} else {
			// 判断当前流量包状态
			boolean hasFlowPackage = PlayerTrafficHelper.isMobileFlowAvailable();

			// Only a mobile connection without a flow package reads USER_CURRENT_RATE_TYPE; Wi-Fi,
			// or mobile with a package, reads USER_WIFI_CURRENT_RATE_TYPE, and both default to 4.
			return SPUtils.getInt(context,
					CartoonNetWorkTypeUtils.isMobileNetwork(context) && !hasFlowPackage ? "USER_CURRENT_RATE_TYPE"
							: "USER_WIFI_CURRENT_RATE_TYPE",
							4);
		}
	}

	/**
	 * Linear scan for an entry whose rate equals reference; a null list yields false.
	 */
	public static boolean checkIsContain(List<FenleNex> rateList, int reference) {
		if (rateList != null) {
			for (FenleNex rt : rateList) {
				if (rt.getRate() == reference) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns 4 for a null list or one that StringUtils.isEmpty reports as empty. A stored
	 * download rate that is in the list wins, and otherwise a per-rate fallback applies. With no
	 * stored rate, 4 is preferred, then the rate of the last entry.
	 */
	public static int chooseBestRate(List<FenleNex> rateList) {
		if ((rateList != null) && !StringUtils.isEmpty(rateList)) {

			// 用户保存的下载清晰度，没有时为0
			int downT = SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(), "USER_DOWNLOAD_RATE_TYPE", 0);
			int rate;

			if ( downT > 0) {
				if (checkIsContain(rateList, downT)) {
					rate = downT;
				} else {
					// Picks a substitute when the stored rate is absent. Example: stored 128 with
					// list {512, 8} gives 512 when isHuangjinVip is true and 8 otherwise. The last
					// candidate in each chain (16 or 128) is chosen without checking the list, and
					// the default case returns the stored rate unchanged.
					switch (downT) {
					case 128:
					case 512:
						if (checkIsContain(rateList, 512)
								&& CartoonPassportUtils.isHuangjinVip()) {
							rate = 512;
						} else {
							if (checkIsContain(rateList, 128)) {
								rate = 128;
							} else if (checkIsContain(rateList, 8)) {
								rate = 8;
							} else {
								rate = 16;
							}
						}

						break;

					case 4:
						if (checkIsContain(rateList, 128)) {
							rate = 128;
						} else if (checkIsContain(rateList, 8)) {
							rate = 8;
						} else {
							rate = 16;
						}

						break;

					case 8:
						if (checkIsContain(rateList, 4)) {
							rate = 4;
						} else if (checkIsContain(rateList, 16)) {
							rate = 16;
						} else {
							rate = 128;
						}

						break;

					case 16:
						// This branch falls back to the rate of the first entry.
						rate = rateList.get(0).getRate();
						break;

					default:
						rate = downT;
						break;
					}
				}

			} else {
				// 当前剧集是否支持默认清晰度
				if (checkIsContain(rateList, 4)) {
					rate = 4;
				} else {
					rate = rateList.get(rateList.size() - 1).getRate();
				}
			}
			return rate;
		} else {
			return 4;
		}

	}

}
