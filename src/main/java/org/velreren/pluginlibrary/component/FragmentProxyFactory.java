/*
 * Provides a default proxy fragment whose layout holds a loading view, an error view and a
 * container. On success the loaded fragment replaces the container's content and both overlays are
 * hidden. On error the loading view is hidden and the error view is shown.
 */
package org.velreren.pluginlibrary.component;

import com.velreren.video.child.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.pluginlibrary.resources;

public class FragmentProxyFactory {

    public static class DefaultFragmentProxy extends AbstractFragmentProxy {

        private View loadingView;
        private View errorView;

        @Override
        protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootLayout = inflater.inflate(R.layout.proxyLayout, container, false);
            loadingView = rootLayout.findViewById(resources.IdResources.loadingViewId);
            errorView = rootLayout.findViewById(resources.IdResources.errorViewId);
            return rootLayout;
        }

        @Override
        protected void replaceFragment(FragmentManager fragmentManager, Fragment targetFragment, String targetClz) {
            // commit() schedules the transaction for later, while the overlays are hidden at once.
            fragmentManager.beginTransaction().replace(resources.IdResources.containerId, targetFragment).commit();
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }

        @Override
        protected void showError(int errorCode, String msg) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
