/*
 * Fragment base class that reports each lifecycle callback to LifecycleTracker, passing itself and
 * the callback's name. The order of calls is deliberate. On the way in (onAttach, onCreate,
 * onCreateView, onStart, onResume), super runs first and the event is tracked afterwards, so it is
 * recorded once the framework has finished that step. On the way out (onPause, onStop, onDestroy,
 * onDetach), tracking runs before super, so the event is recorded before teardown begins.
 */
package org.velreren.basecore.widget.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.android.corejar.lifecycle.LifecycleTracker;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleTracker.track(this, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleTracker.track(this, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LifecycleTracker.track(this, "onStart");
    }

    @Override
    public void onPause() {
        // Teardown callbacks track before calling super, the reverse of the creation callbacks.
        LifecycleTracker.track(this, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LifecycleTracker.track(this, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LifecycleTracker.track(this, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LifecycleTracker.track(this, "onAttach");
    }

    @Override
    public void onDetach() {
        LifecycleTracker.track(this, "onDetach");
        super.onDetach();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // The view is whatever the superclass returns, so subclasses that need a layout override
        // this method.
        LifecycleTracker.track(this, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
