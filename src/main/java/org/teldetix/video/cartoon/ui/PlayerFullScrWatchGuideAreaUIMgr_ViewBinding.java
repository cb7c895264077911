/*
 * Wires the view with id iv_hand_guide into the target's field as a FrescoImageView when
 * constructed, and unbind() clears that field so the view is no longer held.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.R;

public class PlayerFullScrWatchGuideAreaUIMgr_ViewBinding implements Unbinder{
    private PlayerFullScrWatchGuideAreaUIMgr target;

    public PlayerFullScrWatchGuideAreaUIMgr_ViewBinding(PlayerFullScrWatchGuideAreaUIMgr target, View source) {
        this.target = target;

        target.iv_hand_guide = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_hand_guide, "field 'iv_hand_guide'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        PlayerFullScrWatchGuideAreaUIMgr target = this.target;
        // Unbinding is allowed once: the first call nulls the stored target, so any later call
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_hand_guide = null;
    }
}
