/*
 * Immutable container joining a DownloadBenefit and a VideoBenefit, assembled through its nested
 * Builder.
 */
package com.iqiyi.video.memberbenefit;

/**
 * 会员权益信息
 */
public class MemberBenefit {
    /**
     * 缓存权益
     */
    public final DownloadBenefit downloadBenefit;

    /**
     * 观影权益
     */
    public final VideoBenefit videoBenefit;


    /**
     * References are stored as given; either one is null when its builder setter was never called,
     * and toString() then prints null for it.
     */
    private MemberBenefit(Builder builder) {
        this.downloadBenefit = builder.downloadBenefit;
        this.videoBenefit = builder.videoBenefit;
    }

    @Override
    public String toString() {
        return "MemberBenefit{" +
                "downloadBenefit=" + downloadBenefit +
                ", videoBenefit=" + videoBenefit +
                '}';
    }

    public static final class Builder {
        /**
         * 缓存权益
         */
        private DownloadBenefit downloadBenefit;

        /**
         * 观影权益
         */
        private VideoBenefit videoBenefit;


        public Builder() {

        }

        /**
         * Builds a new container from the builder's current references; the benefit objects
         * themselves are shared with the builder, not copied.
         */
        public MemberBenefit build() {
            return new MemberBenefit(this);
        }


        public Builder downloadBenefit(DownloadBenefit downloadBenefit) {
            this.downloadBenefit = downloadBenefit;
            return this;
        }

        public Builder videoBenefit(VideoBenefit videoBenefit) {
            this.videoBenefit = videoBenefit;
            return this;
        }
    }
}
