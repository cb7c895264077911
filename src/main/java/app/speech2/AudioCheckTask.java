/*
 * Runs session.cleanBeforeListen() on whatever thread executes it, stores the result in
 * resultHolder[0], then wakes one thread waiting on lock.
 */
package app.speech2;

public class AudioCheckTask implements Runnable {
    public final VoiceEngine session;
    public final boolean[] resultHolder;
    public final Object lock;

    public AudioCheckTask(VoiceEngine voiceEngine, boolean[] status, Object lock) {
        session = voiceEngine;
        this.resultHolder = status;
        this.lock = lock;
    }

    @Override
    public void run() {
        resultHolder[0] = session.cleanBeforeListen();
        synchronized (lock) {
            lock.notify();
        }
    }
}
