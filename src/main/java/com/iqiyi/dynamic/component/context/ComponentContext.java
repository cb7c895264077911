/*
 * Wraps a base Context so code running inside a loaded component sees that component's Resources,
 * assets, ClassLoader and Application instead of the base context's. Layout inflation goes through
 * a LayoutInflater cloned onto this wrapper, so inflated views also resolve resources and classes
 * through the component.
 */
package com.iqiyi.dynamic.component.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.iqiyi.dynamic.component.bean.LoadedComponent;

/**
 * 组件使用的base context，其Resources、ClassLoader及Application均取自{@link LoadedComponent}。
 */
public class ComponentContext extends ContextWrapper {

    /**
     * Backs every overridden getter, which dereferences it on each call, so it must be non-null
     * before any of them runs.
     */
    private LoadedComponent loadedComponent;
    /**
     * Created on the first inflater request and reused after that.
     */
    private LayoutInflater layoutInflater;

    public ComponentContext(Context base, LoadedComponent loadedComponent) {
        super(base);
        this.loadedComponent = loadedComponent;
    }

    @Override
    public Resources getResources() {
        return loadedComponent.getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Assets are taken from the component's Resources rather than the base context, so asset
        // lookups match resource lookups.
        return getResources().getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return loadedComponent.getClassLoader();
    }

    @Override
    public Context getApplicationContext() {
        return loadedComponent.getApplication();
    }

    public boolean isOppoStyle() {
        return false;
    }

    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                // cloneInContext(this) binds the inflater to this wrapper, so views it inflates
                // receive this context and its component resources.
                layoutInflater = ((LayoutInflater) super.getSystemService(name)).cloneInContext(this);
            }
            return layoutInflater;
        }
        // Every other service is resolved by the base context unchanged.
        return super.getSystemService(name);
    }
}
