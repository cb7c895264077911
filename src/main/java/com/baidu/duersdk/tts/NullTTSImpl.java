/*
 * No-op TTS implementation: it reports itself unavailable, and initTTS returns false. Every
 * int-returning control call returns -1, and it never reports speaking or synthesizing. Listeners
 * are ignored.
 */
package com.baidu.duersdk.tts;

import android.content.Context;

public class NullTTSImpl implements TTSInterface {

    public NullTTSImpl(Context context) {

    }

    public boolean isAvailable() {
        return false;
    }
    
    @Override
    public boolean initTTS(Context context, TTSParam param, InitTTSListener initListener) {
        // initTTS returns false without calling initListener, so a caller waiting on that listener
        // gets no callback.
        return false;
    }

    @Override
    public int reset() {
        return -1;
    }

    @Override
    public void destory() {

    }

    @Override
    public int openTTS() {
        return -1;
    }

    @Override
    public int closeTTS() {
        return -1;
    }

    @Override
    public int play(String text) {
        return -1;
    }

    @Override
    public int play(String text, String option) {
        return -1;
    }

    @Override
    public int synthesize(String text) {
        return -1;
    }

    @Override
    public int synthesize(String text, String option) {
        return -1;
    }

    @Override
    public int resume() {
        return -1;
    }

    @Override
    public int pause() {
        return -1;
    }

    @Override
    public int stop() {
        return -1;
    }

    @Override
    public boolean isSpeaking() {

        return false;
    }

    @Override
    public boolean isSynthesizing() {

        return false;
    }

    @Override
    public boolean setLogId(String logId) {

        // Unlike the other calls, setLogId reports success even though nothing is stored.
        return true;
    }

    /**
     * Listeners are not kept, so removeTTSStateListener has nothing to undo.
     */
    @Override
    public void addTTSStateListener(ITTSListener itl) {

    }

    @Override
    public void removeTTSStateListener(ITTSListener itl) {

    }
}
