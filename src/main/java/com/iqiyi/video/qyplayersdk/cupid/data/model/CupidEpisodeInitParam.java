package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * 初始化广告剧集（生成广告 vvId）所需的参数，由播放数据转换而来。用 {@link Builder} 创建。
 */
public class CupidEpisodeInitParam {
    private final String episodeId;
    private final int fromSource;
    private final short userType;
    private final int videoDefinition;
    private final int playTime;
    private final boolean preLoadSuccess;
    private final int lastVvId;
    private final String commonParam;
    private final int vVFromType;
    private final int vVFromSubType;
    private final long lastVideoTimeStamp;
    private final boolean offlineVideo;
    private final boolean downloading;
    private final boolean ignoreFetchLastTimeSave;
    private final int hasRelativeFeature;
    private final String videoAroundInfo;

    private CupidEpisodeInitParam(Builder builder) {
        episodeId = builder.episodeId;
        fromSource = builder.fromSource;
        userType = builder.userType;
        videoDefinition = builder.videoDefinition;
        playTime = builder.playTime;
        preLoadSuccess = builder.preLoadSuccess;
        lastVvId = builder.lastVvId;
        commonParam = builder.commonParam;
        vVFromType = builder.vVFromType;
        vVFromSubType = builder.vVFromSubType;
        lastVideoTimeStamp = builder.lastVideoTimeStamp;
        offlineVideo = builder.offlineVideo;
        downloading = builder.downloading;
        ignoreFetchLastTimeSave = builder.ignoreFetchLastTimeSave;
        hasRelativeFeature = builder.hasRelativeFeature;
        videoAroundInfo = builder.videoAroundInfo;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public int getFromSource() {
        return fromSource;
    }

    public short getUserType() {
        return userType;
    }

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public int getplayTime() {
        return playTime;
    }

    public boolean isPreLoadSuccess() {
        return preLoadSuccess;
    }

    public int getLastVvId() {
        return lastVvId;
    }

    public String getCommonParam() {
        return commonParam;
    }

    public int getVVFromType() {
        return vVFromType;
    }

    public int getVVFromSubType() {
        return vVFromSubType;
    }

    public long getLastVideoTimeStamp() {
        return lastVideoTimeStamp;
    }

    public boolean isOfflineVideo() {
        return offlineVideo;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isIgnoreFetchLastTimeSave() {
        return ignoreFetchLastTimeSave;
    }

    public int getHasRelativeFeature() {
        return hasRelativeFeature;
    }

    public String getVideoAroundInfo() {
        return videoAroundInfo;
    }

    @Override
    public String toString() {
        return "CupidEpisodeInitParam{"
                + "episodeId=" + episodeId
                + ", fromSource=" + fromSource
                + ", userType=" + userType
                + ", videoDefinition=" + videoDefinition
                + ", playTime=" + playTime
                + ", preLoadSuccess=" + preLoadSuccess
                + ", lastVvId=" + lastVvId
                + ", commonParam=" + commonParam
                + ", vVFromType=" + vVFromType
                + ", vVFromSubType=" + vVFromSubType
                + ", lastVideoTimeStamp=" + lastVideoTimeStamp
                + ", offlineVideo=" + offlineVideo
                + ", downloading=" + downloading
                + ", ignoreFetchLastTimeSave=" + ignoreFetchLastTimeSave
                + ", hasRelativeFeature=" + hasRelativeFeature
                + ", videoAroundInfo=" + videoAroundInfo
                + "}";
    }

    public static class Builder {
        /** 剧集（视频）id */
        private String episodeId = "";
        /** 播放来源 */
        private int fromSource = 0;
        /** 用户类型 */
        private short userType = 0;
        /** 清晰度（广告侧编码） */
        private int videoDefinition = 0;
        /** 续播位置，毫秒；0 为从头播 */
        private int playTime = 0;
        /** 是否已预加载成功 */
        private boolean preLoadSuccess = false;
        /** 上一次播放的广告 vvId */
        private int lastVvId = 0;
        /** 广告公共参数（JSON） */
        private String commonParam = "";
        /** 播放统计来源类型 */
        private int vVFromType = 0;
        /** 播放统计来源子类型 */
        private int vVFromSubType = 0;
        /** 上次观看该视频的时间戳，毫秒 */
        private long lastVideoTimeStamp = 0L;
        /** 是否为已下载完成的离线视频 */
        private boolean offlineVideo = false;
        /** 是否边下边播 */
        private boolean downloading = false;
        /** 是否不取上次保存的播放位置与时间 */
        private boolean ignoreFetchLastTimeSave = false;
        /** 是否有关联正片 */
        private int hasRelativeFeature = 0;
        /** 视频周边信息 */
        private String videoAroundInfo = "";

        public Builder episodeId(String episodeId) {
            this.episodeId = episodeId;
            return this;
        }

        public Builder fromSource(int fromSource) {
            this.fromSource = fromSource;
            return this;
        }

        public Builder userType(short userType) {
            this.userType = userType;
            return this;
        }

        public Builder videoDefinition(int videoDefinition) {
            this.videoDefinition = videoDefinition;
            return this;
        }

        public Builder hasPlayTime(int playTime) {
            this.playTime = playTime;
            return this;
        }

        public Builder isPreLoadSuccess(boolean preLoadSuccess) {
            this.preLoadSuccess = preLoadSuccess;
            return this;
        }

        public Builder lastVvId(int lastVvId) {
            this.lastVvId = lastVvId;
            return this;
        }

        public Builder commonParam(String commonParam) {
            this.commonParam = commonParam;
            return this;
        }

        public Builder vVFromType(int vVFromType) {
            this.vVFromType = vVFromType;
            return this;
        }

        public Builder vVFromSubType(int vVFromSubType) {
            this.vVFromSubType = vVFromSubType;
            return this;
        }

        public Builder lastVideoTimeStamp(long lastVideoTimeStamp) {
            this.lastVideoTimeStamp = lastVideoTimeStamp;
            return this;
        }

        public Builder isOfflineVideo(boolean offlineVideo) {
            this.offlineVideo = offlineVideo;
            return this;
        }

        public Builder isDownloading(boolean downloading) {
            this.downloading = downloading;
            return this;
        }

        public Builder ignoreFetchLastTimeSave(boolean ignoreFetchLastTimeSave) {
            this.ignoreFetchLastTimeSave = ignoreFetchLastTimeSave;
            return this;
        }

        public Builder hasRelativeFeature(int hasRelativeFeature) {
            this.hasRelativeFeature = hasRelativeFeature;
            return this;
        }

        public Builder videoAroundInfo(String videoAroundInfo) {
            this.videoAroundInfo = videoAroundInfo;
            return this;
        }

        public CupidEpisodeInitParam build() {
            return new CupidEpisodeInitParam(this);
        }
    }
}
