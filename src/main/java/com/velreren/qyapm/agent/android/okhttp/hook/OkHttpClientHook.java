/*
 * Lancet weaves customEventListenerFactory into OkHttpClient, so every read of a client's event
 * listener factory returns an EventListenerFactoryProxy that wraps the factory the client was
 * built with. One proxy is made per client instance and reused from a synchronized weak-keyed map,
 * so an entry can disappear once its client is garbage collected.
 */
package com.velreren.qyapm.agent.android.okhttp.hook;

import com.velreren.qyapm.agent.android.okhttp.listener.EventListenerFactoryProxy;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

import okhttp3.EventListener;

public class OkHttpClientHook {

    public static Map<Integer, EventListenerFactoryProxy> factoryProxyCache = new ConcurrentHashMap<>();

    private static final Map<Object, EventListenerFactoryProxy> clientProxyCache =
            Collections.synchronizedMap(new WeakHashMap<Object, EventListenerFactoryProxy>());

    /**
     * 添加事件监听
     * 每个 OkHttpClient 实例（按实例本身，弱引用）缓存一个包装了原工厂的代理工厂
     */
    @Insert("eventListenerFactory")
    @TargetClass("okhttp3.OkHttpClient")
    public EventListener.Factory customEventListenerFactory() {
        // This.get() is the OkHttpClient on which eventListenerFactory() was called, and it serves
        // as the cache key.
        Object client = This.get();
        EventListenerFactoryProxy proxy = clientProxyCache.get(client);
        if (proxy == null) {
            // Origin.call() runs the method's own body, which yields the client's configured
            // factory.
            proxy = new EventListenerFactoryProxy((EventListener.Factory) Origin.call());
            clientProxyCache.put(client, proxy);
        }
        return proxy;
    }

}
