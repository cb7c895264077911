/*
 * Hosts a MixWrapHost inside a fragment. The constructor creates the host class reflectively and
 * binds the container and this fragment to it. Each fragment lifecycle callback is then forwarded
 * to the matching notify method, and onCreateView shows the host's content view. Aspect-ratio
 * changes, the intent, the split controller and attached child fragments are forwarded the same
 * way. Every forwarder does nothing while the host is null.
 */
package com.velreren.brivolio.wrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import app.aspect.AspectRatioListener;
import logging.Logger2;
import app.monitor.PageTraceHooks;
import app.split.MixSplitController;

public class MixWrappedActivityFragment extends Fragment
        implements AspectRatioListener {

    /**
     * Null after the no-argument constructor or a failed instantiation. Every use checks for that,
     * so such a fragment shows no view and ignores callbacks.
     */
    private MixWrapHost activity;

    public MixWrappedActivityFragment() {
        // Required empty public constructor
    }

    /**
     * clazz.newInstance needs an accessible no-argument constructor. Any failure, including one
     * thrown by the two setters, is only logged. That can leave activity set but not fully bound.
     */
    public MixWrappedActivityFragment(FragmentActivity containerActivity,
                                      Class<? extends MixWrapHost> clazz) {
        try {
            activity = clazz.newInstance();
            activity.setContainerActivity(containerActivity);
            activity.setWrappedActivityFragment(this);
        } catch (Exception e) {
            Logger2.error("MixWrappedActivityFragment", e.getLocalizedMessage());
        }
    }

    @Override
    public void onAspectRatioChange(float ratio) {
        if (activity != null) {
            activity.onAspectRatioChange(ratio);
        }
    }

    /**
     * Only a host that is a FragmentActivity gets a listener. Each attach of this fragment
     * registers one on the host's support fragment manager, and it routes newly attached fragments
     * through onAttachFragment below to the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .addFragmentOnAttachListener(new FragmentOnAttachListener() {
                        @Override
                        public void onAttachFragment(FragmentManager fragmentManager,
                                      Fragment fragment) {
                            MixWrappedActivityFragment.this.onAttachFragment(fragment);
                        }
                    });
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (activity != null) {
            activity.onAttachFragment(fragment);
        }
    }

    /**
     * The host is forwarded only when it is an Activity, and an exception it throws is logged
     * rather than propagated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (activity instanceof Activity) {
                ((Activity) activity).onConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            Logger2.warn("MixSplitScreenFragment", "onConfigurationChanged: " + e);
        }
    }

    /**
     * Page tracing runs before super, so it is recorded ahead of both the fragment's and the
     * host's own creation work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        if (activity != null) {
            activity.notifyOnCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // This is the host's contentFrame when one exists. With no host the fragment has no view.
        return activity != null ? activity.getContentView() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            activity.notifyOnDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activity != null) {
            activity.notifyOnPause();
        }
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    public void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        if (activity != null) {
            activity.notifyOnResume();
        }
        PageTraceHooks.onPageDestroyed(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity != null) {
            activity.notifyOnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activity != null) {
            activity.notifyOnStop();
        }
    }

    public void setIntent(Intent intent) {
        if (activity != null) {
            activity.setIntent(intent);
        }
    }

    public void setMixSplitContainer(MixSplitController container) {
        if (activity != null) {
            activity.setMixSplitContainer(container);
        }
    }

    /**
     * May be null; see the activity field.
     */
    public MixWrapHost getWrappedActivity(){
        return activity;
    }

    public void setBackDisabled(boolean disabled){
        if (activity != null) {
            activity.disableBackBtn();
        }
    }
}
