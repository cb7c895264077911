package com.velreren.qyapm.agent.android.okhttp.hook;

import com.velreren.qyapm.agent.android.okhttp.listener.EventListenerFactoryProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

import okhttp3.EventListener;

public class OkHttpClientHook {

    public static Map<Integer, EventListenerFactoryProxy> factoryProxyCache = new ConcurrentHashMap<>();

    /**
     * 添加事件监听
     * 每个 OkHttpClient 实例（按 hashCode）缓存一个包装了原工厂的代理工厂
     */
    @Insert("eventListenerFactory")
    @TargetClass("okhttp3.OkHttpClient")
    public EventListener.Factory customEventListenerFactory() {
        int hashCode = This.get().hashCode();
        EventListenerFactoryProxy proxy = factoryProxyCache.get(hashCode);
        if (proxy == null) {
            proxy = new EventListenerFactoryProxy((EventListener.Factory) Origin.call());
            factoryProxyCache.put(hashCode, proxy);
        }
        return proxy;
    }

}
