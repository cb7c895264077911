package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

/**
 * Its field set and ids are identical to the phone variant, so a layout change affecting one
 * usually needs the other too.
 */
public class VipCommingSoonItemView_ViewBinding implements Unbinder {
    private VipCommingSoonItemView target;

    public VipCommingSoonItemView_ViewBinding(VipCommingSoonItemView target, View source) {
        this.target = target;
        target.mPosterImg = Utils.findRequiredViewAsType(source, 2131362016, "field 'mPosterImg'", FrescoImageView.class);
        target.mNameTxt = Utils.findRequiredViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
        // The status text id appears only in the two coming-soon bindings.
        target.mStatusTxt = Utils.findRequiredViewAsType(source, 2131362023, "field 'mStatusTxt'", TextView.class);
        target.mFlagImgTR = Utils.findRequiredViewAsType(source, 2131361988, "field 'mFlagImgTR'", FrescoImageView.class);
        target.mAlbumInfoLayout = Utils.findRequiredViewAsType(source, 2131361990, "field 'mAlbumInfoLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VipCommingSoonItemView target = this.target;
        // A repeated unbind throws rather than clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPosterImg = null;
        target.mNameTxt = null;
        target.mStatusTxt = null;
        target.mFlagImgTR = null;
        target.mAlbumInfoLayout = null;
    }
}
