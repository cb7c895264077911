/*
 * Base fragment that keeps a subclass's view state inside its arguments bundle. onStop and
 * onSaveInstanceState collect it through the onSaveViewState hook, and onActivityCreated and
 * onResume read it back into onRestoreViewState. onAttach makes sure arguments exist, which the
 * save and restore steps depend on because they call getArguments() without a null check. onStart
 * and onStop also measure how long the page was shown.
 */
package com.iqiyi.pay.wallet.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.iqiyi.pay.base.PayBaseFragment;

public class WBaseFragment extends PayBaseFragment {

    /**
     * Holds the last collected state, so when the view is already gone the previous bundle is
     * written again.
     */
    Bundle savedState;
    /** Time on the page from the last onStart to onStop, in milliseconds. */
    protected long stayDuration;

    // The view state is kept in the arguments so it survives re-creation of the fragment.
    private void saveViewState() {
        // Without a view no new state is built, and the earlier savedState, if any, is reused.
        if (getView() != null) {
            savedState = buildViewState();
        }
        if (savedState != null) {
            final Bundle outState = getArguments();
            // The bundle replaces any earlier one stored under the same key.
            outState.putBundle("internalSavedViewState8954201239547", savedState);
        }
    }

    private Bundle buildViewState() {
        Bundle bundle = new Bundle();
        onSaveViewState(bundle);
        return bundle;
    }

    private boolean restoreViewState() {
        boolean succeed = false;
        // On a first creation nothing is stored yet, so the method returns false and the hook is
        // not called.
        savedState = getArguments().getBundle("internalSavedViewState8954201239547");
        if (savedState != null) {
            applyViewState();
            succeed = true;
        }
        return succeed;
    }

    private void applyViewState() {
        if (savedState != null) {
            onRestoreViewState(savedState);
        }
    }

    /**
     * Empty hooks that subclasses override to put and read their own view values.
     */
    protected void onSaveViewState(Bundle savedViewState) {
    }

    protected void onRestoreViewState(Bundle savedViewState) {
    }

    /**
     * Only valid while the view exists, because getView() is null before onCreateView and after
     * the view is destroyed.
     */
    protected View findView(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!restoreViewState()) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fragments created without arguments get an empty bundle here, before save or restore can
        // run.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!restoreViewState()) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        saveViewState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // For example, onStart at 1000 ms and onStop at 4500 ms give a stayDuration of 3500.
        startTime = System.currentTimeMillis();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Time spent on the page since onStart.
        stayDuration = System.currentTimeMillis() - startTime;
        saveViewState();
    }
}
