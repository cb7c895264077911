/*
 * Holds the playback data kept for one player. setPlayerInfo splits a PlayerInfo into album,
 * video, extra and bit-rate parts, and most getters read those parts. When a part is missing, the
 * id getters fall back to the stored PlayData and the bit-rate getters return empty values.
 * isDownLoadVideo and getCurrentPlayVideoTitle combine album, video and extra info.
 * setCurrentPlayMode and setSingleLoop each build a new UI config from the current one, so
 * settings they do not touch carry over.
 */
package org.teldetix.video.data;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;

public class CartoonPlayerData {

    /**
     * Starts as "" rather than null, so getPlistID returns an empty string until setPlistID is
     * called.
     */
    private String plistId = "";
    /**
     * Starts from the builder's defaults; setCurrentPlayMode and setSingleLoop replace this
     * reference with a rebuilt copy instead of changing it.
     */
    private PlayerUIConfig uiConfig = new PlayerUIConfigBuilder().build();
    /**
     * The next four fields are only assigned in setPlayerInfo, from the PlayerInfo passed there.
     */
    private PlayerAlbumInfo albumInfo;
    private PlayerVideoInfo videoInfo;
    private PlayerInfo playerInfo;
    private PlayData playData;
    private BitRateInfo bitRateInfo;
    private PlayerExtraInfo extraInfo;
    private TrialWatchingData tryWatchData;
    private boolean supportAudioMode;
    //剧集面板参数
    private String albumList = "";
    private String pageSt = "";


    public PlayerAlbumInfo getPlayerAlbumInfo() {
        return albumInfo;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public PlayerVideoInfo getPlayerVideoInfo() {
        return videoInfo;
    }

    /**
     * With a null argument only playerInfo is cleared; albumInfo, videoInfo, extraInfo and
     * bitRateInfo keep the values taken from the previous non-null PlayerInfo.
     */
    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        if (playerInfo != null) {
            albumInfo = playerInfo.getAlbumInfo();
            videoInfo = playerInfo.getVideoInfo();
            extraInfo = playerInfo.getExtraInfo();
            bitRateInfo = playerInfo.getBitRateInfo();
        }
    }

    public boolean isSupportAudioMode() {
        return supportAudioMode;
    }

    public void setSupportAudioMode(boolean supportAudioMode) {
        this.supportAudioMode = supportAudioMode;
    }

    /**
     * copyFrom carries every existing setting into the builder, so only playMode changes in the
     * new config.
     */
    public void setCurrentPlayMode(int playMode) {
        uiConfig = new PlayerUIConfigBuilder()
                .copyFrom(uiConfig)
                .playMode(playMode)
                .build();
    }

    public void setPlayData(PlayData mPlayData) {
        this.playData = mPlayData;
    }

    /**
     * With no bit-rate info the result is Collections.emptyList(), which is immutable, so callers
     * must not add to it.
     */
    public List<FenleNex> getCurrentCodeRates() {
        if (bitRateInfo == null) {
            return Collections.emptyList();
        }

        return bitRateInfo.getAllBitRates();
    }

    /**
     * With no bit-rate info this returns a new FenleNex(0), never null, so callers can read it
     * without a null check.
     */
    public FenleNex getCurrentPlayCodeRate() {
        if (bitRateInfo == null) {
            return new FenleNex(0);
        }

        return bitRateInfo.getCurrentBitRate();
    }

    public void setPlistID(String plistID) {
        this.plistId = plistID;
    }

    public String getPlistID() {
        return plistId;
    }

    /**
     * Prefers the album info's id; without album info it falls back to PlayData's album id, and to
     * "" when PlayData is also null.
     */
    public String getCurrentPlayVideoAlbumId() {
        return albumInfo != null ? albumInfo.getId() : getPlayAlbumId();
    }

    public String getCurrentPlayVideoTvId() {
        return videoInfo == null ? getPlayTvId() : videoInfo.getId();
    }

    /**
     * Returns -1 when no album info is set, so callers can tell "unknown" from a real cid.
     */
    public int getCurrentPlayVideoCid() {
        return albumInfo == null ? 0 - 1 : albumInfo.getCid();
    }

    public BitRateInfo getBitRateInfo() {
        return bitRateInfo;
    }

    public PlayerUIConfig getPlayerUIConfig() {
        return uiConfig;
    }

