/*
 * ButterKnife view binder for BookCommonShelfView. The constructor looks up each required child by
 * id in the source view, checks its type and stores it in the target's fields. unbind sets those
 * fields and the stored target back to null, so a second unbind throws.
 */
package com.velreren.video.child.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

public class BookCommonShelfView_ViewBinding <T extends BookCommonShelfView> implements Unbinder {
    protected T target;

    @UiThread
    public BookCommonShelfView_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field in the quoted
        // description if the id is absent from source.
        target.mFivItemBg = butterknife.internal.Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.fiv_item_bg, "field 'mFivItemBg'", FrescoImageView.class);
        target.mFivItemBook = butterknife.internal.Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.fiv_item_book, "field 'mFivItemBook'", FrescoImageView.class);
        target.mFivStatusFlag = butterknife.internal.Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.fiv_status_flag, "field 'mFivStatusFlag'", FrescoImageView.class);
        target.mFivVipFlag = butterknife.internal.Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.fiv_vip_flag, "field 'mFivVipFlag'", FrescoImageView.class);
        target.mIvShelf = butterknife.internal.Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.iv_shelf, "field 'mIvShelf'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; a second call fails rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFivItemBg = null;
        target.mFivItemBook = null;
        target.mFivStatusFlag = null;
        target.mFivVipFlag = null;
        target.mIvShelf = null;

        // Dropping the target last means the binder holds no reference to the view afterwards.
        this.target = null;
    }
}
