package com.iqiyi.video.qyplayersdk.model;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

/**
 * 播放器广告配置类
 */
public class QYPlayerADConfig {
    /**
     * 所有广告按钮均显示
     */
    public static final int BUTTON_SHOW_POLICY_ALL = 14;
    /**
     * Union of every slot bit from PAGE (1) through TAIL_ROLL (131072): 2^18 - 1 = 262143, so
     * checkRegister(C_SLOT_TYPE_ALL, x) holds only when all eighteen bits are set in x.
     */
    public static final int C_SLOT_TYPE_ALL = 262143;
    /**
     * Each slot type is a distinct power of two so several can be OR-ed into one policy int and
     * tested with a mask; a new type must take an unused bit and C_SLOT_TYPE_ALL must grow with
     * it.
     */
    public static final int C_SLOT_TYPE_BRIEF_ROLL = 32768;
    public static final int C_SLOT_TYPE_CACHE_BANNER = 4096;
    public static final int C_SLOT_TYPE_COMMON_OVERLAY = 1024;
    public static final int C_SLOT_TYPE_COMMON_OVERLAY_INNER = 2048;
    public static final int C_SLOT_TYPE_CONTENT = 65536;
    public static final int C_SLOT_TYPE_CORNER = 16;
    public static final int C_SLOT_TYPE_DANMU = 8192;
    public static final int C_SLOT_TYPE_MARK = 32;
    public static final int C_SLOT_TYPE_MID_ROLL = 4;
    public static final int C_SLOT_TYPE_OVERLAY = 512;
    public static final int C_SLOT_TYPE_PAGE = 1;
    public static final int C_SLOT_TYPE_PAUSE = 64;
    public static final int C_SLOT_TYPE_POST_ROLL = 8;
    public static final int C_SLOT_TYPE_PRE_ROLL = 2;
    public static final int C_SLOT_TYPE_TAIL_ROLL = 131072;
    public static final int C_SLOT_TYPE_TOOLBAR = 128;
    public static final int C_SLOT_TYPE_VIEWPOINT = 256;
    public static final int C_SLOT_TYPE_WHOLECORNER = 16384;

    /**
     * Generate default PlayerADConfig.
     *
     * @return PlayerADConfig with all filed set to default value.
     */
    public static QYPlayerADConfig getDefault() {
        // The no-arg constructor keeps the field initializers: all slots added, nothing removed,
        // all buttons shown, pause shown.
        return new QYPlayerADConfig();
    }


