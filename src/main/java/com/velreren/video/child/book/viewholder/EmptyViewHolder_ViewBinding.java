/*
 * Assigns EmptyViewHolder's image and tip text fields from the required views in the layout, with
 * no click listeners; unbind clears them.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class EmptyViewHolder_ViewBinding implements Unbinder {
    private EmptyViewHolder target;

    public EmptyViewHolder_ViewBinding(EmptyViewHolder target, View source) {
        this.target = target;

        target.mEmptyImg = Utils
                .findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImg'", ImageView.class);
        target.mEmptyTipsTxt = Utils
                .findRequiredViewAsType(source, R.id.empty_tips_txt, "field 'mEmptyTipsTxt'",
                        TextView.class);
    }

    @Override
    public void unbind() {
        EmptyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyImg = null;
        target.mEmptyTipsTxt = null;
    }
}
