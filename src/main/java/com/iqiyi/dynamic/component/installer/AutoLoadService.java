/*
 * Queues component installs on a fixed pool of three threads. installAndLoad records the component
 * under its package name and then submits a NegativeClickListener task built from the component,
 * context and name. Package-private maps let other code in the package check whether a package was
 * queued and attach one AutoLoadListener per package.
 */
package com.iqiyi.dynamic.component.installer;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.iqiyi.dynamic.component.bean.RemoteComponent;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutoLoadService {

    /**
     * Guards the write to componentsByPkg in installAndLoad.
     */
    static final Object LOCK = new Object();

    static Map<String, RemoteComponent> componentsByPkg = new ArrayMap<>();

    static Map<String, AutoLoadListener> listenersByPkg = new ArrayMap<>();

    private static ExecutorService executor = Executors.newFixedThreadPool(3, new ClubRequestCallback());


    /**
     * 安装并加载一个插件。
     */
    public static void installAndLoad(Context context, RemoteComponent component) {
        String pkgName = component.getPkgName();
        synchronized (LOCK) {
            // The component is recorded before the task is submitted, so hasComponent already
            // reports it when the task starts.
            componentsByPkg.put(pkgName, component);
        }
        executor.submit(new NegativeClickListener(component, context, pkgName));
    }

    static boolean hasComponent(String pkgName) {
        return componentsByPkg.containsKey(pkgName);
    }

    static void addListener(String pkgName, AutoLoadListener listener) {
        // One listener per package; a later call replaces the earlier listener.
        listenersByPkg.put(pkgName, listener);
    }

    public interface AutoLoadListener {

        void onSuccess();

        void onError();
    }

}
