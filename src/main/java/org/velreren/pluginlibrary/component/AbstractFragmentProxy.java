/*
 * A placeholder fragment that shows a view supplied by a subclass and asks PluginLauncher to load
 * the fragment named in its arguments from a plugin package. onCreateView builds the state helper,
 * then the content view, then starts the load, so the subclass's views exist before showError can
 * run from inside the load. If the package is not installed, showError receives code 5017 with the
 * package name. Visibility hints are mirrored to delegate whenever it is non-null.
 */
package org.velreren.pluginlibrary.component;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.pluginlibrary.launcher.PluginLauncher;
import org.velreren.pluginlibrary.pm.PluginManager;
import org.velreren.pluginlibrary.utils.FragmentStateHelper;

public abstract class AbstractFragmentProxy extends Fragment {

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void showError(int errorCode, String msg);

    protected abstract void replaceFragment(FragmentManager fragmentManager, Fragment targetFragment, String targetClz);

    /**
     * The fragment that visibility hints are passed to. While it is null, the proxy answers with
     * its own hint.
     */
    @Nullable
    Fragment delegate;

    private FragmentStateHelper helper;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        helper = new FragmentStateHelper(getChildFragmentManager());
        // create default content view
        final View view = createContentView(inflater, container, savedInstanceState);
        loadTargetPlugin();
        return view;
    }

    /**
     * Does nothing without arguments. Otherwise it reads target_package and target_class and uses
     * the application context for PluginManager and PluginLauncher, passing the same arguments on
     * to the loaded fragment.
     */
    protected void loadTargetPlugin() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            final String targetPkgName = bundle.getString("target_package");
            final String targetFragmentName = bundle.getString("target_class");
            final Context hostContext = getContext().getApplicationContext();
            PluginManager pluginManager = PluginManager.getInstance(hostContext);

            if (pluginManager.isPackageInstalled(targetPkgName)) {
                PluginLauncher.loadFragment(hostContext, targetPkgName, targetFragmentName, getArguments(), new PluginLoadCallback(this));
            } else {
                // report the error only while the fragment is still added
                if (isAdded()) {
                    showError(5017, targetPkgName);
                }
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper is the one made in onCreateView for the child fragment manager, and its two
        // calls bracket the framework's save.
        helper.beforeSaveState();
        super.onSaveInstanceState(outState);
        helper.afterSaveState();
    }


    @Override
    public boolean getUserVisibleHint() {
        if (delegate != null) {
            return delegate.getUserVisibleHint();
        } else {
            return super.getUserVisibleHint();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The proxy also keeps its own hint, so getUserVisibleHint still has a value while
        // delegate is null.
        super.setUserVisibleHint(isVisibleToUser);
        if (delegate != null) {
            delegate.setUserVisibleHint(isVisibleToUser);
        }
    }
}
