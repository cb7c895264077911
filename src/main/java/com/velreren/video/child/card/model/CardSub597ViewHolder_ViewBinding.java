/*
 * Butter Knife binding for CardSub597ViewHolder: the constructor looks up the pager and the left
 * list in the source view and stores them in the holder, and unbind clears them. Because target is
 * nulled first, a second unbind call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.children_mall.VerticalViewPager;

public class CardSub597ViewHolder_ViewBinding implements Unbinder {
    private CardSub597ViewHolder target;

    public CardSub597ViewHolder_ViewBinding(CardSub597ViewHolder target, View source) {
        this.target = target;

        // Throws if the view is missing or is of a different type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'viewPager'", VerticalViewPager.class);
        target.rv_left = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rv_left'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CardSub597ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.rv_left = null;
    }
}
