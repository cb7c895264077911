/*
 * Binds eight child views of a PhoneBItemView from source and releases them on unbind. Its first
 * seven lookups match PadBItemView's binding id for id, and the eighth, badgeView, is the only
 * extra, so the phone layout needs one more view than the pad one.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class PhoneBItemView_ViewBinding implements Unbinder {
    private PhoneBItemView target;

    public PhoneBItemView_ViewBinding(PhoneBItemView target, View source) {
        this.target = target;
        // Each call throws IllegalStateException naming the quoted field when the id is missing or
        // the view has the wrong class, and fields bound before the failure stay set.
        target.imageView = Utils.findRequiredViewAsType(source, 2131362016, "field 'mPosterImg'", FrescoImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
        target.markView = Utils.findRequiredViewAsType(source, 2131361988, "field 'mFlagImgTR'", FrescoImageView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, 2131361990, "field 'mAlbumInfoLayout'", LinearLayout.class);
        target.iconView = Utils.findRequiredViewAsType(source, 2131361987, "field 'mFlagImgLR'", FrescoImageView.class);
        target.descView = Utils.findRequiredViewAsType(source, 2131361991, "field 'mSubTitleTxt'", FontTextView.class);
        target.tagsView = Utils.findRequiredViewAsType(source, 2131367620, "field 'tv_tag_info'", FontTextView.class);
        target.badgeView = Utils.findRequiredViewAsType(source, 2131361984, "field 'mFlagImgHistory'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        PhoneBItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // A second unbind finds target null and throws.
        this.target = null;
        target.imageView = null;
        target.titleView = null;
        target.markView = null;
        target.bottomLayout = null;
        target.iconView = null;
        target.descView = null;
        target.tagsView = null;
        target.badgeView = null;
    }
}
