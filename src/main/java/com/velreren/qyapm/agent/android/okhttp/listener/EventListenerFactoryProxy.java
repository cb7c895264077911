/*
 * For each OkHttp call, creates an EventListenerProxy around the listener made by the wrapped
 * factory. With no factory, the proxy gets null and holds only the tracer.
 */
package com.velreren.qyapm.agent.android.okhttp.listener;

import okhttp3.Call;
import okhttp3.EventListener;

public class EventListenerFactoryProxy implements EventListener.Factory {

    private EventListener.Factory delegate;

    public EventListenerFactoryProxy(EventListener.Factory factory) {
        this.delegate = factory;
    }

    @Override
    public EventListener create(Call call) {
        // A null delegate still produces a proxy, so tracing does not depend on the application
        // having set a factory.
        return delegate == null ? new EventListenerProxy(null) : new EventListenerProxy(delegate.create(call));
    }

}
