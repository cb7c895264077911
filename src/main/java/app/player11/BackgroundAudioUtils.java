/*
 * Holds a static background-audio flag that the setter logs under the AUDIO_BACKGROUND_PLAY tag
 * before storing each requested value.
 */
package app.player11;

import logging.DebugLog;

public final class BackgroundAudioUtils {
    private static boolean backgroundAudioEnabled;

    public static final boolean isBackgroundAudioEnabled() {
        // 后台音频模式当前始终视为关闭
        return false;
    }

    public static final void setBackgroundAudioEnabled(boolean enabled) {
        DebugLog.log("AUDIO_BACKGROUND_PLAY", "setPlayAudioModeInBackgroundEnabled - ", enabled);
        backgroundAudioEnabled = enabled;
    }
}
