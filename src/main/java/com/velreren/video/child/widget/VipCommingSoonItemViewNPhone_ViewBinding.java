/*
 * Binds the poster, title, status text, corner icon and info layout of a
 * VipCommingSoonItemViewNPhone from source and nulls them on unbind. It uses the same five ids and
 * field names as VipCommingSoonItemView's binding, so the two views expect the same child ids.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

public class VipCommingSoonItemViewNPhone_ViewBinding implements Unbinder {
    private VipCommingSoonItemViewNPhone target;

    public VipCommingSoonItemViewNPhone_ViewBinding(VipCommingSoonItemViewNPhone target, View source) {
        this.target = target;
        // Any missing id or wrong view class throws IllegalStateException here, naming the quoted
        // field.
        target.posterImage = Utils.findRequiredViewAsType(source, 2131362016, "field 'mPosterImg'", FrescoImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
        target.tagView = Utils.findRequiredViewAsType(source, 2131362023, "field 'mStatusTxt'", TextView.class);
        target.iconImage = Utils.findRequiredViewAsType(source, 2131361988, "field 'mFlagImgTR'", FrescoImageView.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, 2131361990, "field 'mAlbumInfoLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VipCommingSoonItemViewNPhone target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind throw rather than run again.
        this.target = null;
        target.posterImage = null;
        target.titleView = null;
        target.tagView = null;
        target.iconImage = null;
        target.infoLayout = null;
    }
}
