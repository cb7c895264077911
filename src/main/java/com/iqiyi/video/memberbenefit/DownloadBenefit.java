/*
 * Immutable result of a download check: whether the video can be downloaded at all, whether VIP
 * quality can be downloaded, and which hint type and message id to show when it cannot. Values are
 * gathered in the nested Builder and copied once by build();
 * MemberStrategy.generateDownloadBenefit fills every field explicitly.
 */
package com.iqiyi.video.memberbenefit;

/**
 * 缓存清晰度权益信息
 */
public class DownloadBenefit {

    // 是否可以缓存
    public final boolean canDownload;
    // 是否可以缓存VIP清晰度
    public final boolean canDownloadVipRate;
    // 不能缓存时的提示类型
    public final int cantDownloadType;
    // 不能缓存时的提示消息id
    public final int cantDownloadMsgId;

    /**
     * Private, so instances come only from Builder.build(); a builder that skips cantDownloadMsgId
     * or cantDownloadType yields 0, while MemberStrategy passes its own defaults of 1 and -1
     * explicitly.
     */
    private DownloadBenefit(Builder builder) {
        this.canDownload = builder.canDownload;
        this.canDownloadVipRate = builder.canDownloadVipRate;
        this.cantDownloadType = builder.cantDownloadType;
        this.cantDownloadMsgId = builder.cantDownloadMsgId;
    }

    @Override
    public String toString() {
        return "DownloadBenefit{" +
                "canDownload=" + canDownload +
                ", canDownloadVipRate=" + canDownloadVipRate +
                ", cantDownloadType=" + cantDownloadType +
                ", cantDownloadMsgId=" + cantDownloadMsgId +
                '}';
    }

    public static final class Builder {
        //是否可以缓存
        private boolean canDownload;
        //是否可以缓存VIP清晰度
        private boolean canDownloadVipRate;
        //不能缓存时的提示类型
        private int cantDownloadType;
        //不能缓存时的提示消息id
        private int cantDownloadMsgId;


        public Builder() {
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several results.
         */
        public DownloadBenefit build() {
            return new DownloadBenefit(this);
        }

        public Builder canDownload(boolean canDownload) {
            this.canDownload = canDownload;
            return this;
        }

        public Builder canDownloadVipRate(boolean canDownloadVipRate) {
            this.canDownloadVipRate = canDownloadVipRate;
            return this;
        }

        public Builder cantDownloadMsgId(int cantDownloadMsgId) {
            this.cantDownloadMsgId = cantDownloadMsgId;
            return this;
        }

        public Builder cantDownloadType(int cantDownloadType) {
            this.cantDownloadType = cantDownloadType;
            return this;
        }
    }
}
