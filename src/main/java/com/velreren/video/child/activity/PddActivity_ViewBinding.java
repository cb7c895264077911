/*
 * Attaches three views to a PddActivity: a CardView holding the player, a layout for the error
 * state and a reload text view. None of them get listeners here. unbind only nulls the three
 * fields, and it throws if called twice.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import binding.ViewFinder;

public class PddActivity_ViewBinding implements Unbinder {
    private PddActivity target;

    /**
     * There are no click bindings here, so no view references are kept beyond target.
     */
    public PddActivity_ViewBinding(PddActivity pddActivity, View view) {
        this.target = pddActivity;
        // The type parameter requires the view under this id to be a CardView.
        pddActivity.playerContainer = ViewFinder.findRequiredViewAsType(view, 2131367972, "field 'mVideoRootView'", CardView.class);
        pddActivity.errorLayout = ViewFinder.findRequiredViewAsType(view, 2131364519, "field 'll_net_hint'", LinearLayout.class);
        // Only assigned here. Any click handling for reload is not set up by this binding.
        pddActivity.reloadButton = ViewFinder.findRequiredViewAsType(view, 2131367471, "field 'tv_net_retry'", TextView.class);
    }

    @Override
    public void unbind() {
        PddActivity pddActivity = this.target;
        if (pddActivity != null) {
            // Nulling target first makes a second unbind throw.
            this.target = null;
            pddActivity.playerContainer = null;
            pddActivity.errorLayout = null;
            pddActivity.reloadButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
