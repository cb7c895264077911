/*
 * Binds two views from a BookMaskView layout into its titleView and iconView fields and nulls them
 * again in unbind, which throws if target was already cleared.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class BookMaskView_ViewBinding implements Unbinder {
    private BookMaskView target;

    public BookMaskView_ViewBinding(BookMaskView target, View source) {
        this.target = target;

        // The field assigned is titleView; the quoted 'mTvMaskBook' is only the description text
        // passed to ViewFinder.
        target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.tv_mask_book, "field 'mTvMaskBook'", TextView.class);
        target.iconView = ViewFinder.findRequiredViewAsType(source, R.id.img_mask_bg, "field 'img_mask_bg'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        BookMaskView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.iconView = null;
    }
}
