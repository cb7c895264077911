/*
 * Cancels all work of a TtsEngine: matching queued Volley requests, then every pending
 * interceptors entry, finished with -100 "canceled" before the list is cleared; then zeroes the
 * counter, stops the player and resets the engine.
 */
package tts2;

import java.util.Iterator;

import filter.LoaderRequestFilter;

public class TtsCancelTask implements Runnable {


    public final TtsEngine owner;

    public TtsCancelTask(TtsEngine engine) {
        owner = engine;
    }

    @Override
    public void run() {
        OnlineTtsLoader loader = owner.onlineLoader;
        loader.requestQueue.cancelAll(new LoaderRequestFilter(loader));
        Iterator<TtsEngine.TtsRequest> iter = owner.interceptors.iterator();
        while (iter.hasNext()) {
            TtsEngine.TtsRequest tts = iter.next();
            tts.errorCode = -100;
            tts.errorMessage = "canceled";
            tts.finish();
        }
        owner.requestCounter = 0;
        owner.interceptors.clear();
        owner.player.stop();
        owner.reset();
    }
}
