package com.iqiyi.valrovia.core;

/**
 * Stand-in for the speech SDK's text-to-speech player type: speaks a text and reports its
 * progress to a callback. The app supplies the implementation (the SDK's own is not available).
 */
public interface TtsPlayer {

    /** Progress of one spoken text. */
    interface Callback {
        void onStart();

        void onComplete();

        void onStop();

        void onError(int code, String message);
    }

    void play(String text, Callback callback);

    void stop();
}
