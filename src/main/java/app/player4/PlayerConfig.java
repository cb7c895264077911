/*
 * Holds the player's on/off switches and a few integer modes behind getters, with no setters on
 * the config itself. Callers chain Builder setters, then build() hands the Builder to the private
 * constructor, which copies its values across. To change one switch of an existing config, seed a
 * Builder with copyFrom, set the switch and build a new config; the original is never written.
 * Some Builder setters write fields under other names: enableGesture and setShowTripleSpeedPlay
 * write trialWatching, and setShowMobileDataTip writes adEnabled. Check the setter body before
 * relying on a getter.
 */
package app.player4;

import app.brivolio.BrivoLioUtils;

public class PlayerConfig {

    /**
     * For each field the constructor copies, this initializer is replaced by the Builder's value,
     * so the default a built config shows is the one on the matching Builder field, not this one.
     */
    private boolean supportAutoRate = true;
    private boolean seekable = false;
    private boolean castEnabled;
    private boolean dolbyEnabled = false;
    private boolean preloaded = false;
    private boolean restricted = true;
    private boolean playBackground = true;
    private boolean autoRate = true;
    private int scaleMode = 0;
    private boolean autoResume = true;
    private boolean rotateEnabled = true;
    private boolean forceLandscape = true;
    private boolean portraitLocked = true;
    private boolean fullScreen = true;
    private boolean liveMode = true;
    /**
     * Also the switch that Builder.setShowMobileDataTip writes, so turning that tip off makes
     * isAdEnabled() return false as well.
     */
    private boolean adEnabled = true;

    private boolean skipHead = false;
    private boolean autoPlay = true;
    private int maskLayerType = 0;
    private boolean danmakuOn = true;
    private boolean subtitleOn = false;
    private boolean tinyMode = true;

    private boolean showTip = true;
    private boolean muted = false;
    private boolean looping = true;
    private boolean vrSource = true;

    private boolean splitScreen = true;
    private boolean watermarkHidden = false;
    private boolean landscape = true;
    private boolean surfaceReady = true;
    private int viewportMode = -1;

    private long seekOffset = -1;
    private boolean hdr = true;

    private boolean offline = false;

    private boolean errorHandled = false;

    /**
     * It has no initializer, but the constructor assigns it from the Builder, where it starts
     * true; the Builder sets it through enableGesture, setShowTripleSpeedPlay and copyFrom.
     */
    private boolean trialWatching;

    /**
     * Web video player-function settings, kept as given: no player component reads these yet
     * (set through the Builder by WebVideoConfigParser).
     */
    private boolean playFuncEnabled = true;
    private boolean needExtendStatus = false;
    private boolean tryWatchPrompt = true;
    private boolean showMaskLayer = true;
    private int netLayerType = 0;
    private boolean waitingLoading = true;


    public long getSeekOffset() {
        return seekOffset;
    }


    /**
     * Separate from isSupportAutoRate; both default to true and each has its own field.
     */
    public boolean isAutoRate() {
        return autoRate;
    }

