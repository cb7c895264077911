package app.player.setup;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

/**
 * Reports the steps of the subtitle font (TTF) setup: download, unzip, digest check and handing the
 * font path to the player core. Each event goes to the player SDK's log under the subtitle tag.
 */
class AnimRes {

    private AnimRes() {
    }

    static void sendEvent(String event) {
        PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " subtitle ttf event = ", event);
    }
}
