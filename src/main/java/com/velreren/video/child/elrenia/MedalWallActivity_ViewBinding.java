/*
 * Looks up six views in the given root view by their ResourceIds ids and assigns each one, with
 * its expected type, to a field of MedalWallActivity; unbind nulls the same six fields. No click
 * listeners are attached, so the only shared state is the target reference, and unbind clears that
 * first.
 */
package com.velreren.video.child.elrenia;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;

import resource.ResourceIds;

import binding.ViewFinder;

public final class MedalWallActivity_ViewBinding implements Unbinder {
    private MedalWallActivity target;

    /**
     * Each lookup passes the root view, the id, a description string and the class the field
     * expects. None of the lookups depends on another, so their order has no effect on the result.
     */
    public MedalWallActivity_ViewBinding(MedalWallActivity medalWallActivity, View view) {
        this.target = medalWallActivity;
        medalWallActivity.rvMedalList = ViewFinder.findRequiredViewAsType(view, ResourceIds.medal_wall_list, "field 'rvMedalList'", BaseRecyclerView.class);
        medalWallActivity.frescoBackIcon = ViewFinder.findRequiredViewAsType(view, ResourceIds.fresco_back_icon, "field 'frescoBackIcon'", FrescoImageView.class);
        medalWallActivity.frescoShareIcon = ViewFinder.findRequiredViewAsType(view, ResourceIds.fresco_share_icon, "field 'frescoShareIcon'", FrescoImageView.class);
        medalWallActivity.lookMineMedal = ViewFinder.findRequiredViewAsType(view, ResourceIds.look_mine_medal, "field 'lookMineMedal'", TextView.class);
        medalWallActivity.medalLookMine = ViewFinder.findRequiredViewAsType(view, ResourceIds.medal_look_mine, "field 'medalLookMine'", FrameLayout.class);
        medalWallActivity.medalEmpty = ViewFinder.findRequiredViewAsType(view, ResourceIds.medal_empty, "field 'medalEmpty'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MedalWallActivity medalWallActivity = this.target;
        // Throws on a second unbind, since target is null once the first call has finished.
        if (medalWallActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        medalWallActivity.rvMedalList = null;
        medalWallActivity.frescoBackIcon = null;
        medalWallActivity.frescoShareIcon = null;
        medalWallActivity.lookMineMedal = null;
        medalWallActivity.medalLookMine = null;
        medalWallActivity.medalEmpty = null;
    }
}
