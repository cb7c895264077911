package org.velreren.basecard.v3.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecard.common.utils.CardLog;

/**
 * Fragment shell that forwards lifecycle callbacks to a PageContext, but only while that context
 * still reports this fragment as its own.
 */
public abstract class BasePageWrapperFragment extends Fragment {
    /**
     * resumeCalled and pauseCalled keep onPageResume and onPagePause from firing twice in a row;
     * both are cleared in onStart.
     */
    private boolean resumeCalled;
    private boolean pauseCalled;
    /**
     * 页面逻辑,用于处理页面的生命周期
     */
    private PageContext pageDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A delegate that has been rebound to another fragment must not receive this fragment's
        // callbacks, so ownership is checked on every dispatch.
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onCreate(savedInstanceState);
        }
        CardLog.log(this, "onCreate:", getPageName());
    }

    public String getPageName() {
        return pageDelegate != null ? pageDelegate.getPageName() : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CardLog.log(this, "onCreateView:", getPageName());
        // With no delegate the fragment has no view.
        if (pageDelegate == null) {
            return null;
        }
        return pageDelegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onViewCreated(view, savedInstanceState);
        } else {
            CardLog.log(this, "onViewCreated page=", pageDelegate);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onActivityCreated(savedInstanceState);
        } else {
            CardLog.log(this, "onActivityCreated page=", pageDelegate);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A page inside a hidden parent fragment was never resumed, so it is not paused either.
        dispatchPagePause(isParentHidden());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onDestroyView();
        } else {
            CardLog.log(this, "onDestroyView page=", pageDelegate);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new start cycle clears both guards, so the next resume is delivered even if the page
        // was paused earlier.
        this.pauseCalled = false;
        this.resumeCalled = false;
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onStart();
        } else {
            CardLog.log(this, "onStart page=", pageDelegate);
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onStop();
        } else {
            CardLog.log(this, "onStop page=", pageDelegate);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onAttach(activity);
        } else {
            CardLog.log(this, "onAttach page=", pageDelegate);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onDetach();
        } else {
            CardLog.log(this, "onDetach page=", pageDelegate);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onHiddenChanged(hidden);
        }else {
            CardLog.log(this, "onHiddenChanged page=", pageDelegate);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onActivityResult(requestCode, resultCode, data);
        } else {
            CardLog.log(this, "onActivityResult page=", pageDelegate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.onDestroy();
        } else {
            CardLog.log(this, "onDestroy page=", pageDelegate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume is suppressed while the parent fragment is hidden.
        dispatchPageResume(isParentHidden());
    }

    /**
     * Returns false when there is no delegate, no bound fragment or no parent fragment.
     */
    private boolean isParentHidden() {
        boolean parentHidden = false;
        if (pageDelegate != null && pageDelegate.getFragment() != null) {
            Fragment parent = pageDelegate.getFragment().getParentFragment();
            if (parent != null) {
                parentHidden = parent.isHidden();
            }
        }
        return parentHidden;
    }


    /**
     * Public so containers can resume the page on visibility changes. It fires at most once until
     * a pause is dispatched, which clears resumeCalled.
     */
    public void dispatchPageResume(boolean hidden) {
        if (pageDelegate != null && pageDelegate.getFragment() == this && !hidden && !resumeCalled) {
            this.resumeCalled = true;
            this.pauseCalled = false;
            pageDelegate.onPageResume();
        } else {
            CardLog.log(this, "onPageResume isHidden=", hidden + "resumeCalled=", resumeCalled);
        }
    }

    /**
     * Mirror of dispatchPageResume: at most one pause until the next resume or onStart.
     */
    public void dispatchPagePause(boolean hidden) {
        if (pageDelegate != null && pageDelegate.getFragment() == this && !hidden && !pauseCalled) {
            this.pauseCalled = true;
            this.resumeCalled = false;
            pageDelegate.onPagePause();
        } else {
            CardLog.log(this, "onPagePause isHidden=", hidden + "resumeCalled=", resumeCalled);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pageDelegate != null && pageDelegate.getFragment() == this) {
            pageDelegate.setUserVisibleHint(isVisibleToUser);
        } else {
            CardLog.log(this, "setUserVisibleHint ", isVisibleToUser);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Unlike the other callbacks, this one and onConfigurationChanged are forwarded without
        // the ownership check.
        if (null != pageDelegate) {
            pageDelegate.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != pageDelegate) {
            pageDelegate.onConfigurationChanged(newConfig);
        }
    }

}
