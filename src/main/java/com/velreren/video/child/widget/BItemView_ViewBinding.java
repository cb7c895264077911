/*
 * Looks up the eight child views of a BItemView under the given source view and stores them in
 * that view's fields, then clears those fields again on unbind. The constructor does every lookup
 * at once, so the layout must already contain every id, and unbind is meant to run at most once
 * afterwards.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class BItemView_ViewBinding implements Unbinder {
    private BItemView target;

    public BItemView_ViewBinding(BItemView target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException naming the quoted field if the id is absent
        // from source or the found view is not of the requested class, and fields bound before the
        // failure stay set.
        target.image = Utils.findRequiredViewAsType(source, 2131362016, "field 'mPosterImg'", FrescoImageView.class);
        target.title = Utils.findRequiredViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
        target.typeIcon = Utils.findRequiredViewAsType(source, 2131361983, "field 'mFlagImg'", FrescoImageView.class);
        target.markLabel = Utils.findRequiredViewAsType(source, 2131361988, "field 'mFlagImgTR'", FrescoImageView.class);
        target.infoContainer = Utils.findRequiredViewAsType(source, 2131361990, "field 'mAlbumInfoLayout'", LinearLayout.class);
        target.durationText = Utils.findRequiredViewAsType(source, 2131362024, "field 'mTime'", TextView.class);
        target.likeCountText = Utils.findRequiredViewAsType(source, 2131367715, "field 'txtLikeCounts'", FontTextView.class);
        target.tagImage = Utils.findRequiredViewAsType(source, 2131361995, "field 'ivAlbumLabel'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        BItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind hit the null check above instead
        // of running twice.
        this.target = null;
        target.image = null;
        target.title = null;
        target.typeIcon = null;
        target.markLabel = null;
        target.infoContainer = null;
        target.durationText = null;
        target.likeCountText = null;
        target.tagImage = null;
    }
}
