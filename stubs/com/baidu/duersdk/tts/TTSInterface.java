package com.baidu.duersdk.tts;

import android.content.Context;

/**
 * Stand-in for the DuerOS SDK (not in this build): its speech synthesis module interface, as the app's null module
 * implements it.
 */
public interface TTSInterface {

    boolean isAvailable();

    boolean initTTS(Context context, TTSParam param, InitTTSListener initListener);

    int reset();

    void destory();

    int openTTS();

    int closeTTS();

    int play(String text);

    int play(String text, String option);

    int synthesize(String text);

    int synthesize(String text, String option);

    int resume();

    int pause();

    int stop();

    boolean isSpeaking();

    boolean isSynthesizing();

    boolean setLogId(String logId);

    void addTTSStateListener(ITTSListener itl);

    void removeTTSStateListener(ITTSListener itl);
}
