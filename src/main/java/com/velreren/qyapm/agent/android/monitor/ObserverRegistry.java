package com.velreren.qyapm.agent.android.monitor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The refresh observers currently registered; the host's scroll and animation hooks report
 * through {@link #dispatchRefreshStart()} and {@link #dispatchRefreshStop()}.
 */
public class ObserverRegistry {

    private static final ObserverRegistry INSTANCE = new ObserverRegistry();

    private final CopyOnWriteArrayList<RefreshObserver> observers = new CopyOnWriteArrayList<>();

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }

    public static boolean isRegistered(RefreshObserver observer) {
        return INSTANCE.observers.contains(observer);
    }

    public static boolean containsObserver(RefreshObserver observer) {
        return INSTANCE.observers.contains(observer);
    }

    public void register(RefreshObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void unregister(RefreshObserver observer) {
        observers.remove(observer);
    }

    public void dispatchRefreshStart() {
        for (RefreshObserver observer : observers) {
            observer.onRefreshStart();
        }
    }

    public void dispatchRefreshStop() {
        for (RefreshObserver observer : observers) {
            observer.onRefreshStop();
        }
    }
}
