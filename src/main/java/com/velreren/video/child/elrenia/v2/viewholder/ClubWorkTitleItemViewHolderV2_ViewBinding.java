/*
 * Attaches a single title text view to a ClubWorkTitleItemViewHolderV2. unbind nulls it once, and
 * later calls throw.
 */
package com.velreren.video.child.elrenia.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubWorkTitleItemViewHolderV2_ViewBinding implements Unbinder {
    private ClubWorkTitleItemViewHolderV2 target;

    /**
     * Binds the one field. There is no click wiring, so no extra view references are kept.
     */
    public ClubWorkTitleItemViewHolderV2_ViewBinding(ClubWorkTitleItemViewHolderV2 clubWorkTitleItemViewHolderV2, View view) {
        this.target = clubWorkTitleItemViewHolderV2;
        clubWorkTitleItemViewHolderV2.titleView = ViewFinder.findRequiredViewAsType(view, R.id.tv_work_title, "field 'tvWorkTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ClubWorkTitleItemViewHolderV2 clubWorkTitleItemViewHolderV2 = this.target;
        if (clubWorkTitleItemViewHolderV2 != null) {
            // Clearing target first means any later unbind reaches the throw below.
            this.target = null;
            clubWorkTitleItemViewHolderV2.titleView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
