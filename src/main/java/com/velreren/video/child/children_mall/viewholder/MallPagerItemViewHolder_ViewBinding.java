/*
 * Binds the single product image of a MallPagerItemViewHolder by id and clears it on unbind; a
 * second unbind throws because the stored target is already null.
 */
package com.velreren.video.child.children_mall.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

public class MallPagerItemViewHolder_ViewBinding implements Unbinder {
    private MallPagerItemViewHolder target;

    public MallPagerItemViewHolder_ViewBinding(MallPagerItemViewHolder target, View source) {
        this.target = target;
        // Throws at bind time if the id is absent or the view is not a FrescoImageView.
        target.img_product = Utils.findRequiredViewAsType(source, 2131363853, "field 'img_product'", FrescoImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MallPagerItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.img_product = null;
    }
}
