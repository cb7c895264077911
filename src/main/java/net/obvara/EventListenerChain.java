/*
 * Serves as an OkHttp EventListener.Factory that builds one CallResult per call and attaches one
 * listener from each registered factory. When recording is enabled, the CallResult is also stored
 * by call in a concurrent map, so it can be looked up later and removed when no longer needed.
 */
package net.obvara;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.EventListener;

public class EventListenerChain implements EventListener.Factory {
    /**
     * Created only when recording is enabled, otherwise null. getEventListener reads it without a
     * check, so that method must only be used on an instance built with true.
     */
    public ConcurrentHashMap<Call, CallResult> listenersByCall;

    private boolean recordingEnabled;

    /**
     * Copy-on-write, so create iterates a snapshot and a factory added during iteration is only
     * picked up by later calls.
     */
    private CopyOnWriteArrayList<EventListener.Factory> factories;

    public EventListenerChain(boolean enable) {
        recordingEnabled = enable;

        factories = new CopyOnWriteArrayList<>();

        if (recordingEnabled) {
            listenersByCall = new ConcurrentHashMap<>(8);
        }
    }


    public CallResult getEventListener(Call call) {
        return listenersByCall.get(call);
    }

    public void addFactory(EventListener.Factory factory) {
        factories.add(factory);
    }

    public void removeEventListener(Call call) {
        if (recordingEnabled) {
            listenersByCall.remove(call);
        }
    }

    @Override
    public EventListener create(Call call) {
        CallResult listener = new CallResult(call);

        if (!factories.isEmpty()) {
            for (EventListener.Factory factory : factories) {
                // Each factory's result is attached in registration order; addListener drops a
                // null result.
                listener.addListener(factory.create(call));
            }
        }

        if (recordingEnabled) {
            // Stored after all listeners are attached; a second create for the same call replaces
            // the earlier entry.
            listenersByCall.put(call, listener);
        }

        return listener;
    }
}
