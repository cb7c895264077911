/*
 * Binds the eight child views of a MallItemView layout to the view's fields and releases them
 * again. The constructor looks each view up by id in the source view and casts it to the field's
 * type. unbind clears every field and may run only once.
 */
package com.velreren.video.child.children_mall;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

public class MallItemView_ViewBinding implements Unbinder {
    private MallItemView target;

    public MallItemView_ViewBinding(MallItemView target, View source) {
        this.target = target;
        // The quoted text only labels the lookup in the exception thrown when the id is missing or
        // the view has another type. It does not have to match the field it fills, and here it
        // does not: image is labelled 'mPosterImg'.
        target.image = Utils.findRequiredViewAsType(source, 2131363790, "field 'mPosterImg'", FrescoImageView.class);
        target.title = Utils.findRequiredViewAsType(source, 2131367695, "field 'txtComodityName'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, 2131367698, "field 'txtComodityTag1'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, 2131367699, "field 'txtComodityTag2'", TextView.class);
        target.badge = Utils.findRequiredViewAsType(source, 2131367700, "field 'txtComodityTag3'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, 2131367697, "field 'txtCommodityPrice'", TextView.class);
        target.originPrice = Utils.findRequiredViewAsType(source, 2131367696, "field 'txtCommodityOriginalPrice'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, 2131364286, "field 'layout_Comodity_detail'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MallItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored target first makes any later unbind call fail the null check above
        // instead of clearing the fields again.
        this.target = null;
        target.image = null;
        target.title = null;
        target.subtitle = null;
        target.tag = null;
        target.badge = null;
        target.price = null;
        target.originPrice = null;
        target.container = null;
    }
}
