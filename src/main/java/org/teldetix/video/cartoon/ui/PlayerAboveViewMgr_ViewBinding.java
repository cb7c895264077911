/*
 * Fills PlayerAboveViewMgr's mTitle from the view tree and clears it again on unbind; the
 * constructor takes the target and root view in the shape ButterKnife.bind(target, view) expects.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewFinder;

public class PlayerAboveViewMgr_ViewBinding implements Unbinder {
    private PlayerAboveViewMgr target;

    public PlayerAboveViewMgr_ViewBinding(PlayerAboveViewMgr target, View viewContainer) {
        this.target = target;

        target.mTitle = ViewFinder.findRequiredViewAsType(viewContainer, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind( ) {
        PlayerAboveViewMgr target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitle = null;
        }
    }
}
