package app.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's data bus: listeners register once and every posted value is handed to each of
 * them, in the order they registered.
 */
public class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    private final List<PlayerEventListener> listeners = new CopyOnWriteArrayList<PlayerEventListener>();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void register(PlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(PlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void post(Object data) {
        for (PlayerEventListener listener : listeners) {
            listener.update(data);
        }
    }
}
