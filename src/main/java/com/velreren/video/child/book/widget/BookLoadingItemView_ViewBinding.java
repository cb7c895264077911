/*
 * Fills BookLoadingItemView's bound fields by looking up each id in the source view, and unbind
 * sets them all back to null. Unbinding can happen only once, because a second call throws.
 */
package com.velreren.video.child.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class BookLoadingItemView_ViewBinding implements Unbinder {
    private BookLoadingItemView target;

    @UiThread
    public BookLoadingItemView_ViewBinding(BookLoadingItemView target, View source) {
        this.target = target;

        // Each ButterKnife lookup throws if the id is missing or the view has a different type,
        // naming the field in the message.
        target.mFivItemBg = Utils.findRequiredViewAsType(source, R.id.fiv_item_bg, "field 'mFivItemBg'", FrescoImageView.class);
        target.mFivItemBook = Utils.findRequiredViewAsType(source, R.id.fiv_item_book, "field 'mFivItemBook'", FrescoImageView.class);
        target.mFivStatusFlag = Utils.findRequiredViewAsType(source, R.id.fiv_status_flag, "field 'mFivStatusFlag'", FrescoImageView.class);
        target.mFivFlag = Utils.findRequiredViewAsType(source, R.id.fiv_flag, "field 'mFivFlag'", FrescoImageView.class);
        target.mTvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'mTvFlag'", FontTextView.class);
        target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress_bar, "field 'mCircleProgressBar'", DownloadLoadingView.class);
        target.loadingMask = Utils.findRequiredViewAsType(source, R.id.loading_mask, "field 'loadingMask'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookLoadingItemView target = this.target;
        // The target reference doubles as the bound flag; once it is null, every later unbind
        // fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so an exception while nulling still
        // leaves the binder marked as unbound.
        this.target = null;

        target.mFivItemBg = null;
        target.mFivItemBook = null;
        target.mFivStatusFlag = null;
        target.mFivFlag = null;
        target.mTvFlag = null;
        target.mCircleProgressBar = null;
        target.loadingMask = null;
    }
}
