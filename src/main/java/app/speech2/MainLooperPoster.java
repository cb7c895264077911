/*
 * Re-posts itself to the engine's handler when run off that handler's thread. Once it runs on that
 * thread it does nothing further.
 */
package app.speech2;

import android.os.Looper;

public class MainLooperPoster implements Runnable {
    public final VoiceEngine engine;

    public MainLooperPoster(VoiceEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != engine.handler.getLooper()) {
            engine.handler.post(new MainLooperPoster(engine));
        }

    }
}
