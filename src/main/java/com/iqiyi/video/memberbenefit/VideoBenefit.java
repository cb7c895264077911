/*
 * Immutable set of playback flags for VIP quality, canUseDolby and audio track, built through a
 * nested Builder with chaining setters.
 */
package com.iqiyi.video.memberbenefit;

/**
 * 观影权益信息
 */
public class VideoBenefit {
    //是否可以使用vip清晰度
    public final boolean canUseVipRate;
    //是否可以使用全景声/杜比音效
    public final boolean canUseDolby;
    //是否可以使用音轨
    public final boolean canUseAudio;

    /**
     * Private; the builder supplies all three values, and any flag it never set stays false.
     */
    private VideoBenefit(Builder builder) {
        this.canUseVipRate = builder.canUseVipRate;
        this.canUseDolby = builder.canUseDolby;
        this.canUseAudio = builder.canUseAudio;
    }


    @Override
    public String toString() {
        return "VideoBenefit{" +
                "canUseVipRate=" + canUseVipRate +
                ", canUseDolby=" + canUseDolby +
                ", canUseAudio=" + canUseAudio +
                '}';
    }

    public static final class Builder {
        private boolean canUseVipRate;
        private boolean canUseDolby;
        private boolean canUseAudio;

        public Builder() {
        }

        /**
         * Each call snapshots the builder's current values into a new instance.
         */
        public VideoBenefit build() {
            return new VideoBenefit(this);
        }

        public Builder canUseVipRate(boolean canUseVipRate) {
            this.canUseVipRate = canUseVipRate;
            return this;
        }

        public Builder canUseDolby(boolean canUseDolby) {
            this.canUseDolby = canUseDolby;
            return this;
        }

        /**
         * The VideoBenefit results built in MemberStrategy never call this setter, so their
         * canUseAudio is always false.
         */
        public Builder canUseAudio(boolean canUseAudio) {
            this.canUseAudio = canUseAudio;
            return this;
        }
    }
}