    public void setPlayerUIConfig(PlayerUIConfig playUIConfig) {
        this.uiConfig = playUIConfig;
    }

    public String getAlbumList() {
        return albumList;
    }

    public void setAlbumList(String albumList) {
        this.albumList = albumList;
    }

    public String getPage_st() {
        return pageSt;
    }

    public void setPage_st(String page_st) {
        this.pageSt = page_st;
    }

    /**
     * 是否是离线播放的视频
     */
    public boolean isDownLoadVideo() {
        boolean isDownload = false;
        // Needs at least one non-empty id, from album/video info or the PlayData fallback, and
        // then an extra info whose play address is non-empty and whose address type is 6 or 7.
        if (!TextUtils.isEmpty(getCurrentPlayVideoAlbumId())
                || !TextUtils.isEmpty(getCurrentPlayVideoTvId())) {
            if (extraInfo != null) {
                String playAddr = extraInfo.getPlayAddress();
                int playAddrType = extraInfo.getPlayAddressType();
                if (!TextUtils.isEmpty(playAddr) && ((playAddrType == 6) || (playAddrType == 7))) {
                    isDownload = true;
                }
            }
        }
        return isDownload;
    }

    /**
     * 获取当前播放视频的title，支持离线播放
     */
    public String getCurrentPlayVideoTitle() {
        String videoTitle = "";
        if (videoInfo != null) {
            videoTitle = videoInfo.getTitle();
            // albumInfo is only read when it is set and the title is not empty.
            if (!TextUtils.isEmpty(videoTitle) && albumInfo != null) {
                // For cid 2, 4 or 15 the video subtitle is appended, and for cid 3 the album
                // title, each after "_" and only when non-empty. For example, title "Ep 5",
                // subtitle "Intro" and cid 2 give "Ep 5_Intro". Other cids keep the bare title.
                switch (albumInfo.getCid()) {
                    case 2:
                    case 4:
                    case 15:
                        videoTitle = videoTitle + (!TextUtils.isEmpty(videoInfo.getSubtitle()) ? "_"
                                + videoInfo.getSubtitle() : "");
                        break;
                    case 3:// xxxxx_专辑标题
                        videoTitle = videoTitle
                                + (!TextUtils.isEmpty(albumInfo.getTitle()) ? "_" + albumInfo.getTitle() : "");
                        break;
                    default:
                        break;
                }
            }
        }

        // Runs when no usable video title was found. It tries the extra info's video name first,
        // then the play address.
        if (TextUtils.isEmpty(videoTitle) && extraInfo != null) { // 获取离线播放的title
            videoTitle = extraInfo.getVideoName();

            if (TextUtils.isEmpty(videoTitle) && !TextUtils.isEmpty(extraInfo.getPlayAddress())) {
                videoTitle = extraInfo.getPlayAddress();
                // Keeps only the text between the last "/" and the last ".". For example,
                // "/sdcard/v/abc.mp4" gives index1 9 and index2 13, so the result is "abc". With
                // no "/" after position 0 (such as "abc.mp4" or "/abc.mp4"), or a "." before the
                // last "/", the whole address is kept.
                int index1 = videoTitle.lastIndexOf("/");
                int index2 = videoTitle.lastIndexOf(".");
                if (index2 > index1 && index1 > 0) {
                    videoTitle = videoTitle.substring(index1 + 1, index2);
                }
            }

        }

        return videoTitle;
    }

    /**
     * Fallback for getCurrentPlayVideoAlbumId when album info is missing; gives "" without
     * PlayData.
     */
    private String getPlayAlbumId() {
        return playData == null ? "" : playData.getAlbumId();
    }

    /**
     * Fallback for getCurrentPlayVideoTvId when video info is missing; gives "" without PlayData.
     */
    private String getPlayTvId() {
        return playData == null ? "" : playData.getTvId();
    }

    public PlayData getPlayData() {
        return playData;

    }

    public void setTryWatchData(TrialWatchingData tryWatchData) {
        this.tryWatchData = tryWatchData;
    }

    public TrialWatchingData getTryWatchData() {
        return tryWatchData;
    }

    /**
     * Rebuilds the config the same way as setCurrentPlayMode, changing only the single-loop flag.
     */
    public void setSingleLoop(boolean isSingleLoop) {
        uiConfig = new PlayerUIConfigBuilder()
                .copyFrom(uiConfig)
                .isSingleLoop(isSingleLoop)
                .build();
    }
}
