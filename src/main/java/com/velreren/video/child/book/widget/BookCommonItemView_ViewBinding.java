/*
 * Connects BookCommonItemView's two bound image fields to the views with ids fiv_item_bg and
 * fiv_item_book in the inflated layout; findRequiredViewAsType fails when a view is missing or has
 * another type. unbind sets both fields and the target to null, so a second unbind throws
 * IllegalStateException.
 */
package com.velreren.video.child.book.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class BookCommonItemView_ViewBinding implements Unbinder {
    private BookCommonItemView target;

    public BookCommonItemView_ViewBinding(BookCommonItemView target, View source) {
        this.target = target;

        target.mFivItemBg = Utils.findRequiredViewAsType(source, R.id.fiv_item_bg, "field 'mFivItemBg'", FrescoImageView.class);
        target.mFivItemBook = Utils.findRequiredViewAsType(source, R.id.fiv_item_book, "field 'mFivItemBook'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        BookCommonItemView target = this.target;
        if (target == null) {
          throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFivItemBg = null;
        target.mFivItemBook = null;
    }
}
