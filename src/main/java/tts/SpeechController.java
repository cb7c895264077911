/*
 * Contract for a speech controller: lifecycle (init, release, stop), status and availability
 * queries, a set of allowed speakers, a priority, a state listener, and startPlayback, which takes
 * text, speaker, volume, speed, pitch and options.
 */
package tts;

import android.content.Context;

import java.util.Set;

public interface SpeechController {

    void release();

    boolean init(Context context);

    void stop();

    int getStatus();

    /**
     * 设置允许发音的发音人
     *
     * @param allowedSpeakers 允许发音的发音人
     */
    void setEnabledSpeakers(Set<String> allowedSpeakers);

    /**
     * 文本转语音
     */
    int startPlayback(String text, String speaker, int volume, int speed, int pitch, boolean isTemp, SpeechOptions options);

    void setPriority(int priority);

    boolean isAvailable();

    /**
     * 设置TTS服务状态回调
     */
    void setCallback(SpeechStateListener callback);

    /**
     * TTS服务状态回调
     */
    interface SpeechStateListener {

    }

    interface SpeechOptions {

    }
}