    /**
     * Check whether the given register value contains the flag.
     *
     * @param flag     target flag.
     * @param register register to be the target.
     * @return true if register contains the flag, false otherwise.
     */
    public boolean checkRegister(int flag, int register) {
        // All bits of flag must be present, so a multi-bit flag like C_SLOT_TYPE_ALL needs every
        // bit, and a flag of 0 is always true.
        return (register & flag) == flag;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof QYPlayerADConfig)) {
            return false;
        }
        QYPlayerADConfig dstObj = (QYPlayerADConfig) obj;
        // Equality compares the listed fields only; mAddAdUiPolicy, mRemoveAdUiPolicy and
        // mShowSlotTip are left out, so two configs that differ only in those are equal.
        return dstObj.mAdUIStrategy == mAdUIStrategy &&
               dstObj.mIgnoreFetchLastTimeSave == mIgnoreFetchLastTimeSave &&
               dstObj.mAddAdPolicy == mAddAdPolicy &&
               dstObj.mRemoveAdPolicy == mRemoveAdPolicy &&
               dstObj.mAdButtonShowPolicy == mAdButtonShowPolicy &&
               dstObj.mShowPause == mShowPause &&
               dstObj.mNeedCheckHalfPauseAdShow == mNeedCheckHalfPauseAdShow &&
               dstObj.mUseSurfaceViewOnAdPlayer == mUseSurfaceViewOnAdPlayer &&
               dstObj.mUseBigCoreOnAdPlayer == mUseBigCoreOnAdPlayer &&
               dstObj.mReadAdMuteOperation == mReadAdMuteOperation &&
               dstObj.mWriteAdMuteOperation == mWriteAdMuteOperation &&
               dstObj.mVerPreLoad == mVerPreLoad &&
               dstObj.mPageMode == mPageMode &&
                dstObj.ignorePortraitHalfScreenInteraction == ignorePortraitHalfScreenInteraction &&
                dstObj.isRequestCoupon == isRequestCoupon &&
                dstObj.mShowContentAdInPortrait == mShowContentAdInPortrait;
    }

    /**
     * Check whether the AD button will show.
     *
     * @param flag target flag
     * @return true if will show, false otherwise.
     */
    public boolean getAdButtonVisibility(int flag) {
        // Same all-bits test against the button policy; with the default BUTTON_SHOW_POLICY_ALL
        // (14) any flag built from bits 2, 4 and 8 reports visible.
        return (mAdButtonShowPolicy & flag) == flag;
    }

    /**
     * Retrieve AD UI strategy
     *
     * @return UI strategy.
     */
    public int getAdUIStrategy() {
        return mAdUIStrategy;
    }

    /**
     * Get add AD policy.
     *
     * @return add AD policy.
     */
    public int getAddAdPolicy() {
        return mAddAdPolicy;
    }

    /**
     * Retrieve add ui AD Policy
     *
     * @return add ui AD Policy.
     */
    public int getAddAdUiPolicy() {
        return mAddAdUiPolicy;
    }

    /**
     * Retrieve AD page mode
     *
     * @return ad mode
     */
    public int getPageMode() {
        return mPageMode;
    }

    /**
     * Get remove AD policy.
     *
     * @return Remove AD policy.
     */
    public int getRemoveAdPolicy() {
        return mRemoveAdPolicy;
    }

    public int getVerPreLoad() {
        return mVerPreLoad;
    }

    @Override
    public int hashCode() {
        // The hash is cached in a volatile field with 0 meaning "not yet computed"; if the formula
        // ever yields 0 it is recomputed on each call, which is harmless because the fields do not
        // change after construction.
        int result = mHashCode;
        if (result == 0) {
            result = 17;
            result = 31 * result + mRemoveAdPolicy;
            result = 31 * result + mAddAdPolicy;
            // Only the remove and add policies and mIgnoreFetchLastTimeSave feed the hash, so
            // configs that differ only in other fields collide; this is allowed because equal
            // objects still get equal hashes.
            result = 31 * result + mAddAdPolicy;
            result = 31 * result + (mIgnoreFetchLastTimeSave ? 1 : 0);
            mHashCode = result;
        }
        return result;
    }

    /**
     * Check if player should ignore the last watched time saved in sp.
     *
     * @return true if ignored, false otherwise.
     */
    public boolean isIgnoreFetchLastTimeSave() {
        return mIgnoreFetchLastTimeSave;
    }

    /**
     * 获取竖屏半屏下是否忽略广告交互
     */
    public boolean isIgnorePortraitHalfScreenInteraction() {
        return ignorePortraitHalfScreenInteraction;
    }

    /**
     * 获取是否请求优惠券
     */
    public boolean isRequestCoupon() {
        return isRequestCoupon;
    }

    /**
     * Check if player is support to show pause player
     *
     * @return true if the player should show pause player.
     */
    public boolean isShowPause() {
        return mShowPause;
    }

    /**
     * 是否显示广告槽位提示
     */
    public boolean isShowSlotTip() {
        return mShowSlotTip;
    }

    /**
     * Check if player should check ad show in normal pause.
     *
     * @return true if player should check, false otherwise.
     */
    public boolean needCheckHalfPauseAdShow() {
        return mNeedCheckHalfPauseAdShow;
    }

    /**
     * Check if player read mute value from sp.
     *
     * @return true if should, false otherwise.
     */
    public boolean readAdMuteOperation() {
        return mReadAdMuteOperation;
    }

    /**
     * 竖屏支持配置广告位
     */
    public boolean showContentAdInPortrait() {
        return mShowContentAdInPortrait;
    }

    /**
     * 是否显示前贴/中插/后贴/短贴/尾贴等贴片广告槽位
     * @return 开关打开时任一贴片槽位启用即显示，否则需全部启用
     */
    public boolean showSlotRoll() {
        // A shared preference chooses between a lenient and a strict test; it is read on every
        // call, so the result can change during the object's life even though the config fields do
        // not.
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "PlayerADConfigShowSlotRollOpti", false)) {
            // 163854 = PRE_ROLL 2 + MID_ROLL 4 + POST_ROLL 8 + BRIEF_ROLL 32768 + TAIL_ROLL
            // 131072; in this branch any one of those bits is enough.
            return (mAddAdUiPolicy & 163854) > 0;
        } else {
            // Strict branch: every one of the five roll bits must be set, so removing any single
            // roll slot (for example POST_ROLL) makes this false.
            return (mAddAdUiPolicy & 163854) == 163854;
        }
    }

    @Override
    public String toString() {
        return "QYPlayerADConfig{" +
                "mRemoveAdPolicy=" + mRemoveAdPolicy +
                "mpageMode=" + mPageMode +
                "ignorePortraitHalfScreenInteraction=" + ignorePortraitHalfScreenInteraction +
                "isRequestCoupon=" + isRequestCoupon +
                ", mAddAdPolicy=" + mAddAdPolicy +
                ", mAddAdUiPolicy="+ mAddAdUiPolicy +
                ", mIgnoreFetchLastTimeSave=" + mIgnoreFetchLastTimeSave +
                ", mAdUIStrategy=" + mAdUIStrategy +
                ", mAdButtonShowPolicy=" + mAdButtonShowPolicy +
                ", mShowPause=" + mShowPause +
                ", readAdMuteOperation=" + mReadAdMuteOperation +
                ", writeAdMuteOperation=" + mWriteAdMuteOperation +
                ", showContentAdInPortrait=" + mShowContentAdInPortrait +
                ", verPreLoad=" + mVerPreLoad +
                '}';
    }

    /**
     * Check if player creates AD player by using big core.
     *
     * @return true if the player uses big core to create player view, false otherwise.
     */
    public boolean useBigCoreOnAdPlayer() {
        return mUseBigCoreOnAdPlayer;
    }

    /**
     * Check if player should use SurfaceView as the output surface.
     *
     * @return true if player use, false otherwise.
     */
    public boolean useSurfaceViewOnAdPlayer() {
        return mUseSurfaceViewOnAdPlayer;
    }

    /**
     * Check if player write global mute value to sp.
     *
     * @return true if should, false otherwise.
     */
    public boolean writeAdMuteOperation() {
        return mWriteAdMuteOperation;
    }

    /**
     * AD UI strategy
     */
    private int mAdUIStrategy;
    /**
     * Add AD policy.
     */
    private int mAddAdPolicy = C_SLOT_TYPE_ALL;
    private int mAddAdUiPolicy = C_SLOT_TYPE_ALL;
    private volatile int mHashCode;
    /**
     * Player should ignore the last watched time saved in sp.
     */
    private boolean mIgnoreFetchLastTimeSave = false;
    /**
     * Button visibility
     */
    private int mAdButtonShowPolicy = BUTTON_SHOW_POLICY_ALL;

    /**
     * default mNeedCheckHalfPauseAdShow = false;
     */
    private boolean mNeedCheckHalfPauseAdShow;
    /**
     * Remove AD policy.
     */
    private int mRemoveAdPolicy = 0;
    private int mRemoveAdUiPolicy = 0;
    /**
     * player should show slot tip.
     */
    private boolean mShowSlotTip = SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "SP_KEY_SLOT_TIP", true);
    /**
     * Whether player should show pause screen.
     */
    private boolean mShowPause = true;

    /**
     * Player should create AD player by using big core.
     */
    private boolean mUseBigCoreOnAdPlayer = false;
    /**
     * Player should use SurfaceView main AD player.
     */
    private boolean mUseSurfaceViewOnAdPlayer = false;
    private QYPlayerADConfig(Builder builder) {
        mAddAdPolicy = builder.addAdPolicy;
        // The remove mask is recorded first and then cleared from the add mask, so removal always
        // wins: add 262143 with remove 8 (POST_ROLL) leaves 262135.
        mAddAdPolicy = mAddAdPolicy & ~(mRemoveAdPolicy = builder.removeAdPolicy);
        mAddAdUiPolicy = builder.addAdUiPolicy;
        // Same rule for the UI policy: a bit set in removeAdUiPolicy is never present in
        // mAddAdUiPolicy, whatever the builder's add value.
        mAddAdUiPolicy = mAddAdUiPolicy & ~(mRemoveAdUiPolicy = builder.removeAdUiPolicy);
        mIgnoreFetchLastTimeSave = builder.ignoreFetchLastTimeSave;
        mAdUIStrategy = builder.adUIStrategy;
        mAdButtonShowPolicy = builder.adButtonShowPolicy;
        mShowPause = builder.showPause;
        mNeedCheckHalfPauseAdShow = builder.needCheckHalfPauseAdShow;
        mUseSurfaceViewOnAdPlayer = builder.useSurfaceViewOnAdPlayer;
        mUseBigCoreOnAdPlayer = builder.useBigCoreOnAdPlayer;
        mReadAdMuteOperation = builder.readAdMuteOperation;
        mWriteAdMuteOperation = builder.writeAdMuteOperation;
        mShowContentAdInPortrait = builder.showContentAdInPortrait;
        mVerPreLoad = builder.verPreLoad;
        mPageMode = builder.pageMode;
        ignorePortraitHalfScreenInteraction = builder.ignorePortraitHalfScreenInteraction;
        isRequestCoupon = builder.isRequestCoupon;
        mShowSlotTip = builder.showSlotTip;
    }

    /**
     * Player should read operations from sp.
     */
    private boolean mReadAdMuteOperation = true;
    /**
     * AD mode.
     */
    private int mPageMode = 0;
    /**
     * Player should write operations to sp.
     */
    private boolean mWriteAdMuteOperation = true;
    /**
     * 竖屏支持配置广告位
     */
    private boolean mShowContentAdInPortrait = true;
    /**
     * AD version loading strategy
     */
    private int mVerPreLoad = 0;
    
    /**
     * 竖屏半屏下是否忽略广告交互
     */
    private boolean ignorePortraitHalfScreenInteraction = false;

    /**
     * 是否请求优惠券
     */
    private boolean isRequestCoupon = true;

    private QYPlayerADConfig() {
    }

    /**
     * Builder defaults mirror the config's field initializers except showPause, isRequestCoupon
     * and needCheckHalfPauseAdShow, which start false here, so a built config without those
     * setters differs from getDefault().
     */
    public static class Builder {
        private int removeAdPolicy = 0;
        private int addAdPolicy = C_SLOT_TYPE_ALL;
        private int addAdUiPolicy = C_SLOT_TYPE_ALL;
        private int removeAdUiPolicy = 0;
        /**
         * Player should ignore the last watched time saved in sp.
         */
        private boolean ignoreFetchLastTimeSave = false;
        /**
         * Button visibility
         */
        private int adButtonShowPolicy = BUTTON_SHOW_POLICY_ALL;
        /**
         * default showSlotTip follows the stored preference, true if unset;
         */
        private boolean showSlotTip = SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "SP_KEY_SLOT_TIP", true);

        /**
         * Whether player should show pause screen.
         */
        private boolean showPause;

        /**
         * Default needCheckHalfPauseAdShow = false;
         */
        private boolean needCheckHalfPauseAdShow;

        /**
         * Player should create AD player by using big core.
         */
        private boolean useBigCoreOnAdPlayer = false;

        /**
         * Player should use SurfaceView main AD player.
         */
        private boolean useSurfaceViewOnAdPlayer = false;

        /**
         * AD UI
         */
        private int adUIStrategy;
        /**
         * Player should read operations from sp.
         */
        private boolean readAdMuteOperation = true;
        /**
         * Player should write operations to sp.
         */
        private boolean writeAdMuteOperation = true;
        /**
         * 竖屏支持配置广告位
         */
        private boolean showContentAdInPortrait = true;
        /**
         * AD version loading strategy
         */
        private int verPreLoad = 0;
        /**
         * AD mode.
         */
        private int pageMode = 0;
        /**
         * 竖屏半屏播放下是否忽略广告交互
         */
        private boolean ignorePortraitHalfScreenInteraction = false;

        /**
         * 是否请求优惠券
         */
        private boolean isRequestCoupon;

        public Builder() {
        }

        /**
         * Set AD button visibility
         *
         * @param flag button flag.
         * @param show if true, will show, else will hide.
         */
        public Builder adButton(int flag, boolean show) {
            if (show) {
                adButtonShowPolicy |= flag;
            } else {
                // Clearing uses AND-NOT so only the given bits are hidden and other button bits
                // keep their state; calls are applied in order, so the last call for a bit wins.
                adButtonShowPolicy &= ~flag;
            }
            return this;
        }

        /**
         * Set AD UI strategy.
         *
         * @param adUIStrategy UI strategy
         */
        public Builder adUIStrategy(int adUIStrategy) {
            this.adUIStrategy = adUIStrategy;
            return this;
        }

        /**
         * Set add AD policy.
         *
         * @param addAdPolicy the AD policy.
         */
        public Builder addAdPolicy(int addAdPolicy) {
            this.addAdPolicy = addAdPolicy;
            return this;
        }

        /**
         * Set add ui AD Policy
         *
         * @param addAdUiPolicy Policy
         */
        public Builder addAdUiPolicy(int addAdUiPolicy) {
            this.addAdUiPolicy = addAdUiPolicy;
            return this;
        }

        /**
         * Generate immutable QYPlayerADConfig.
         *
         * @return the configuration.
         */
        public QYPlayerADConfig build() {
            return new QYPlayerADConfig(this);
        }


        /**
         * Copy the source PlayerADConfig object.
         *
         * @param src the source object.
         * @return Builder
         */
        public Builder copyFrom(QYPlayerADConfig src) {
            // A null source leaves every builder field untouched and the builder is returned as
            // is.
            if (src == null) {
                return this;
            }
            // The UI add and remove policies are not copied; a builder filled from a config keeps
            // its own UI policy values, by default all slots and no removals.
            this.removeAdPolicy = src.getRemoveAdPolicy();
            // getAddAdPolicy returns the value already stripped of removed bits, so rebuilding
            // from this copy applies the same removal again with no further change.
            this.addAdPolicy = src.getAddAdPolicy();
            this.pageMode = src.mPageMode;
            this.ignorePortraitHalfScreenInteraction = src.ignorePortraitHalfScreenInteraction;
            this.isRequestCoupon = src.isRequestCoupon;
            this.adButtonShowPolicy = src.mAdButtonShowPolicy;
            this.adUIStrategy = src.getAdUIStrategy();
            this.ignoreFetchLastTimeSave = src.isIgnoreFetchLastTimeSave();
            this.showSlotTip = src.isShowSlotTip();
            this.showPause = src.isShowPause();
            this.needCheckHalfPauseAdShow = src.needCheckHalfPauseAdShow();
            this.useSurfaceViewOnAdPlayer = src.useSurfaceViewOnAdPlayer();
            this.useBigCoreOnAdPlayer = src.useBigCoreOnAdPlayer();
            this.readAdMuteOperation = src.readAdMuteOperation();
            this.writeAdMuteOperation = src.writeAdMuteOperation();
            this.showContentAdInPortrait = src.showContentAdInPortrait();
            this.verPreLoad = src.getVerPreLoad();
            return this;
        }

        /**
         * Set ignore flag for fetching last watched finish time from sp.
         *
         * @param flag true if ignore, false otherwise. Default to false.
         */
        public Builder ignoreFetchLastTimeSave(boolean flag) {
            ignoreFetchLastTimeSave = flag;
            return this;
        }

        /**
         * 设置竖屏半屏下是否忽略广告交互
         * @param ignore true忽略 false不忽略
         */
        public Builder ignorePortraitHalfScreenInteraction(boolean ignore) {
            ignorePortraitHalfScreenInteraction = ignore;
            return this;
        }

        /**
         * 设置是否请求优惠券
         * @param requestCoupon true 请求 false不请求
         */
        public Builder isRequestCoupon(boolean requestCoupon) {
            isRequestCoupon = requestCoupon;
            return this;
        }

        /**
         * Set need check half pause ad show.
         *
         * @param needCheckHalfPauseAdShow if true, need check, false otherwise.
         */
        public Builder neeCheckHalfPauseAdShow(boolean needCheckHalfPauseAdShow) {
            this.needCheckHalfPauseAdShow = needCheckHalfPauseAdShow;
            return this;
        }

        /**
         * Set read mute flag from sp.
         *
         * @param readAdMuteOperation if true, read, otherwise not.
         */
        public Builder readAdMuteOperation(boolean readAdMuteOperation) {
            this.readAdMuteOperation = readAdMuteOperation;
            return this;
        }

        /**
         * Set remove add ui AD Policy
         *
         * @param removeAdUiPolicy Policy
         */
        public Builder removeAdUiPolicy(int removeAdUiPolicy) {
            this.removeAdUiPolicy = removeAdUiPolicy;
            return this;
        }

        /**
         * Set remove AD policy.
         *
         * @param removeAdPolicy the AD policy.
         */
        public Builder removeAdPolicy(int removeAdPolicy) {
            this.removeAdPolicy = removeAdPolicy;
            return this;
        }

        /**
         * Set AD page mode.
         *
         * @param mode mode
         * @return Builder
         */
        public Builder pageMode(int mode) {
            pageMode = mode;
            return this;
        }

        /**
         * set version loading strategy
         */
        public Builder setVerPreLoad(int verPreLoad) {
            this.verPreLoad = verPreLoad;
            return this;
        }

        /**
         * Set showContentAdInPortrait.
         *
         * @param showContentAdInPortrait if true, need show, false otherwise.
         */
        public Builder showContentAdInPortrait(boolean showContentAdInPortrait) {
            this.showContentAdInPortrait = showContentAdInPortrait;
            return this;
        }

        /**
         * Set need check pause ad show.
         *
         * @param showPause if true, need show, false otherwise.
         */
        public Builder showPause(boolean showPause) {
            this.showPause = showPause;
            return this;
        }

        /**
         * 设置是否显示广告槽位提示
         * @param tip true 显示 false不显示
         */
        public Builder showSlotTip(boolean tip) {
            showSlotTip = tip;
            return this;
        }

        /**
         * Set use big core flag on AD player create
         *
         * @param useBigCoreOnAdPlayer if true, use, otherwise not.
         */
        public Builder useBigCoreOnAdPlayer(boolean useBigCoreOnAdPlayer) {
            this.useBigCoreOnAdPlayer = useBigCoreOnAdPlayer;
            return this;
        }

        /**
         * Set use SurfaceView or not for main AD player.
         *
         * @param useSurfaceViewOnAdPlayer if true, use, otherwise not.
         */
        public Builder useSurfaceViewOnAdPlayer(boolean useSurfaceViewOnAdPlayer) {
            this.useSurfaceViewOnAdPlayer = useSurfaceViewOnAdPlayer;
            return this;
        }

        /**
         * Set write mute flag from sp.
         *
         * @param writeAdMuteOperation if true, write, otherwise not.
         */
        public Builder writeAdMuteOperation(boolean writeAdMuteOperation) {
            this.writeAdMuteOperation = writeAdMuteOperation;
            return this;
        }
    }
}
