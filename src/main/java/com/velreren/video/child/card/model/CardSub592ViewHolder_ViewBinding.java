/*
 * Butter Knife binding for CardSub592ViewHolder: the constructor looks up the pager and the left
 * list in the source view and stores them in the holder's fields, and unbind clears them again.
 * unbind may be called once only; because target is nulled first, a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.children_mall.VerticalViewPager;

public class CardSub592ViewHolder_ViewBinding implements Unbinder {
    private CardSub592ViewHolder target;

    public CardSub592ViewHolder_ViewBinding(CardSub592ViewHolder target, View source) {
        this.target = target;

        // Throws if the view is missing or is of a different type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'viewPager'", VerticalViewPager.class);
        target.rv_left = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rv_left'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CardSub592ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.rv_left = null;
    }
}
