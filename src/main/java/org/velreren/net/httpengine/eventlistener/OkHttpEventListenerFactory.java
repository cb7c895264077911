/*
 * Creates one OkHttpEventListener per Call, attaches one listener from each registered global
 * factory, and records the result in a static map keyed by Call so other code can later find a
 * call's listener and read its statistics. Map entries persist until removeOkHttpEventListener is
 * called for that Call.
 */
package org.velreren.net.httpengine.eventlistener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;

public class OkHttpEventListenerFactory implements EventListener.Factory {

    /**
     * Static, so one map is shared by every factory instance; ConcurrentHashMap rejects null keys,
     * so create needs a non-null Call.
     */
    public static ConcurrentHashMap<Call, OkHttpEventListener> okHttpEventListenerMap = new ConcurrentHashMap<>(8);

    private ArrayList<EventListener.Factory> globalFactories;

    public OkHttpEventListenerFactory() {
        globalFactories = new ArrayList<>();
    }

    public void registerGlobalEventListenerFactory(EventListener.Factory factory) {
        globalFactories.add(factory);
    }

    @Override
    public EventListener create(Call call) {
        OkHttpEventListener okHttpEventListener = new OkHttpEventListener(call);
        // Factories run in registration order, and any that return null add nothing because
        // registerCoreEventListener skips null.
        if (!globalFactories.isEmpty()) {
            for (EventListener.Factory globalFactory : globalFactories) {
                okHttpEventListener.registerCoreEventListener(globalFactory.create(call));
            }
        }
        okHttpEventListenerMap.put(call, okHttpEventListener);
        return okHttpEventListener;
    }

    public static OkHttpEventListener getOkHttpEventListener(Call call) {
        return okHttpEventListenerMap.get(call);
    }

    public static void removeOkHttpEventListener(Call call) {
        okHttpEventListenerMap.remove(call);
    }

}
