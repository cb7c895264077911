package com.iqiyi.video.qyplayersdk.core.data.model;

import java.util.HashMap;

/**
 * 交给播放内核的一部影片：片源、起播位置、码流与音轨、片头片尾设置等，
 * 由 QYPlayerInfoTools.builderMovieParams 转成内核的 MctoPlayerMovieParams。用 {@link Builder} 创建。
 */
public class QYPlayerMovie {
    private final int mType;
    private final int mKeyType;
    private final String mTvid;
    private final String mAddr;
    private final long mStartime;
    private final String mCupidVVid;
    private final String mExtendInfo;
    private final int mFastMode;
    private final boolean mLoopPlay;
    private final int mBitStream;
    private final int mBr;
    private final int mHdrType;
    private final int mFrameRate;
    private final int mAudioLang;
    private final int mAudioType;
    private final int mAudioChannelType;
    private final String mK_from;
    private final String mVrsParam;
    private final boolean mAutoSkipTitle;
    private final boolean mAutoSkipTrailer;
    private final boolean mNeedQSVAuth;
    private final boolean mVideoOffline;
    private final HashMap<Integer, String> mCmdBeforePrepareMovie;

    private QYPlayerMovie(Builder builder) {
        mType = builder.type;
        mKeyType = builder.keyType;
        mTvid = builder.tvid;
        mAddr = builder.addr;
        mStartime = builder.startime;
        mCupidVVid = builder.cupidVVid;
        mExtendInfo = builder.extendInfo;
        mFastMode = builder.fastMode;
        mLoopPlay = builder.loopPlay;
        mBitStream = builder.bitStream;
        mBr = builder.br;
        mHdrType = builder.hdrType;
        mFrameRate = builder.frameRate;
        mAudioLang = builder.audioLang;
        mAudioType = builder.audioType;
        mAudioChannelType = builder.audioChannelType;
        mK_from = builder.k_from;
        mVrsParam = builder.vrsParam;
        mAutoSkipTitle = builder.autoSkipTitle;
        mAutoSkipTrailer = builder.autoSkipTrailer;
        mNeedQSVAuth = builder.needQSVAuth;
        mVideoOffline = builder.videoOffline;
        mCmdBeforePrepareMovie = builder.cmdBeforePrepareMovie;
    }

    public int getType() {
        return mType;
    }

    public int getKeyType() {
        return mKeyType;
    }

    public String getTvid() {
        return mTvid;
    }

    public String getAddr() {
        return mAddr;
    }

    public long getStartime() {
        return mStartime;
    }

    public String getCupidVVid() {
        return mCupidVVid;
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public int getFastMode() {
        return mFastMode;
    }

    public boolean getLoopPlay() {
        return mLoopPlay;
    }

    public int getBitStream() {
        return mBitStream;
    }

    public int getBr() {
        return mBr;
    }

    public int getHdrType() {
        return mHdrType;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public int getAudioLang() {
        return mAudioLang;
    }

    public int getAudioType() {
        return mAudioType;
    }

    public int getAudioChannelType() {
        return mAudioChannelType;
    }

    public String getK_from() {
        return mK_from;
    }

    public String getVrsParam() {
        return mVrsParam;
    }

    public boolean isAutoSkipTitle() {
        return mAutoSkipTitle;
    }

    public boolean isAutoSkipTrailer() {
        return mAutoSkipTrailer;
    }

    public boolean isNeedQSVAuth() {
        return mNeedQSVAuth;
    }

    public boolean isVideoOffline() {
        return mVideoOffline;
    }

    public HashMap<Integer, String> getCmdBeforePrepareMovie() {
        return mCmdBeforePrepareMovie;
    }

    public static class Builder {
        /** 内核的片源类型（5 为剧集消息，不播放） */
        private int type;
        /** tvid 作何用：1、8 按 tvid，2 按 vid */
        private int keyType = 1;
        private String tvid = "";
        /** 播放地址（本地文件或 URL） */
        private String addr = "";
        /** 起播位置，毫秒；-1 由内核决定 */
        private long startime = -1;
        private String cupidVVid = "";
        /** 附加给内核的 JSON */
        private String extendInfo = "";
        private int fastMode;
        private boolean loopPlay;
        /** 上次播放的码流，0 及以下用默认 */
        private int bitStream;
        private int br;
        private int hdrType = -1;
        private int frameRate;
        private int audioLang;
        private int audioType;
        private int audioChannelType;
        private String k_from = "";
        private String vrsParam = "";
        private boolean autoSkipTitle;
        private boolean autoSkipTrailer;
        /** 离线视频是否需要鉴权 */
        private boolean needQSVAuth;
        private boolean videoOffline;
        /** PrepareMovie 之前要先发给内核的命令（命令号 → 参数） */
        private HashMap<Integer, String> cmdBeforePrepareMovie;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder keyType(int keyType) {
            this.keyType = keyType;
            return this;
        }

        public Builder tvid(String tvid) {
            this.tvid = tvid;
            return this;
        }

        public Builder addr(String addr) {
            this.addr = addr;
            return this;
        }

        public Builder startime(long startime) {
            this.startime = startime;
            return this;
        }

        public Builder cupidVVid(String cupidVVid) {
            this.cupidVVid = cupidVVid;
            return this;
        }

        public Builder extendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        public Builder fastMode(int fastMode) {
            this.fastMode = fastMode;
            return this;
        }

        public Builder loopPlay(boolean loopPlay) {
            this.loopPlay = loopPlay;
            return this;
        }

        public Builder bitStream(int bitStream) {
            this.bitStream = bitStream;
            return this;
        }

        public Builder br(int br) {
            this.br = br;
            return this;
        }

        public Builder hdrType(int hdrType) {
            this.hdrType = hdrType;
            return this;
        }

        public Builder frameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder audioLang(int audioLang) {
            this.audioLang = audioLang;
            return this;
        }

        public Builder audioType(int audioType) {
            this.audioType = audioType;
            return this;
        }

        public Builder audioChannelType(int audioChannelType) {
            this.audioChannelType = audioChannelType;
            return this;
        }

        public Builder k_from(String k_from) {
            this.k_from = k_from;
            return this;
        }

        public Builder vrsParam(String vrsParam) {
            this.vrsParam = vrsParam;
            return this;
        }

        public Builder autoSkipTitle(boolean autoSkipTitle) {
            this.autoSkipTitle = autoSkipTitle;
            return this;
        }

        public Builder autoSkipTrailer(boolean autoSkipTrailer) {
            this.autoSkipTrailer = autoSkipTrailer;
            return this;
        }

        public Builder needQSVAuth(boolean needQSVAuth) {
            this.needQSVAuth = needQSVAuth;
            return this;
        }

        public Builder videoOffline(boolean videoOffline) {
            this.videoOffline = videoOffline;
            return this;
        }

        public Builder cmdBeforePrepareMovie(HashMap<Integer, String> cmdBeforePrepareMovie) {
            this.cmdBeforePrepareMovie = cmdBeforePrepareMovie;
            return this;
        }

        public QYPlayerMovie build() {
            return new QYPlayerMovie(this);
        }
    }
}
