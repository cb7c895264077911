/*
 * Builds a fresh OkHttpEventListener for each OkHttp call, filled with one listener from each
 * registered factory.
 */
package org.velreren.basecore.imageloader.eventlistener;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.EventListener.Factory;

public class OkHttpEventListenerFactory implements EventListener.Factory {
    private ArrayList<Factory> factories = new ArrayList<>();

    public OkHttpEventListenerFactory() {
    }

    public void registerGlobalEventListenerFactory(Factory factory) {
        factories.add(factory);
    }

    @Override
    public EventListener create(Call call) {
        // A new composite per call keeps each call's listeners separate; null results from
        // factories are dropped by registerEventListener.
        OkHttpEventListener client = new OkHttpEventListener();

        if (!factories.isEmpty()) {
            for (Factory factory : factories) {
                client.registerEventListener(factory.create(call));
            }
        }

        return client;
    }

}
