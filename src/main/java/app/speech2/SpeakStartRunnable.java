/*
 * A Runnable that tells the callback's engine that speaking has started, via
 * onSpeakStatusChanged(true).
 */
package app.speech2;

public class SpeakStartRunnable implements Runnable {
    public final TtsCallback ttsCallback;

    public SpeakStartRunnable(TtsCallback ttsCallback) {
        this.ttsCallback = ttsCallback;
    }

    @Override
    public void run() {
        ttsCallback.engine.onSpeakStatusChanged(true);
    }
}
