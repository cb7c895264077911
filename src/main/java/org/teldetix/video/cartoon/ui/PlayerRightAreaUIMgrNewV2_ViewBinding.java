/*
 * Binds the list, background image and wrapper layout of PlayerRightAreaUIMgrNewV2 from a view
 * tree, and unbind nulls the same three fields. Each lookup goes through
 * ViewFinder.findRequiredViewAsType with an id, a label naming the field it fills, and the
 * expected view class.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class PlayerRightAreaUIMgrNewV2_ViewBinding implements Unbinder {
    private PlayerRightAreaUIMgrNewV2 target;

    public PlayerRightAreaUIMgrNewV2_ViewBinding(PlayerRightAreaUIMgrNewV2 target, View viewContainer) {
        this.target = target;

        target.multi_list = ViewFinder.findRequiredViewAsType(viewContainer, R.id.multi_list, "field 'multi_list'", RecyclerView.class);
        target.mBgImageView = ViewFinder.findRequiredViewAsType(viewContainer, R.id.bg_image, "field 'mBgImageView'", FrescoImageView.class);
        target.mRightAreaWrapper = ViewFinder.findRequiredViewAsType(viewContainer, R.id.right_area_wrapper, "field 'mRightAreaWrapper'", RelativeLayout.class);
    }

    @Override
    public void unbind( ) {
        PlayerRightAreaUIMgrNewV2 target = this.target;
        // target is nulled on the first unbind, so a repeated call lands here and throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped first, then the three view fields, so the manager no
            // longer holds these views after unbind.
            this.target = null;
            target.multi_list = null;
            target.mBgImageView = null;
            target.mRightAreaWrapper = null;
        }
    }
}
