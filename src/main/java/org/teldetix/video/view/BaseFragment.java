/*
 * Base fragment that inflates layoutId as its view and then calls the initView hook once the view
 * exists; subclasses override initView to find and set up their widgets. The other lifecycle
 * overrides only call through to Fragment.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import logging.DebugLog;

public abstract class BaseFragment extends Fragment {


    private Activity activity;
    private int layoutId;


    @Override
    public Context getContext() {
        // Returns the framework-attached context.
        return super.getContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("lihua::onResume", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(this.layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after the view is created, so subclasses can look up child views
        // safely.
        initView(view);
    }

    /**
     * Empty by default; subclasses override it.
     */
    public void initView(View view) {

    }

    /**
     * Returns the activity field held by this class, not Fragment.getActivity().
     */
    public Activity getHostActivity() {
        return this.activity;
    }


}
