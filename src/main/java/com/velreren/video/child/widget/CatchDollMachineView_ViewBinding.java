/*
 * Wires a CatchDollMachineView to its child views: the constructor finds eleven views under
 * source, and for three of them it also installs debouncing click listeners that all forward to
 * target.handleClick. Those three clickable views are kept in fields of this object, so unbind can
 * detach their listeners after it nulls the view's fields. unbind may run once, and a second call
 * throws.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CatchDollMachineView_ViewBinding implements Unbinder {
    private CatchDollMachineView target;
    /**
     * These hold the three clickable views so unbind can remove their listeners, because unbind
     * nulls the matching target fields before it gets to the listeners.
     */
    private View view2131363878;
    private View view2131364328;
    private View view2131367743;

    public CatchDollMachineView_ViewBinding(final CatchDollMachineView target, View source) {
        this.target = target;
        target.machineBg = Utils.findRequiredViewAsType(source, 2131363839, "field 'imgMachineDown'", FrescoImageView.class);
        target.toyList = Utils.findRequiredViewAsType(source, 2131366484, "field 'scrollingRecyleview'", AutoScrollRecyclerView.class);
        target.machineFrame = Utils.findRequiredViewAsType(source, 2131363840, "field 'imgMachineUp'", FrescoImageView.class);
        target.claw = Utils.findRequiredViewAsType(source, 2131363056, "field 'dollClawView'", ClawView.class);
        target.giftBadge = Utils.findRequiredViewAsType(source, 2131367739, "field 'txtStartGame'", TextView.class);
        // findRequiredView only checks that the id exists, and castView then checks the type, so
        // the plain View is kept for the listener while the field gets the typed reference.
        View view = Utils.findRequiredView(source, 2131363878, "field 'imgStartExhibition' and method 'onClick'");
        target.playButton = Utils.castView(view, 2131363878, "field 'imgStartExhibition'", ImageView.class);
        this.view2131363878 = view;
        // The listener captures target, which is why unbind must remove it. The debouncing base
        // class ignores a click that arrives before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        // This one is stored as a plain View, so nothing is checked beyond the id lookup.
        target.backgroundView = Utils.findRequiredView(source, 2131368006, "field 'viewMachineBg'");
        target.scoreText = Utils.findRequiredViewAsType(source, 2131367701, "field 'txtCostPoints'", TextView.class);
        View view2 = Utils.findRequiredView(source, 2131367743, "field 'machineName' and method 'onClick'");
        target.typeLabel = Utils.castView(view2, 2131367743, "field 'machineName'", TextView.class);
        this.view2131367743 = view2;
        // This uses the same handler as the play button, so handleClick has to tell the views
        // apart by its View argument.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, 2131364328, "field 'layoutStartGame' and method 'onClick'");
        target.actionButton = Utils.castView(view3, 2131364328, "field 'layoutStartGame'", RelativeLayout.class);
        this.view2131364328 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        target.hintText = Utils.findRequiredViewAsType(source, 2131367740, "field 'txtStartGameCenter'", TextView.class);
    }

    @Override
    public void unbind() {
        CatchDollMachineView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.machineBg = null;
        target.toyList = null;
        target.machineFrame = null;
        target.claw = null;
        target.giftBadge = null;
        target.playButton = null;
        target.backgroundView = null;
        target.scoreText = null;
        target.typeLabel = null;
        target.actionButton = null;
        target.hintText = null;
        // Removing each listener drops the anonymous class's reference to target. Without this,
        // the views would keep target reachable after unbind.
        this.view2131363878.setOnClickListener(null);
        this.view2131363878 = null;
        this.view2131367743.setOnClickListener(null);
        this.view2131367743 = null;
        this.view2131364328.setOnClickListener(null);
        this.view2131364328 = null;
    }
}
