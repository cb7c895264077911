/*
 * Binds the title text, title icon, jump image and root layout of a PadCardTitleView from source,
 * and nulls them on unbind. Two of the ids come from the imported R class while the other two are
 * written as number literals, and all four must exist in the inflated layout.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class PadCardTitleView_ViewBinding implements Unbinder {
    private PadCardTitleView target;

    public PadCardTitleView_ViewBinding(PadCardTitleView target, View source) {
        this.target = target;
        // R.id.title_text and R.id.title_icon are read from the imported R class, so that class's
        // ids must match the views in this layout or the lookup throws.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTxt'", FontTextView.class);
        target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'mTitleIcon'", FrescoImageView.class);
        target.moreView = Utils.findRequiredViewAsType(source, 2131364215, "field 'jump_icon'", ImageView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, 2131366344, "field 'root_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PadCardTitleView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // With target cleared, a repeated unbind throws instead of nulling the fields again.
        this.target = null;
        target.titleView = null;
        target.titleIcon = null;
        target.moreView = null;
        target.contentLayout = null;
    }
}
