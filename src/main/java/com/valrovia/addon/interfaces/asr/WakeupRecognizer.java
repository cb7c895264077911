/*
 * Declares what a wake-word recognizer offers, from listener registration and word setup through
 * start, audio feeding, stop and destroy. BaiduWakeupRecognizer implements it and hands onWakeup
 * the caller's original word.
 */
package com.valrovia.addon.interfaces.asr;

import android.content.Context;

import java.util.List;

public interface WakeupRecognizer {

    interface WakeupListener {
        void onWakeup(String word);
    }

    void registerWpEventManagerListener(Context context, WakeupListener listener);
    void unRegisterWpEventManagerListener(WakeupListener listener);
    void startWakeUp(Context context);
    void stopWakeUp();
    void writeWakeByte(byte[] buff, int offset, int length);
    void setWakeupWords(List<String> words);
    void destory();
}
