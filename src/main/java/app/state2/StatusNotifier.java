/*
 * Process-wide holder of the last reported status, which passes each update on to registered
 * listeners. update overwrites the cached success flag and message, then calls every listener in
 * registration order. subscribe replays the cached status to a new listener before adding it.
 */
package app.state2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatusNotifier {
    private CachedState state;
    /**
     * A copy-on-write list, so a listener that subscribes during an update does not disturb the
     * loop, which works on a snapshot.
     */
    private static List<StatusListener> cachedState = new CopyOnWriteArrayList<>();
    private StatusNotifier() {}

    public static StatusNotifier getInstance() {
        return InstanceHolder.instance;
    }

    public void update(boolean successful, String status) {
        CachedState current = state;
        if (current == null) {
            state = new CachedState();
        }
        state.success = successful;
        state.message = status;
        for (StatusListener l : cachedState) {
            l.onStatusChanged(successful, status);
        }
    }

    /**
     * Once any status exists, a subscriber gets that status replayed and is then registered
     * for later updates. Null and duplicate listeners are ignored.
     */
    public void subscribe(StatusListener l) {
        CachedState current = state;
        if (current != null && l != null) {
            l.onStatusChanged(current.success, current.message);
        }
        if (l != null && !cachedState.contains(l)) {
            cachedState.add(l);
        }
    }

    /**
     * Holder class: the instance is created when getInstance first touches this class, and the JVM
     * initializes it once.
     */
    private static class InstanceHolder {
        private volatile static StatusNotifier instance = new StatusNotifier();
    }


    private static class CachedState {
        public boolean success;
        public String message;
    }

}
