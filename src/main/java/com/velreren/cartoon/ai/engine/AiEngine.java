package com.velreren.cartoon.ai.engine;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.valrovia.core.TtsPlayer;

/**
 * The app's speech engine as the IM pages use it: a text-to-speech player over {@link VoiceEngine}.
 * One text speaks at a time; stopping it tells its callback onStop, and a text that was stopped
 * reports nothing more.
 */
public final class AiEngine {

    private static final EnginePlayer PLAYER = new EnginePlayer();

    private AiEngine() {
    }

    public static TtsPlayer getPlayer() {
        return PLAYER;
    }

    private static final class EnginePlayer implements TtsPlayer {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Callback current;

        @Override
        public synchronized void play(final String text, final Callback callback) {
            stop();
            current = callback;
            if (callback != null) {
                callback.onStart();
            }
            VoiceEngine.getInstance().playTTS(text, new ITTSCallback() {
                @Override
                public void onTTSStart(String spoken) {
                }

                @Override
                public void onTTSComplete(String spoken) {
                    mainHandler.post(() -> {
                        if (release(callback) && callback != null) {
                            callback.onComplete();
                        }
                    });
                }

                @Override
                public void onTTSError(String spoken, int code, String message) {
                    mainHandler.post(() -> {
                        if (release(callback) && callback != null) {
                            callback.onError(code, message);
                        }
                    });
                }
            });
        }

        @Override
        public void stop() {
            Callback stopped;
            synchronized (this) {
                stopped = current;
                current = null;
            }
            if (stopped != null) {
                VoiceEngine.getInstance().stopSpeaking();
                stopped.onStop();
            }
        }

        /** Whether callback's text is still the one speaking; it no longer is afterwards. */
        private synchronized boolean release(Callback callback) {
            if (current != callback) {
                return false;
            }
            current = null;
            return true;
        }
    }
}