    public int getViewportMode() {
        return viewportMode;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public int getMaskLayerType() {
        return maskLayerType;
    }

    public boolean isVRSource() {
        return vrSource;
    }

    public boolean isSupportAutoRate() {
        return supportAutoRate;
    }

    public boolean isPlayBackground() {
        return playBackground;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isPortraitLocked() {
        return portraitLocked;
    }

    public boolean isSkipHead() {
        return skipHead;
    }

    /**
     * True by default; reflects whichever of enableGesture and setShowTripleSpeedPlay ran last on
     * the Builder, or the value copyFrom brought in.
     */
    public boolean isTrialWatching() {
        return trialWatching;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public boolean isWatermarkHidden() {
        return watermarkHidden;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isSubtitleOn() {
        return subtitleOn;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isSplitScreen() {
        return splitScreen;
    }

    public boolean isTinyMode() {
        return tinyMode;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isDanmakuOn() {
        return danmakuOn;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public boolean isHdr() {
        return hdr;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isCastEnabled() {
        return castEnabled;
    }

    public boolean isForceLandscape() {
        return forceLandscape;
    }

    /**
     * Private and reached only through Builder.build(), so every instance comes from a Builder; it
     * reads the Builder's private fields directly, which Java permits for a nested class. The
     * values are primitives copied by value, so Builder calls made after build() do not change a
     * config already built.
     */
    private PlayerConfig(Builder builder) {

        supportAutoRate = builder.supportAutoRate;
        seekable = builder.seekable;
        castEnabled = builder.castEnabled;

        dolbyEnabled = builder.dolbyEnabled;
        preloaded = builder.preloaded;
        autoPlay = builder.autoPlay;

        playBackground = builder.playBackground;
        autoRate = builder.autoRate;
        autoResume = builder.autoResume;
        rotateEnabled = builder.rotateEnabled;
        forceLandscape = builder.forceLandscape;
        restricted = builder.restricted;
        portraitLocked = builder.portraitLocked;
        fullScreen = builder.fullScreen;
        liveMode = builder.liveMode;
        adEnabled = builder.adEnabled;
        maskLayerType = builder.maskLayerType;
        danmakuOn = builder.danmakuOn;
        subtitleOn = builder.subtitleOn;
        tinyMode = builder.tinyMode;
        showTip = builder.showTip;
        muted = builder.muted;
        looping = builder.looping;
        vrSource = builder.vrSource;


        splitScreen = builder.splitScreen;
        scaleMode = builder.scaleMode;
        watermarkHidden = builder.watermarkHidden;
        surfaceReady = builder.surfaceReady;

        trialWatching = builder.trialWatching;
        landscape = builder.landscape;

        skipHead = builder.skipHead;
        seekOffset = builder.seekOffset;
        hdr = builder.hdr;
        offline = builder.offline;

        // Stored and carried over by copyFrom, but no getter exposes it.
        errorHandled = builder.errorHandled;

        playFuncEnabled = builder.playFuncEnabled;
        needExtendStatus = builder.needExtendStatus;
        tryWatchPrompt = builder.tryWatchPrompt;
        showMaskLayer = builder.showMaskLayer;
        netLayerType = builder.netLayerType;
        waitingLoading = builder.waitingLoading;
    }

    /**
     * Setters store a value and return this, with no validation or cross-checks. A Builder can be
     * reused: each build() snapshots its current values into a new, independent PlayerConfig, so
     * two builds with no calls between them give equal configs.
     */
    public static class Builder {

        private boolean supportAutoRate = true;
        private boolean surfaceReady = true;
        private boolean seekable = false;
        private boolean castEnabled = false;
        private boolean dolbyEnabled = false;
        private boolean preloaded = false;
        private boolean playBackground = true;
        private boolean autoRate = true;
        private boolean autoResume = true;
        private boolean rotateEnabled = true;
        private boolean forceLandscape = true;
        private boolean restricted = true;
        private boolean portraitLocked = true;
        private boolean fullScreen = true;
        private boolean liveMode = true;
        private boolean adEnabled = true;

        private int maskLayerType = 0;
        private boolean danmakuOn = true;
        private boolean subtitleOn = false;
        private boolean tinyMode = true;
        private boolean showTip = true;
        /**
         * Evaluated once per Builder when it is created, so the muted default follows
         * BrivoLioUtils.isPadCurrent() at that moment; setMuted or copyFrom replaces it.
         */
        private boolean muted = BrivoLioUtils.isPadCurrent();
        private boolean looping = true;
        private boolean vrSource = true;
        private boolean splitScreen = true;
        private boolean autoPlay = true;
        /**
         * Starts true here while the config field has no initializer; this is the value a fresh
         * build() carries.
         */
        private boolean trialWatching = true;
        private int scaleMode = 0;

        private boolean watermarkHidden = false;
        private boolean landscape = true;
        private boolean skipHead = false;
        private long seekOffset = -1;
        private int viewportMode = -1;
        private boolean hdr = true;
        private boolean offline = false;
        private boolean errorHandled = false;
        private boolean playFuncEnabled = true;
        private boolean needExtendStatus = false;
        private boolean tryWatchPrompt = true;
        private boolean showMaskLayer = true;
        private int netLayerType = 0;
        private boolean waitingLoading = true;


        public PlayerConfig build() {
            // Each call creates a new instance; nothing is cached.
            return new PlayerConfig(this);
        }

        // Copies everything except restricted and seekOffset.
        public Builder copyFrom(PlayerConfig config) {
            // A null config is ignored and the Builder comes back unchanged, so
            // copyFrom(null).build() gives the Builder's current values rather than failing.
            if (config == null) {
                return this;
            }
            // Reads the config's private fields directly rather than through its getters.
            supportAutoRate = config.supportAutoRate;
            dolbyEnabled = config.dolbyEnabled;
            preloaded = config.preloaded;

            seekable = config.seekable;
            castEnabled = config.castEnabled;
            landscape = config.landscape;
            playBackground = config.playBackground;
            autoResume = config.autoResume;

            rotateEnabled = config.rotateEnabled;
            forceLandscape = config.forceLandscape;
            portraitLocked = config.portraitLocked;
            fullScreen = config.fullScreen;
            liveMode = config.liveMode;
            adEnabled = config.adEnabled;

            maskLayerType = config.maskLayerType;
            scaleMode = config.scaleMode;
            danmakuOn = config.danmakuOn;
            subtitleOn = config.subtitleOn;
            tinyMode  = config.tinyMode;

            showTip = config.showTip;
            muted = config.muted;
            looping = config.looping;
            vrSource = config.vrSource;
            splitScreen = config.splitScreen;

            // Because trialWatching is carried over, a gesture or triple-speed choice made for the
            // source config survives into the copy unless it is set again afterwards.
            trialWatching = config.trialWatching;
            autoPlay = config.autoPlay;
            watermarkHidden = config.watermarkHidden;
            autoRate = config.autoRate;

            viewportMode = config.viewportMode;
            surfaceReady = config.surfaceReady;
            skipHead = config.skipHead;
            hdr = config.hdr;
            offline = config.offline;
            errorHandled = config.errorHandled;

            // The six web player-function values (playFuncEnabled through waitingLoading) are not
            // read from config either, so they keep whatever this Builder already holds; on a
            // fresh Builder that is true, false, true, true, 0 and true.
            return this;
        }

        public Builder setSeekable(boolean seekable) {
            this.seekable = seekable;
            return this;
        }

        public Builder setSplitScreen(boolean splitScreen) {
            this.splitScreen = splitScreen;
            return this;
        }

        public Builder setShowTip(boolean showTip) {
            this.showTip = showTip;
            return this;
        }

        public Builder setAutoResume(boolean autoResume) {
            this.autoResume = autoResume;
            return this;
        }

        public Builder setLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder setRotateEnabled(boolean rotateEnabled) {
            this.rotateEnabled = rotateEnabled;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setSubtitleOn(boolean subtitleOn) {
            this.subtitleOn = subtitleOn;
            return this;
        }

        public Builder setForceLandscape(boolean forceLandscape) {
            this.forceLandscape = forceLandscape;
            return this;
        }

        public Builder setMaskLayerType(int maskLayerType) {
            // Any int is accepted and passed through unchanged; the default is 0.
            this.maskLayerType = maskLayerType;
            return this;
        }

        public Builder setDanmakuOn(boolean danmakuOn) {
            this.danmakuOn = danmakuOn;
            return this;
        }

        public Builder setHdr(boolean hdr) {
            this.hdr = hdr;
            return this;
        }

        public Builder setMuted(boolean muted) {
            // Replaces the device-dependent default taken from BrivoLioUtils.isPadCurrent() when
            // the Builder was created.
            this.muted = muted;
            return this;
        }

        /**
         * Gestures on the video: trialWatching is the flag that gates long-press jumping (see
         * AbsCommonControlPresenter), so turning gestures off clears it.
         */
        public Builder enableGesture(boolean enable) {
            this.trialWatching = enable;
            return this;
        }

        /** Whether the page's player-function settings apply at all (kept; no reader yet). */
        public Builder setPlayFuncEnabled(boolean enabled) {
            this.playFuncEnabled = enabled;
            return this;
        }

        /** Whether the player reports its extended status (kept; no reader yet). */
        public Builder setNeedExtendStatus(boolean need) {
            this.needExtendStatus = need;
            return this;
        }

        /** Whether the trial-watch prompt is shown (kept; no reader yet). */
        public Builder setTryWatchPrompt(boolean show) {
            this.tryWatchPrompt = show;
            return this;
        }

        /** Whether mask layers are shown over the video (kept; no reader yet). */
        public Builder setShowMaskLayer(boolean show) {
            this.showMaskLayer = show;
            return this;
        }

        /** The kind of network (mobile data) layer to show (kept; no reader yet). */
        public Builder setNetLayerType(int type) {
            this.netLayerType = type;
            return this;
        }

        /** Whether the waiting/loading view is shown (kept; no reader yet). */
        public Builder setWaitingLoading(boolean show) {
            this.waitingLoading = show;
            return this;
        }

        /**
         * The triple-speed play on long press: trialWatching is the flag that gates long-press
         * jumping (AbsCommonControlPresenter), as in enableGesture.
         */
        public Builder setShowTripleSpeedPlay(boolean show) {
            // Writes the same field as enableGesture, so the later call wins: enableGesture(false)
            // followed by setShowTripleSpeedPlay(true) builds a config whose isTrialWatching() is
            // true.
            this.trialWatching = show;
            return this;
        }

        /**
         * The mobile-data tip before playing: MovieStartBoxController shows it only while
         * adEnabled is set.
         */
        public Builder setShowMobileDataTip(boolean show) {
            // Example: setShowMobileDataTip(false) builds a config whose isAdEnabled() is false,
            // and copyFrom carries that value into the next Builder.
            this.adEnabled = show;
            return this;
        }
    }
}
