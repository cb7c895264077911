package com.iqiyi.video.qyplayersdk.model;

import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;

import java.io.Serializable;

/**
 * What the player knows about the video it plays: album, video, extra play parameters,
 * statistics, bit rates and live EPG data. Immutable; made and copied with {@link Builder}.
 */
public class PlayerInfo implements Serializable {

    private final PlayerAlbumInfo albumInfo;
    private final PlayerVideoInfo videoInfo;
    private final PlayerExtraInfo extraInfo;
    private final PlayerStatistics statistics;
    private final BitRateInfo bitRateInfo;
    private final EPGLiveData epgLiveData;
    private final int codecType;
    private final int adid;
    private final String feedId;
    private final String vPlayResponse;
    private final boolean isFullInfo;

    private PlayerInfo(Builder builder) {
        this.albumInfo = builder.albumInfo;
        this.videoInfo = builder.videoInfo;
        this.extraInfo = builder.extraInfo;
        this.statistics = builder.statistics;
        this.bitRateInfo = builder.bitRateInfo;
        this.epgLiveData = builder.epgLiveData;
        this.codecType = builder.codecType;
        this.adid = builder.adid;
        this.feedId = builder.feedId;
        this.vPlayResponse = builder.vPlayResponse;
        this.isFullInfo = builder.isFullInfo;
    }

    public PlayerAlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public PlayerVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public PlayerExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public PlayerStatistics getStatistics() {
        return statistics;
    }

    public BitRateInfo getBitRateInfo() {
        return bitRateInfo;
    }

    public EPGLiveData getEPGLiveData() {
        return epgLiveData;
    }

    public int getCodecType() {
        return codecType;
    }

    public int getAdid() {
        return adid;
    }

    public String getFeedId() {
        return feedId;
    }

    public static class Builder {
        private PlayerAlbumInfo albumInfo;
        private PlayerVideoInfo videoInfo;
        private PlayerExtraInfo extraInfo;
        private PlayerStatistics statistics;
        private BitRateInfo bitRateInfo;
        private EPGLiveData epgLiveData;
        private int codecType;
        private int adid;
        private String feedId;
        private String vPlayResponse;
        private boolean isFullInfo;

        public Builder copyFrom(PlayerInfo info) {
            if (info == null) {
                return this;
            }
            this.albumInfo = info.albumInfo;
            this.videoInfo = info.videoInfo;
            this.extraInfo = info.extraInfo;
            this.statistics = info.statistics;
            this.bitRateInfo = info.bitRateInfo;
            this.epgLiveData = info.epgLiveData;
            this.codecType = info.codecType;
            this.adid = info.adid;
            this.feedId = info.feedId;
            this.vPlayResponse = info.vPlayResponse;
            this.isFullInfo = info.isFullInfo;
            return this;
        }

        public Builder albumInfo(PlayerAlbumInfo albumInfo) {
            this.albumInfo = albumInfo;
            return this;
        }

        public Builder videoInfo(PlayerVideoInfo videoInfo) {
            this.videoInfo = videoInfo;
            return this;
        }

        public Builder extraInfo(PlayerExtraInfo extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder playerStatistics(PlayerStatistics statistics) {
            this.statistics = statistics;
            return this;
        }

        public Builder bitRateInfo(BitRateInfo bitRateInfo) {
            this.bitRateInfo = bitRateInfo;
            return this;
        }

        public Builder epgLiveData(EPGLiveData epgLiveData) {
            this.epgLiveData = epgLiveData;
            return this;
        }

        public Builder codecType(int codecType) {
            this.codecType = codecType;
            return this;
        }

        public Builder adid(int adid) {
            this.adid = adid;
            return this;
        }

        public Builder feedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder vPlayResponse(String vPlayResponse) {
            this.vPlayResponse = vPlayResponse;
            return this;
        }

        public Builder isfullInfo(boolean isFullInfo) {
            this.isFullInfo = isFullInfo;
            return this;
        }

        public PlayerInfo build() {
            return new PlayerInfo(this);
        }
    }
}
