/*
 * Binds seven child views of a PadBItemView from source in one pass and clears them on unbind.
 * These seven lookups use the same ids as the first seven in PhoneBItemView's binding, which adds
 * one more view, so both item views depend on the same layout ids.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class PadBItemView_ViewBinding implements Unbinder {
    private PadBItemView target;

    public PadBItemView_ViewBinding(PadBItemView target, View source) {
        this.target = target;
        // Lookups run in order, and each throws if its id is absent or of another class, so a
        // failure leaves the earlier fields already set.
        target.imageView = Utils.findRequiredViewAsType(source, 2131362016, "field 'mPosterImg'", FrescoImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
        target.markView = Utils.findRequiredViewAsType(source, 2131361988, "field 'mFlagImgTR'", FrescoImageView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, 2131361990, "field 'mAlbumInfoLayout'", LinearLayout.class);
        target.iconView = Utils.findRequiredViewAsType(source, 2131361987, "field 'mFlagImgLR'", FrescoImageView.class);
        target.descView = Utils.findRequiredViewAsType(source, 2131361991, "field 'mSubTitleTxt'", FontTextView.class);
        target.tagsView = Utils.findRequiredViewAsType(source, 2131367620, "field 'tv_tag_info'", FontTextView.class);
    }

    @Override
    public void unbind() {
        PadBItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any second call fail the check above.
        this.target = null;
        target.imageView = null;
        target.titleView = null;
        target.markView = null;
        target.bottomLayout = null;
        target.iconView = null;
        target.descView = null;
        target.tagsView = null;
    }
}
