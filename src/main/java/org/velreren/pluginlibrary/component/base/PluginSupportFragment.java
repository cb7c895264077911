/*
 * A base fragment for plugin code. On attach it compares its own class loader with the context's
 * to tell whether a separate loader supplied it. If so, it finds the plugin package name and uses
 * reflection to replace the fragment's private mHost with a PluginFragmentHostCallback. That
 * callback wraps the original host together with an ActivityWrapper built from the host's activity
 * and the plugin's PluginPackage. Before its state is saved, a plugin-loaded fragment's view is
 * first passed to FragmentStateHelper.prepareViewForSave.
 */
package org.velreren.pluginlibrary.component.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentHostCallback;
import android.support.v4.app.PluginFragmentHostCallback;
import android.text.TextUtils;

import org.velreren.pluginlibrary.classloader.PluginClassLoader;
import org.velreren.pluginlibrary.component.wraper.ActivityWrapper;
import org.velreren.pluginlibrary.launcher.PluginLauncher;
import org.velreren.pluginlibrary.launcher.PluginPackage;
import org.velreren.pluginlibrary.utils.FragmentStateHelper;
import org.velreren.pluginlibrary.utils.Reflector;

public class PluginSupportFragment extends Fragment {

    private boolean isPluginLoaded;
    private String pluginPackage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isPluginLoaded = getClass().getClassLoader() != context.getClassLoader();
        if (isPluginLoaded) {
            resolvePackageName();
            wrapHost();
        }
    }

    /**
     * Skips the swap when the package name or its PluginPackage is missing. The instanceof check
     * stops a second wrap when the host is already a PluginFragmentHostCallback.
     */
    private void wrapHost() {
        if (pluginPackage != null) {
            PluginPackage pluginPackage = PluginLauncher.getPluginPackage(this.pluginPackage);
            if (pluginPackage != null) {
                Object mHost = Reflector.with(this).getField("mHost");
                if (!(mHost instanceof PluginFragmentHostCallback)) {
                    FragmentActivity mActivity = (FragmentActivity) Reflector.with(mHost).getField("mActivity");
                    ActivityWrapper activityWrapper = new ActivityWrapper(mActivity, pluginPackage);
                    PluginFragmentHostCallback pluginFragmentHostCallback = new PluginFragmentHostCallback((FragmentHostCallback) mHost, activityWrapper);
                    Reflector.with(this).setField("mHost", pluginFragmentHostCallback);
                }
            }
        }
    }

    /**
     * Prefers the package name reported by a PluginClassLoader and falls back to the
     * target_package argument when that name is null or empty.
     */
    private void resolvePackageName() {
        ClassLoader cl = getClass().getClassLoader();
        if (cl instanceof PluginClassLoader) {
            this.pluginPackage = ((PluginClassLoader) cl).getPackageName();
        }
        if (TextUtils.isEmpty(this.pluginPackage)) {
            if (getArguments() != null) {
                this.pluginPackage = getArguments().getString("target_package");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (isPluginLoaded) {
            FragmentStateHelper.prepareViewForSave(getView());
        }
        super.onSaveInstanceState(outState);
    }
}
