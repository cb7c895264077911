/*
 * Binds a FlopDetailActivity's container, flop view and reward view to its fields. Clicks on a
 * fourth view go to the activity's onClick through a debouncing listener. That view is stored in
 * clickView only so unbind can remove the listener after nulling the three fields; a second unbind
 * throws.
 */
package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.cocos_puzzle.view.FlopRewardView;
import com.velreren.video.child.cocos_puzzle.view.FlopView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class FlopDetailActivity_ViewBinding implements Unbinder {
    private FlopDetailActivity target;
    private View clickView;

    public FlopDetailActivity_ViewBinding(final FlopDetailActivity target, View source) {
        this.target = target;
        target.backgroundLayout = Utils.findRequiredViewAsType(source, 2131363389, "field 'flop_container'", RelativeLayout.class);
        target.flopView = Utils.findRequiredViewAsType(source, 2131363393, "field 'flop_view'", FlopView.class);
        target.rewardView = Utils.findRequiredViewAsType(source, 2131363392, "field 'flop_reward'", FlopRewardView.class);
        // No field of the activity receives this view; the click listener is its only use.
        View view = Utils.findRequiredView(source, 2131363388, "method 'onClick'");
        this.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FlopDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a repeated unbind fail the null check.
        this.target = null;
        target.backgroundLayout = null;
        target.flopView = null;
        target.rewardView = null;
        this.clickView.setOnClickListener(null);
        this.clickView = null;
    }
}
