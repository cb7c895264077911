package com.iqiyi.video.qyplayersdk.core.data.utils;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;

import org.teldetix.video.mode.PlayData;

/**
 * 为片段播放器（PumaClipPlayer）构造 QYPlayerMovie：只按 tvid 起播，从头播放，不跳片头片尾，
 * 不循环。没有 tvid 时无片可播，返回 null。
 */
public class QYPlayerMovieUtils {
    /** 按 tvid 起播，见 QYPlayerInfoTools.builderMovieParams 的 keyType 说明。 */
    private static final int KEY_TYPE_TVID = 1;
    /** 点播影片。 */
    private static final int MOVIE_TYPE_VOD = 0;

    private QYPlayerMovieUtils() {
    }

    /**
     * @param bitStream 片段播放所用的码流
     */
    public static QYPlayerMovie buildPlayerMovieForPumaClipPlayer(PlayerInfo playerInfo, int bitStream) {
        if (playerInfo == null) {
            return null;
        }
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        String tvid = videoInfo != null ? videoInfo.getId() : null;
        if (TextUtils.isEmpty(tvid)) {
            return null;
        }
        return new QYPlayerMovie.Builder()
                .type(MOVIE_TYPE_VOD)
                .keyType(KEY_TYPE_TVID)
                .tvid(tvid)
                .startime(-1)
                .bitStream(bitStream)
                .build();
    }

    public static QYPlayerMovie buildPlayerMovieForPumaClipPlayer(PlayData playData) {
        if (playData == null) {
            return null;
        }
        boolean offline = PlayDataUtils.isDownLoadVideo(playData) || PlayDataUtils.isLocalVideo(playData);
        // A local file has no tv id (see PlayDataUtils.isLocalVideo); it plays from its address.
        if (TextUtils.isEmpty(playData.getTvId()) && !offline) {
            return null;
        }
        return new QYPlayerMovie.Builder()
                .type(MOVIE_TYPE_VOD)
                .keyType(KEY_TYPE_TVID)
                .tvid(playData.getTvId())
                .addr(offline && playData.getPlayAddress() != null ? playData.getPlayAddress() : "")
                .videoOffline(offline)
                .startime(playData.getPlayTime() > 0 ? playData.getPlayTime() : -1)
                .bitStream(playData.getBitRate())
                .br(playData.getBr())
                .hdrType(playData.getHdrType())
                .frameRate(playData.getFrameRate())
                .audioLang(playData.getAudioLang())
                .audioType(playData.getAudioType())
                .audioChannelType(playData.getAudioChannelType())
                .k_from(playData.getK_from() != null ? playData.getK_from() : "")
                .vrsParam(playData.getVrsParam() != null ? playData.getVrsParam() : "")
                .extendInfo(playData.getExtend_info())
                .fastMode(playData.getFastMode())
                .build();
    }
}
