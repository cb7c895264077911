package com.iqiyi.video.qyplayersdk.cupid.data;

import org.json.JSONObject;

/**
 * 播放时带给广告（Cupid）的业务数据：取优惠券用的广告位编码与体育赛事信息、直播类型、
 * 关联正片与视频周边信息等。用 {@link Builder} 创建，随 PlayData 传入。
 */
public class CupidPlayData {
    private final String mCodeForAd;
    private final int mSportType;
    private final int mPayType;
    private final int mCategoryId;
    private final int mLeagueId;
    private final int mLiveType;
    private final int mHasRelativeFeature;
    private final String mVideoAroundInfo;
    private final String mRps;
    private final JSONObject mAdCommonParams;

    private CupidPlayData(Builder builder) {
        mCodeForAd = builder.codeForAd;
        mSportType = builder.sportType;
        mPayType = builder.payType;
        mCategoryId = builder.categoryId;
        mLeagueId = builder.leagueId;
        mLiveType = builder.liveType;
        mHasRelativeFeature = builder.hasRelativeFeature;
        mVideoAroundInfo = builder.videoAroundInfo;
        mRps = builder.rps;
        mAdCommonParams = builder.adCommonParams;
    }

    public String getCodeForAd() {
        return mCodeForAd;
    }

    public int getSportType() {
        return mSportType;
    }

    public int getPayType() {
        return mPayType;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getLeagueId() {
        return mLeagueId;
    }

    public int getLiveType() {
        return mLiveType;
    }

    public int getHasRelativeFeature() {
        return mHasRelativeFeature;
    }

    public String getVideoAroundInfo() {
        return mVideoAroundInfo;
    }

    public String getRps() {
        return mRps;
    }

    /** 服务端下发、要原样并入广告公共参数的键值，可为 null。 */
    public JSONObject getAdCommonParams() {
        return mAdCommonParams;
    }

    @Override
    public String toString() {
        return "CupidPlayData{"
                + "codeForAd=" + mCodeForAd
                + ", sportType=" + mSportType
                + ", payType=" + mPayType
                + ", categoryId=" + mCategoryId
                + ", leagueId=" + mLeagueId
                + ", liveType=" + mLiveType
                + ", hasRelativeFeature=" + mHasRelativeFeature
                + ", videoAroundInfo=" + mVideoAroundInfo
                + ", rps=" + mRps
                + "}";
    }

    public static class Builder {
        /** 广告位编码（取优惠券用） */
        private String codeForAd = "";
        /** 体育类型，-1 为未知 */
        private int sportType = -1;
        /** 付费类型，-1 为未知 */
        private int payType = -1;
        /** 频道（品类）id，-1 为未知 */
        private int categoryId = -1;
        /** 联赛 id，-1 为未知 */
        private int leagueId = -1;
        /** 直播类型：1 为虚拟形象直播 */
        private int liveType = 0;
        /** 是否有关联正片（短视频带大浮层广告），0/1 */
        private int hasRelativeFeature = 0;
        /** 视频周边信息（video_type_info） */
        private String videoAroundInfo = "";
        /** 广告请求透传参数 */
        private String rps = "";
        private JSONObject adCommonParams;

        public Builder codeForAd(String codeForAd) {
            this.codeForAd = codeForAd;
            return this;
        }

        public Builder sportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder payType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder categoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder leagueId(int leagueId) {
            this.leagueId = leagueId;
            return this;
        }

        public Builder liveType(int liveType) {
            this.liveType = liveType;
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

        public Builder rps(String rps) {
            this.rps = rps;
            return this;
        }

        public Builder adCommonParams(JSONObject adCommonParams) {
            this.adCommonParams = adCommonParams;
            return this;
        }

        public CupidPlayData build() {
            return new CupidPlayData(this);
        }
    }
}
