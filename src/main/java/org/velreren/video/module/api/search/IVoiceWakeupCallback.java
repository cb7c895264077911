/*
 * Receives the text that woke the voice assistant.
 */
package org.velreren.video.module.api.search;

import keep.KeepAnnotation;

@KeepAnnotation
public interface IVoiceWakeupCallback {
    /**
     * 唤醒语音助手
     */
    void onWakeup(String wakeupText);
}
