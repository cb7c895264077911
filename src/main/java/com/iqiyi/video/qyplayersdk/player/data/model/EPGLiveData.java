package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * 直播节目单（EPG）消息：消息类型、节目时段与直播状态、失败类型、鉴权结果（BossInfo）。
 * 只经 {@link Builder} 构建，构建后不变。
 */
public class EPGLiveData {
    private final String msgType;
    private final long updateServerTime;
    private final String failType;
    private final String vrsResult;
    private final int qd;
    private final int pd;
    private final boolean isCharge;
    private final long serverTime;
    private final long startTime;
    private final long startFillerTime;
    private final long endTime;
    private final long liveDuration;
    private final boolean isLiving;
    private final boolean canReplay;
    private final String channelId;
    private final String tvId;
    private final String vodId;
    private final BossInfo bossInfo;

    private EPGLiveData(Builder builder) {
        msgType = builder.msgType;
        updateServerTime = builder.updateServerTime;
        failType = builder.failType;
        vrsResult = builder.vrsResult;
        qd = builder.qd;
        pd = builder.pd;
        isCharge = builder.isCharge;
        serverTime = builder.serverTime;
        startTime = builder.startTime;
        startFillerTime = builder.startFillerTime;
        endTime = builder.endTime;
        liveDuration = builder.liveDuration;
        isLiving = builder.isLiving;
        canReplay = builder.canReplay;
        channelId = builder.channelId;
        tvId = builder.tvId;
        vodId = builder.vodId;
        bossInfo = builder.bossInfo;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getFailType() {
        return failType;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isLiving() {
        return isLiving;
    }

    @Override
    public String toString() {
        return "EPGLiveData{msgType=" + msgType + ", updateServerTime=" + updateServerTime + ", failType=" + failType
                + ", vrsResult=" + vrsResult + ", qd=" + qd + ", pd=" + pd + ", isCharge=" + isCharge
                + ", serverTime=" + serverTime + ", startTime=" + startTime + ", startFillerTime=" + startFillerTime
                + ", endTime=" + endTime + ", liveDuration=" + liveDuration + ", isLiving=" + isLiving
                + ", canReplay=" + canReplay + ", channelId=" + channelId + ", tvId=" + tvId + ", vodId=" + vodId
                + ", bossInfo=" + bossInfo + "}";
    }

    public static final class Builder {
        private String msgType;
        private long updateServerTime;
        private String failType;
        private String vrsResult;
        private int qd;
        private int pd;
        private boolean isCharge;
        private long serverTime;
        private long startTime;
        private long startFillerTime;
        private long endTime;
        private long liveDuration;
        private boolean isLiving;
        private boolean canReplay;
        private String channelId;
        private String tvId;
        private String vodId;
        private BossInfo bossInfo;

        public Builder msgType(String msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder updateServerTime(long updateServerTime) {
            this.updateServerTime = updateServerTime;
            return this;
        }

        public Builder failType(String failType) {
            this.failType = failType;
            return this;
        }

        public Builder vrsResult(String vrsResult) {
            this.vrsResult = vrsResult;
            return this;
        }

        public Builder qd(int qd) {
            this.qd = qd;
            return this;
        }

        public Builder pd(int pd) {
            this.pd = pd;
            return this;
        }

        public Builder isCharge(boolean isCharge) {
            this.isCharge = isCharge;
            return this;
        }

        public Builder serverTime(long serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder startFillerTime(long startFillerTime) {
            this.startFillerTime = startFillerTime;
            return this;
        }

        public Builder endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder liveDuration(long liveDuration) {
            this.liveDuration = liveDuration;
            return this;
        }

        public Builder isLiving(boolean isLiving) {
            this.isLiving = isLiving;
            return this;
        }

        public Builder canReplay(boolean canReplay) {
            this.canReplay = canReplay;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder tvId(String tvId) {
            this.tvId = tvId;
            return this;
        }

        public Builder vodId(String vodId) {
            this.vodId = vodId;
            return this;
        }

        public Builder bossInfo(BossInfo bossInfo) {
            this.bossInfo = bossInfo;
            return this;
        }

        public EPGLiveData build() {
            return new EPGLiveData(this);
        }
    }
}
