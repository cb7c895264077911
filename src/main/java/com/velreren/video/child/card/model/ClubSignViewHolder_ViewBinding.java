/*
 * Binds ClubSignViewHolder's left, right and state images and its day text by id, and clears those
 * fields on unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ClubSignViewHolder_ViewBinding implements Unbinder {
    private ClubSignViewHolder target;

    public ClubSignViewHolder_ViewBinding(ClubSignViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or the view has a different type, so the cell
        // layout must hold all four views.
        target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.sign_item_left_img, "field 'mLeftImg'", ImageView.class);
        target.mRightImg = Utils.findRequiredViewAsType(source, R.id.sign_item_right_img, "field 'mRightImg'", ImageView.class);
        target.mStateImg = Utils.findRequiredViewAsType(source, R.id.sign_item_state_img, "field 'mStateImg'", ImageView.class);
        target.mDaysTxt = Utils.findRequiredViewAsType(source, R.id.sign_item_desc, "field 'mDaysTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ClubSignViewHolder target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftImg = null;
        target.mRightImg = null;
        target.mStateImg = null;
        target.mDaysTxt = null;
    }
}
