/*
 * Looks up five child views of a VipCommingSoonItemView under source in the constructor and stores
 * them in the view's fields. unbind clears them and its own target reference, and it may be called
 * once.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

public class VipCommingSoonItemView_ViewBinding implements Unbinder {
    private VipCommingSoonItemView target;

    public VipCommingSoonItemView_ViewBinding(VipCommingSoonItemView target, View source) {
        this.target = target;
        target.posterImage = Utils.findRequiredViewAsType(source, 2131362016, "field 'mPosterImg'", FrescoImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
        // The lookup fails with IllegalStateException if the status view is not a TextView.
        target.tagView = Utils.findRequiredViewAsType(source, 2131362023, "field 'mStatusTxt'", TextView.class);
        target.iconImage = Utils.findRequiredViewAsType(source, 2131361988, "field 'mFlagImgTR'", FrescoImageView.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, 2131361990, "field 'mAlbumInfoLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VipCommingSoonItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // With target null, the check above makes any later unbind throw.
        this.target = null;
        target.posterImage = null;
        target.titleView = null;
        target.tagView = null;
        target.iconImage = null;
        target.infoLayout = null;
    }
}
