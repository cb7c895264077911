/*
 * Looks up the audio and video data sizes for the bit rate currently playing in the given screen
 * orientation. The current rate comes from the session's bit-rate info, or from the player's
 * default rate when none is set. That rate is matched against the data type of each entry in the
 * video info's size list. The first match's audio and video lengths are formatted by DataSizeUtil
 * into an (audio, video) pair. A pair of empty strings is returned when there is no video info, no
 * list or no match.
 */
package app.util9;

import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import java.util.List;

import app.globals.AppContext;
import logging.DebugLog;
import app.merch.PlayerSessionManager;
import app.player.util.PlayerSettingsUtils;
import org.teldetix.video.mode.PlayerDataSizeInfo;

/**
 * 获取当前码率对应的流量
 */
public class PlayerDataSizeUtils {

    public static Pair<String, String> getRateDataSizes(int screenLandscape) {
        BitRateInfo bitRateInfo = PlayerSessionManager.sharedInstance().getBitRateInfo(screenLandscape);
        DebugLog.logInfo("CartoonPlayerDataUtils ", "MessageImplNetWorkStatusUI ",bitRateInfo);
        int currentRate;
        if(bitRateInfo != null && bitRateInfo.getCurrentBitRate() != null){
            currentRate = bitRateInfo.getCurrentBitRate().getRate();
        }else{
            currentRate =  PlayerSettingsUtils.getDefaultRate(AppContext.getContext());
        }
        DebugLog.logInfo("CartoonPlayerDataUtils ", "MessageImplNetWorkStatusUI ", "currentRate:", currentRate);

        PlayerVideoInfo videoInfo = PlayerSessionManager.sharedInstance().getVideoInfo(screenLandscape);
        if (videoInfo != null) {
            List<PlayerDataSizeInfo> playerDataSizeInfos = videoInfo.getPlayerDataSizeInfos();
            if (playerDataSizeInfos == null || playerDataSizeInfos.size() == 0) {
                return new Pair("", "");
            }
            for (PlayerDataSizeInfo playerDataSizeInfo : playerDataSizeInfos) {
                // Matching is by text: rate 300 matches an entry whose data type is "300".
                if (TextUtils.equals(playerDataSizeInfo.mDataType, currentRate + "")) {
                    String audioSize = DataSizeUtil.formatFileSize(playerDataSizeInfo.mAudioLen);
                    String videoSize = DataSizeUtil.formatFileSize(playerDataSizeInfo.mLen);
                    return new Pair(audioSize, videoSize);
                }
            }
        }

        return new Pair("", "");
    }
}
