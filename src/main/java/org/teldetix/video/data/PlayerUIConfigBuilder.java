package org.teldetix.video.data;

/**
 * Builds a {@link PlayerUIConfig}; by default a video from the default source, full screen,
 * requesting the player tabs.
 */
public class PlayerUIConfigBuilder {
    int fromType = PlayerUIConfig.FROM_DEFAULT;
    boolean isFullScreen = true;
    boolean isNeedRequestPlayerTabs = true;
    int playMode;
    int windowMode;
    int supportMini;
    boolean isSingleLoop;

    /**
     * Takes every value of an existing config, so that a variant can be built from it.
     */
    public PlayerUIConfigBuilder copyFrom(PlayerUIConfig config) {
        fromType = config.getFromType();
        isFullScreen = config.isFullScreen();
        isNeedRequestPlayerTabs = config.isNeedRequestPlayerTabs();
        playMode = config.getPlayMode();
        windowMode = config.getWindowMode();
        supportMini = config.getSupportMini();
        isSingleLoop = config.isSingleLoop();
        return this;
    }

    public PlayerUIConfigBuilder playMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    public PlayerUIConfigBuilder windowMode(int windowMode) {
        this.windowMode = windowMode;
        return this;
    }

    public PlayerUIConfigBuilder isFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        return this;
    }

    public PlayerUIConfigBuilder isSingleLoop(boolean isSingleLoop) {
        this.isSingleLoop = isSingleLoop;
        return this;
    }

    public PlayerUIConfig build() {
        return new PlayerUIConfig(this);
    }
}
