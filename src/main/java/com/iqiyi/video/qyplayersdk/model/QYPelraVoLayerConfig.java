/*
 * Holds a fixed set of display switches for a player layer: which back, more and flow buttons,
 * tips, cast icon and background image are shown, and whether immersive mode, audio mode and the
 * weekly free-flow option are on. Instances come only from the nested Builder. A Builder starts
 * from its own defaults, can be seeded from an existing config through copyFrom, is adjusted with
 * chained setters, and is then frozen by build. getDefault returns one shared instance built from
 * the untouched Builder defaults. No field has a setter, so changing a config means copying it
 * into a new Builder and building again.
 */
package com.iqiyi.video.qyplayersdk.model;

public class QYPelraVoLayerConfig {
    /**
     * Built once from a fresh Builder, so it carries the Builder's defaults rather than the
     * initializers on the fields below.
     */
    private static final QYPelraVoLayerConfig DEFAULT = new Builder().build();
    /**
     * The only constructor replaces every one of these values. The Builder's defaults are
     * therefore the ones that count: the weekly free-flow and background image flags come out true
     * even though their fields here start false.
     */
    private boolean mIsShowBack = true;
    private boolean mIsShowAudioMode = true; // 音频模式
    private boolean mIsHotPage = false;
    private boolean mIsEnableImmersive = true;
    private boolean mIsEnableCastIcon = true;
    private boolean mIsHideTip = false;
    private boolean mIsHideFlowButton = false;
    private boolean mIsShowPortraitBack = true;
    private boolean mIshShowMoreButton = false; //是否显示更多按钮
    private boolean mIsEnableWeeklyFreeFlow;
    private boolean mShowBgImage;

    public static QYPelraVoLayerConfig getDefault() {
        return DEFAULT;
    }

    /**
     * Copies each Builder value into its own primitive field, so changing or reusing the Builder
     * after build leaves configs already built untouched.
     */
    private QYPelraVoLayerConfig(QYPelraVoLayerConfig.Builder builder) {
        this.mIsShowBack = builder.isShowBack;
        this.mIsShowAudioMode = builder.isShowAudioMode;
        this.mIsHotPage = builder.isHotPage;
        this.mIsEnableImmersive = builder.isEnableImmersive;
        this.mIsEnableCastIcon = builder.isEnableCastIcon;
        this.mIsEnableWeeklyFreeFlow = builder.isEnableWeeeklyFreeFlow;
        this.mIsHideFlowButton = builder.isHideFlowButton;
        this.mIsHideTip = builder.isHideTip;
        this.mShowBgImage = builder.isShowBgImage;
        // The portrait back flag is fed from the Builder's VIP back switch, which is set through
        // isShowVipBackBtn.
        this.mIsShowPortraitBack = builder.isShowVipBack;
        this.mIshShowMoreButton = builder.isShowMoreButton;
    }

    public boolean isEnableCastIcon() {
        return this.mIsEnableCastIcon;
    }

    public boolean isEnableImmersive() {
        return this.mIsEnableImmersive;
    }

    public boolean isEnableWeeeklyFreeFlow() {
        return this.mIsEnableWeeklyFreeFlow;
    }

    public boolean isHideFlowButton() {
        return this.mIsHideFlowButton;
    }

    public boolean isHideTip() {
        return this.mIsHideTip;
    }

    public boolean isHotPage() {
        return this.mIsHotPage;
    }

    public boolean isIshShowMoreButton() {
        return this.mIshShowMoreButton;
    }

    public boolean isShowAudioMode() {
        return this.mIsShowAudioMode;
    }

    public boolean isShowBack() {
        return this.mIsShowBack;
    }

    public boolean isShowBgImage() {
        return this.mShowBgImage;
    }

    public boolean isShowPortraitBack() {
        return this.mIsShowPortraitBack;
    }

