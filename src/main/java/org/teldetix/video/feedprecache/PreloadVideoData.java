package org.teldetix.video.feedprecache;

/**
 * One video to preload: its ids, bit stream, statistics source and the audio track to fetch.
 * Built through {@link Builder}; the preload manager adds the times as it works.
 */
public class PreloadVideoData {

    private String aid = "";
    private String tvid = "";
    private String videoId = "";
    private int cid;
    private int bitstream;
    private int type;
    private int fromType;
    private int fromSubType;
    private int playerType;
    /** -1 while the ad type is not known; the preload manager then infers it from the tvid. */
    private int adType = -1;
    private int ctype;
    private String s2 = "";
    private String s3 = "";
    private String src = "";
    private String su = "";
    private String applang = "";
    private String vrsParam = "";
    private String extendInfo = "";
    private int uvt;
    private int frameRate;
    private int rcCheckPolicy;
    private int language;
    private int audioType;
    private int soundChannelType;
    private long startTime;
    private long addTime;
    private long playingTime;
    private boolean autoSkip;
    private boolean detail;
    private boolean pushBack;
    private boolean removeDuplicates;
    private boolean supportPreDecode;
    private boolean vertical;
    /** The core's last reported preload state for this video; null until one is known. */
    private PreLoadresultData.QueryRlData resultData;

    private PreloadVideoData() {
    }

    public String getAid() {
        return aid;
    }

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public int getCid() {
        return cid;
    }

    public int getBitstream() {
        return bitstream;
    }

    public int getType() {
        return type;
    }

    public int getFromType() {
        return fromType;
    }

    public int getFromSubType() {
        return fromSubType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public int getAdType() {
        return adType;
    }

    public int getCtype() {
        return ctype;
    }

    public String getS2() {
        return s2;
    }

    public String getS3() {
        return s3;
    }

    public String getSrc() {
        return src;
    }

    public String getSu() {
        return su;
    }

    public String getApplang() {
        return applang;
    }

    public String getVrsParam() {
        return vrsParam;
    }

    public String getExtend_info() {
        return extendInfo;
    }

    public int getUvt() {
        return uvt;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getRcCheckPolicy() {
        return rcCheckPolicy;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getSoundChannelType() {
        return soundChannelType;
    }

    public void setSoundChannelType(int soundChannelType) {
        this.soundChannelType = soundChannelType;
    }

    /** Where playback starts, ms; 0 when not set. */
    public long getStart_time() {
        return startTime;
    }

    public void setStart_time(long startTime) {
        this.startTime = startTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setPlayingTime(long playingTime) {
        this.playingTime = playingTime;
    }

    public boolean isAutoSkip() {
        return autoSkip;
    }

    public boolean isDetail() {
        return detail;
    }

    public boolean isPushBack() {
        return pushBack;
    }

    public boolean isRemoveDuplicates() {
        return removeDuplicates;
    }

    public boolean isSupportPreDecode() {
        return supportPreDecode;
    }

    public boolean isVertical() {
        return vertical;
    }

    public PreLoadresultData.QueryRlData getResultData() {
        return resultData;
    }

    public static class Builder {
        private final PreloadVideoData data = new PreloadVideoData();

        public Builder setAid(String aid) {
            data.aid = aid;
            return this;
        }

        public Builder setTvid(String tvid) {
            data.tvid = tvid;
            return this;
        }

        public Builder setVideoId(String videoId) {
            data.videoId = videoId;
            return this;
        }

        public Builder setBitstream(int bitstream) {
            data.bitstream = bitstream;
            return this;
        }

        public Builder setType(int type) {
            data.type = type;
            return this;
        }

        public Builder setFromType(int fromType) {
            data.fromType = fromType;
            return this;
        }

        public Builder setFromSubType(int fromSubType) {
            data.fromSubType = fromSubType;
            return this;
        }

        public Builder setPlayerType(int playerType) {
            data.playerType = playerType;
            return this;
        }

        public PreloadVideoData build() {
            return data;
        }
    }
}
