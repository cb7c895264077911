/*
 * Runnable base that carries a batch of pingbacks, so that executor reject handlers can recover
 * the batch from a rejected task.
 */
package pingback.executor;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Executor task for pingback
 */
public abstract class PingbackBatchTask implements Runnable {
    protected final List<Pingback> pingbacks;

    public PingbackBatchTask(List<Pingback> pingbacks) {
        this.pingbacks = pingbacks;
    }

    public List<Pingback> getPingbacks() {
        return pingbacks;
    }

    /**
     * A null pingback yields a null list rather than an empty one; the one-element list from
     * singletonList cannot be changed.
     */
    public PingbackBatchTask(Pingback pingback) {
        if (pingback == null) {
            this.pingbacks = null;
        } else {
            this.pingbacks = Collections.singletonList(pingback);
        }
    }
}
