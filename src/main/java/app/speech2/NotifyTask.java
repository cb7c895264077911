/*
 * Wakes one thread waiting on the given lock; stopRecordTask waits on it until this runs.
 */
package app.speech2;

public class NotifyTask implements Runnable {
    public final Object lock;

    public NotifyTask(MicRecordHelper helper, Object lock) {
        this.lock = lock;
    }

    @Override
    public void run() {
        synchronized (lock) {
            lock.notify();
        }
    }
}
