/*
 * Finds the audio and video data sizes for a player's current bit rate, formatted as text. The
 * rate comes from the player's bit-rate info, or the user's saved rate when none is current. The
 * size entries of the player's video info are then matched against that rate.
 */
package org.teldetix.video.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.List;

import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.tools.PlayTools;
import logging.DebugLog;

public class CartoonPlayerDataUtils {
	/**
	 * 当前码流的音频和视频大小
	 * @param playerType
	 * @return 音频大小与视频大小，找不到时为空字符串
	 */
	public static Pair<String, String> getAudioAndVideoSize(final int playerType){
		
		BitRateInfo bitRateInfo = PlayerDataManager.getInstance().getBitRateInfo(playerType);
		DebugLog.d("CartoonPlayerDataUtils ","MessageImplNetWorkStatusUI ",bitRateInfo);
		int currentRate = 0;
		// No bit-rate info or no current rate: falls back to the saved code rate from the app
		// context.
		if(bitRateInfo == null || bitRateInfo.getCurrentBitRate() == null){
			int userSetRate = PlayTools.getSaveCodeRate(CartoonGlobalContext.getAppContext());

			currentRate = userSetRate;
		} else {
			currentRate = bitRateInfo.getCurrentBitRate().getRate();
		}
		DebugLog.d("CartoonPlayerDataUtils ","MessageImplNetWorkStatusUI ","currentRate:",currentRate);
		
		PlayerVideoInfo playerVideoInfo = PlayerDataManager.getInstance().getPlayerVideoInfo(playerType);
		if (playerVideoInfo == null){
			// Every miss returns a pair of empty strings, never null, so callers always get two
			// strings.
			return new Pair<String, String>("", "");
		}
		List<PlayerDataSizeInfo> mPlayerDataSizeInfos = playerVideoInfo.getPlayerDataSizeInfos();
		if (mPlayerDataSizeInfos == null || mPlayerDataSizeInfos.size() == 0) {
			return new Pair<String, String>("", "");
		}

		for(PlayerDataSizeInfo dataSizeInfo : mPlayerDataSizeInfos){
			// The rate is compared as a decimal string; for example, rate 512 matches an entry
			// whose mDataType is "512". The first match wins, and mAudioLen and mLen are formatted
			// as audio and video.
			if(TextUtils.equals(dataSizeInfo.mDataType, ""+currentRate)){
				String audioSizeBuf = PlayerVideoRateDataSizeUtil.buildSizeText(dataSizeInfo.mAudioLen);
				String videoSizeBuf = PlayerVideoRateDataSizeUtil.buildSizeText(dataSizeInfo.mLen);
				return new Pair<String, String>(audioSizeBuf, videoSizeBuf);
			}
		}
		return new Pair<String, String>("", "");
	}


}
