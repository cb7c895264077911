/*
 * Base for pay pages hosted as fragments. It remembers the host activity at attach time and
 * forwards navigation, back, close and dialog dismissal to it when the host is a PayBaseActivity.
 * It finds title-bar and tip views in the page's layout. Every host-dependent helper checks the
 * typed host field first and does nothing, or returns null, when the host is some other Activity.
 * onStart records a start time and installs the default back-button listener, and onStop turns
 * that into stayDuration for the visible period just ended.
 */
package com.velreren.financesdk.forpay.base;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;

import forpay.ui.CommonUtils;
import logging4.Logger2;

public abstract class PayBaseFragment extends Fragment {
    /**
     * Set only when the host is a PayBaseActivity and null otherwise, which turns the navigation
     * and title helpers into no-ops.
     */
    protected PayBaseActivity activity;
    protected Activity attachedActivity;
    /**
     * Remembered by showNetworkTip so hideTipView can hide the same view later; it is looked up in
     * the activity's view tree, not the fragment's own layout.
     */
    private View tipView;
    protected PayDialog loadingDialog;
    /**
     * Milliseconds between the latest onStart and onStop, overwritten on every stop; for example,
     * started at 10000 and stopped at 13500 gives 3500.
     */
    protected long stayDuration = 0;
    protected long startTime = 0L;

    public PayBaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // The instanceof guard lets a plain Activity host leave activity null instead of failing
        // the cast.
        if (activity instanceof PayBaseActivity) {
            this.activity = (PayBaseActivity)activity;
        }

        this.attachedActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.startTime = System.currentTimeMillis();
        // Passing null installs the default BackClickListener, so each start resets the title back
        // button to goBack and replaces any listener set earlier.
        this.setBackListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stayDuration = System.currentTimeMillis() - this.startTime;
    }

    /**
     * Default for subclasses: false, so this base never consumes the back press.
     */
    public boolean interceptBackPress() {
        return false;
    }

    public void onPageHidden() {
    }

    public void navigateToFragment(PayBaseFragment fragment, boolean animated) {
        this.navigateToFragmentOptions(fragment, animated, true);
    }

    /**
     * addBack goes straight to the host's replaceFragment, and navigateToFragment always passes
     * true; a null fragment or an untyped host is ignored without error.
     */
    public void navigateToFragmentOptions(PayBaseFragment fragment, boolean animated, boolean addBack) {
        if(fragment != null) {
            if(this.activity != null) {
                this.activity.replaceFragment(fragment, animated, addBack);
            }

        }
    }

    public void goBack() {
        if(this.activity != null) {
            this.activity.popFragmentOrFinish();
        }

    }

    protected View findViewSafely(@IdRes int id) {
        // Returns null before the view is created or after it is destroyed instead of throwing, so
        // the title helpers below can run at any lifecycle point.
        return this.getView() != null?this.getView().findViewById(id):null;
    }

    public boolean isActive() {
        // True only while the fragment is added and the typed host is neither finishing nor
        // destroyed; a null typed host counts as inactive.
        return this.activity == null?false:this.isAdded() && !this.activity.isFinishing() && !this.activity.isActivityDestroyed();
    }

    protected void showNetworkTip(int tipViewId, View.OnClickListener onClickListener) {
        if(this.getActivity() != null) {
            // If the tip has no network_tip_text child, nothing is shown, but tipView is still
            // remembered for hideTipView.
            this.tipView = this.getActivity().findViewById(tipViewId);
            if(this.tipView != null) {
                TextView tip = (TextView)this.tipView.findViewById(R.id.network_tip_text);
                if(tip != null) {
                    // The text depends on connectivity at this moment: no network gives the
                    // no-network text, and otherwise the load-failed text.
                    if(!CommonUtils.isNetworkAvailable(this.getActivity())) {
                        tip.setText(this.getString(R.string.tip_no_network));
                    } else {
                        tip.setText(this.getString(R.string.tip_load_failed));
                    }

                    this.tipView.setVisibility(View.VISIBLE);
                    this.tipView.setOnClickListener(onClickListener);
                }
            }

        }
    }

    public void hideTipView() {
        try {
            // The isActive check keeps views untouched once the host is finishing or destroyed.
            if(this.tipView != null && this.isActive()) {
                // Exceptions are reported rather than thrown so hiding the tip
                // never crashes the caller.
                this.tipView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    protected View getBackButton() {
        return this.activity != null?this.findViewSafely(R.id.title_back):null;
    }

    protected void setBackListener(View.OnClickListener listener) {
        if(this.activity != null) {
            View backButton = this.findViewSafely(R.id.title_back);
            if(backButton != null) {
                if(listener != null) {
                    backButton.setOnClickListener(listener);
                } else {
                    backButton.setOnClickListener(new BackClickListener(this));
                }
            }
        }

    }

    public void setTitle(String title) {
        if(this.activity != null) {
            TextView textView = (TextView)this.findViewSafely(R.id.title_text);
            if(textView != null) {
                textView.setText(title);
            }

        }
    }

    @Nullable
    public TextView getRightText() {
        return this.activity != null?(TextView)this.findViewSafely(R.id.title_right_text):null;
    }

    /**
     * Finishes the whole host activity, not only this page.
     */
    public void close() {
        if(this.activity != null) {
            this.activity.finish();
        }

    }

    public void dismissDialogs() {
        // Dismisses this page's own loading dialog first, then asks the host to dismiss its
        // dialogs.
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        if(this.activity != null) {
            this.activity.dismissDialogs();
        }

    }

    /** The title back button's default action: back to the previous page. */
    private static class BackClickListener implements View.OnClickListener {
        private final PayBaseFragment fragment;

        BackClickListener(PayBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.goBack();
        }
    }
}
