/*
 * A Runnable that asks the engine to queue a cancel of its text-to-speech work.
 */
package app.speech2;

public class ReleaseRunnable implements Runnable {

    public final VoiceEngine engine;

    public ReleaseRunnable(VoiceEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.cancelTts();
    }
}
