/*
 * ButterKnife binding for HomeVoiceCocosViewHolder. The constructor finds deer_layout_view in the
 * source view and assigns it to mDeerLayoutView, and unbind sets that field back to null. unbind
 * can run only once, because a second call finds target cleared and throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.widget.NewDeerLayoutView;

public class HomeVoiceCocosViewHolder_ViewBinding implements Unbinder {
    private HomeVoiceCocosViewHolder target;

    public HomeVoiceCocosViewHolder_ViewBinding(HomeVoiceCocosViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a NewDeerLayoutView, so
        // binding fails fast instead of leaving the field null.
        target.mDeerLayoutView = Utils.findRequiredViewAsType(source, R.id.deer_layout_view, "field 'mDeerLayoutView'", NewDeerLayoutView.class);
    }

    @Override
    public void unbind() {
        HomeVoiceCocosViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind call throw.
        this.target = null;

        target.mDeerLayoutView = null;
    }
}