    public static class Builder {
        private boolean isShowBack = true;
        private boolean isShowVipBack = true;
        private boolean isShowAudioMode = true; // 音频模式
        private boolean isHotPage = false;
        private boolean isEnableImmersive = true;
        private boolean isEnableCastIcon = true;
        private boolean isEnableWeeeklyFreeFlow = true;
        private boolean isHideTip = false;
        private boolean isHideFlowButton = false;
        private boolean isShowBgImage = true;
        private boolean isShowMoreButton = false; //是否显示更多按钮

        /**
         * Each call returns a new config, so one Builder can produce several configs as its values
         * change between calls.
         */
        public QYPelraVoLayerConfig build() {
            return new QYPelraVoLayerConfig(this);
        }

        /**
         * Overwrites every Builder value with the given config's values, so setters called before
         * copyFrom are lost. Call it first, then change single values. A null config leaves the
         * Builder as it was and still returns it for chaining.
         */
        public QYPelraVoLayerConfig.Builder copyFrom(QYPelraVoLayerConfig config) {
            if (config == null) {
                return this;
            } else {
                this.isShowBack = config.mIsShowBack;
                this.isShowAudioMode = config.mIsShowAudioMode;
                this.isHotPage = config.mIsHotPage;
                this.isEnableImmersive = config.mIsEnableImmersive;
                this.isEnableCastIcon = config.mIsEnableCastIcon;
                this.isEnableWeeeklyFreeFlow = config.mIsEnableWeeklyFreeFlow;
                this.isHideFlowButton = config.mIsHideFlowButton;
                this.isHideTip = config.mIsHideTip;
                this.isShowBgImage = config.mShowBgImage;
                this.isShowVipBack = config.mIsShowPortraitBack;
                this.isShowMoreButton = config.mIshShowMoreButton;
                return this;
            }
        }

        /**
         * Turns the layer down to a minimal state. Every show and enable switch goes false, and
         * the two hide switches go true, since true there means hidden. Only the VIP back switch
         * is left true, so a config built right after this still reports the portrait back button
         * as shown. Chain setters after this call to turn single items back on.
         */
        public QYPelraVoLayerConfig.Builder disableAll() {
            this.isShowBack = false;
            this.isShowAudioMode = false;
            this.isHotPage = false;
            this.isEnableImmersive = false;
            this.isEnableCastIcon = false;
            this.isEnableWeeeklyFreeFlow = false;
            this.isHideFlowButton = true;
            this.isHideTip = true;
            this.isShowBgImage = false;
            this.isShowVipBack = true;
            this.isShowMoreButton = false;
            return this;
        }

        /**
         * Each setter changes one switch and returns this Builder for chaining. The last value set
         * before build wins.
         */
        public QYPelraVoLayerConfig.Builder isEnableCastIcon(boolean enableCastIcon) {
            this.isEnableCastIcon = enableCastIcon;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isEnableImmersive(boolean enableImmersive) {
            this.isEnableImmersive = enableImmersive;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isEnableWeeeklyFreeFlow(boolean enableWeeeklyFreeFlow) {
            this.isEnableWeeeklyFreeFlow = enableWeeeklyFreeFlow;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isHideFlowButton(boolean hideFlowButton) {
            this.isHideFlowButton = hideFlowButton;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isHideTip(boolean hideTip) {
            this.isHideTip = hideTip;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isHotPage(boolean hotPage) {
            this.isHotPage = hotPage;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isShowAudioMode(boolean showAudioMode) {
            this.isShowAudioMode = showAudioMode;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isShowBack(boolean showBack) {
            this.isShowBack = showBack;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isShowBgImage(boolean showBgImage) {
            this.isShowBgImage = showBgImage;
            return this;
        }

        public QYPelraVoLayerConfig.Builder isShowMoreButton(boolean showMoreButton) {
            this.isShowMoreButton = showMoreButton;
            return this;
        }

        /**
         * Sets the value the built config exposes through isShowPortraitBack, not isShowBack.
         */
        public QYPelraVoLayerConfig.Builder isShowVipBackBtn(boolean showBack) {
            this.isShowVipBack = showBack;
            return this;
        }
    }
}
