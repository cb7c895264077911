package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

/**
 * Binds the same fields as the pad item view, plus a history flag image; unbind clears all eight
 * fields.
 */
public class PhoneBItemView_ViewBinding implements Unbinder {
    private PhoneBItemView target;

    public PhoneBItemView_ViewBinding(PhoneBItemView target, View source) {
        this.target = target;
        target.mPosterImg = Utils.findRequiredViewAsType(source, 2131362016, "field 'mPosterImg'", FrescoImageView.class);
        target.mNameTxt = Utils.findRequiredViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
        target.mFlagImgTR = Utils.findRequiredViewAsType(source, 2131361988, "field 'mFlagImgTR'", FrescoImageView.class);
        target.mAlbumInfoLayout = Utils.findRequiredViewAsType(source, 2131361990, "field 'mAlbumInfoLayout'", LinearLayout.class);
        target.mFlagImgLR = Utils.findRequiredViewAsType(source, 2131361987, "field 'mFlagImgLR'", FrescoImageView.class);
        target.mSubTitleTxt = Utils.findRequiredViewAsType(source, 2131361991, "field 'mSubTitleTxt'", FontTextView.class);
        target.tv_tag_info = Utils.findRequiredViewAsType(source, 2131367620, "field 'tv_tag_info'", FontTextView.class);
        // The history flag is the one field this binding has beyond the pad item binding.
        target.mFlagImgHistory = Utils.findRequiredViewAsType(source, 2131361984, "field 'mFlagImgHistory'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        PhoneBItemView target = this.target;
        if (target == null) {
            // A null target means the bindings were already cleared, so this throws rather than
            // doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPosterImg = null;
        target.mNameTxt = null;
        target.mFlagImgTR = null;
        target.mAlbumInfoLayout = null;
        target.mFlagImgLR = null;
        target.mSubTitleTxt = null;
        target.tv_tag_info = null;
        target.mFlagImgHistory = null;
    }
}
