/*
 * A single shared Runnable, with a private constructor so INSTANCE is the only instance, that logs
 * a pause timeout and then ends the audio session through AudioDurationTracker.
 */
package audio;

import logging.PlayerLog;

/**
 * 暂停状态超时的 Runnable
 */
final class PauseTimeoutTask implements Runnable {

    /**
     * 实例
     */
    public static final PauseTimeoutTask INSTANCE = new PauseTimeoutTask();

    /**
     * 禁止外部实例化
     */
    private PauseTimeoutTask() {

    }

    /**
     * 由于超时导致中断，需要获取当前时长
     */
    @Override
    public void run() {
        // 获取当前时长
        PlayerLog.log(
                "AUDIO_DURATION",
                "Pause timeout, deliver current duration."
        );
        AudioDurationTracker.finishAudioSession();
    }
}
