/*
 * Loads a component on the calling thread: each declared dependency first, then the component
 * itself, each wrapped in a LoadedComponent and registered with ComponentManager. When execute
 * supplied a listener, a LoadCallbackTask is posted to the main thread after all registrations.
 */
package com.iqiyi.dynamic.component.installer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.bean.Component;
import com.iqiyi.dynamic.component.bean.LoadedComponent;
import com.iqiyi.dynamic.component.listener.LoadComponentListener;

/**
 * 同步加载{@link LoadedComponent}，加载完毕后可以从{@link ComponentManager}中获取加载后的结果。
 */
public class LoadComponentTask implements Runnable {

    /**
     * Bound to the main looper, so the callback reaches the listener on the UI thread whatever
     * thread ran the load.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context context;

    private Component component;

    private ComponentManager manager;

    LoadComponentListener listener;

    public LoadComponentTask(Context context, Component component) {
        this.context = context;
        this.component = component;
        manager = ComponentManager.get();
    }

    public void execute(LoadComponentListener listener) {
        this.listener = listener;
        // Runs on the caller's thread; no new thread is started.
        run();
    }

    @Override
    public void run() {
        // Only direct dependencies are loaded, each registered before the component that needs it;
        // their own dependencies are not walked.
        for (Component dependency : component.getDependencies()) {
            LoadedComponent dependencyComponent = new LoadedComponent(context, dependency);
            manager.addLoadedComponent(dependencyComponent);
        }
        LoadedComponent loadedComponent = new LoadedComponent(context, component);
        manager.addLoadedComponent(loadedComponent);

        // When run() is invoked directly without execute, listener stays null and no callback is
        // posted.
        if (listener != null) {
            handler.post(new LoadCallbackTask(this));
        }
    }

}
