/*
 * Extends the shared list-page binding for NpadCommonSecPageActivity by adding a horizontal scroll
 * view and a filter view. The constructor runs the parent binding first, then binds these two
 * fields. unbind clears them and then calls the parent unbind. It holds its own reference to the
 * activity because the parent keeps its reference private.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.velreren.video.child.npad.view.VideoFilterNPadView;

import binding.ViewFinder;

public class NpadCommonSecPageActivity_ViewBinding extends BaseCommonSecPageActivity_ViewBinding {
    /**
     * A separate reference to the same activity, checked by this class's unbind.
     */
    private NpadCommonSecPageActivity target2;

    public NpadCommonSecPageActivity_ViewBinding(NpadCommonSecPageActivity npadCommonSecPageActivity, View view) {
        // Must run first, so every shared view and listener is in place before the extra fields
        // are bound.
        super(npadCommonSecPageActivity, view);
        this.target2 = npadCommonSecPageActivity;
        npadCommonSecPageActivity.filterScrollView = ViewFinder.findRequiredViewAsType(view, 2131363665, "field 'hsvTabContainer'", HorizontalScrollView.class);
        npadCommonSecPageActivity.filterView = ViewFinder.findRequiredViewAsType(view, 2131367959, "field 'videoFilterView'", VideoFilterNPadView.class);
    }

    @Override
    public void unbind() {
        NpadCommonSecPageActivity npadCommonSecPageActivity = this.target2;
        if (npadCommonSecPageActivity != null) {
            // Cleared before super.unbind, so a repeated call throws here without reaching the
            // parent a second time.
            this.target2 = null;
            npadCommonSecPageActivity.filterScrollView = null;
            npadCommonSecPageActivity.filterView = null;
            // Called last, after this class's own fields are cleared. The parent then runs its own
            // null check and clears the shared views.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
