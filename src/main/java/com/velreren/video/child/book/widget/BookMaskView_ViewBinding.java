/*
 * Connects BookMaskView's title text and background image fields to tv_mask_book and img_mask_bg
 * in the inflated layout, failing when a view is missing or of another type. unbind clears both
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.velreren.video.child.book.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class BookMaskView_ViewBinding implements Unbinder {
    private BookMaskView target;

    public BookMaskView_ViewBinding(BookMaskView target, View source) {
        this.target = target;

        target.mTvMaskBook = Utils.findRequiredViewAsType(source, R.id.tv_mask_book, "field 'mTvMaskBook'", TextView.class);
        target.img_mask_bg = Utils.findRequiredViewAsType(source, R.id.img_mask_bg, "field 'img_mask_bg'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        BookMaskView target = this.target;
        if (target == null) {
          throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvMaskBook = null;
        target.img_mask_bg = null;
    }
}
