/*
 * Connects ClubSignEntryFragment's three bound fields to views in the inflated layout and puts a
 * click listener on the sign entry view. The constructor fails if a required view is missing.
 * unbind clears the fields and the listener, and it may run only once.
 */
package com.velreren.video.child.elrenia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class ClubSignEntryFragment_ViewBinding implements Unbinder {
    private ClubSignEntryFragment target;
    private View signView;

    @UiThread
    public ClubSignEntryFragment_ViewBinding(final ClubSignEntryFragment target, View source) {
        this.target = target;
        target.mSignStateTxt = Utils.findRequiredViewAsType(source, R.id.club_sign_state, "field 'mSignStateTxt'", FontTextView.class);
        target.mSignDaysTxt = Utils.findRequiredViewAsType(source, R.id.club_sign_days, "field 'mSignDaysTxt'", FontTextView.class);
        View signView = Utils.findRequiredView(source, R.id.club_sign_view, "field 'mSignView' and method 'onClick'");
        target.mSignView = signView;
        this.signView = signView;
        // The listener is given both this binding and the target fragment.
        signView.setOnClickListener(new AvatarDownloadCallback(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ClubSignEntryFragment target = this.target;
        // Clearing target first makes a second unbind call fail here instead of touching views
        // that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSignStateTxt = null;
        target.mSignDaysTxt = null;
        target.mSignView = null;

        this.signView.setOnClickListener(null);
        this.signView = null;
    }
}
