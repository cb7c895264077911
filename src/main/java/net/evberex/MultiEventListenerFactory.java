/*
 * For each OkHttp call, builds a fresh MultiEventListener and gives it one listener from each
 * registered factory, in registration order.
 */
package net.evberex;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * This factory will allocate [MultiEventListener] instances and configure them to use multiple [EventListener]s.
 *
 */
public class MultiEventListenerFactory implements EventListener.Factory {
    private ArrayList<EventListener.Factory> factories = new ArrayList<>();

    public void addFactory(EventListener.Factory factory) {
        // The factory is stored as given; create later calls every stored entry for each new call.
        factories.add(factory);
    }

    @Override
    public EventListener create(Call call) {
        MultiEventListener multiEventListener = new MultiEventListener();
        // With no factories, the returned listener forwards to nobody but still records its
        // pingback timings.
        if (!this.factories.isEmpty()) {
            for (EventListener.Factory factory : this.factories) {
                multiEventListener.addListener(factory.create(call));
            }
        }
        return multiEventListener;
    }
}
