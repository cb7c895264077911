/*
 * Binds an InterestHeaderView to its four tag rows. The constructor looks up each row by id in
 * source and gives it a click listener, then gathers the tag close icons, tag images and tag row
 * layouts into three lists on the target. The four rows are also kept in fields so that unbind can
 * remove their listeners later. unbind clears the target's lists and the listeners, and it may be
 * called only once.
 */
package com.velreren.video.child.shortvideo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class InterestHeaderView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private InterestHeaderView target;
    /**
     * Kept only so unbind can remove the listener set on the first tag row; the other three row
     * fields serve the same purpose for their rows.
     */
    private View tag1Layout;
    private View tag2Layout;
    private View tag3Layout;
    private View tag4Layout;

    @UiThread
    public InterestHeaderView_ViewBinding(InterestHeaderView target, View source) {
        this.target = target;
        View view;
        View view2;
        View view3;
        View view4;
        // findRequiredView throws when the id is absent from source, so every layout given this
        // binding must contain all four rows. The string names the binding in that error message.
        view = Utils.findRequiredView(source, R.id.ll_tag1, "method 'onClick'");
        tag1Layout = view;
        // Each row gets its own listener class, constructed with this binding and the target.
        view.setOnClickListener(new TagOneClickListener(this, target));
        view2 = Utils.findRequiredView(source, R.id.ll_tag2, "method 'onClick'");
        tag2Layout = view2;
        view2.setOnClickListener(new TagTwoClickListener(this, target));
        view3 = Utils.findRequiredView(source, R.id.ll_tag3, "method 'onClick'");
        tag3Layout = view3;
        view3.setOnClickListener(new TagThreeClickListener(this, target));
        view4 = Utils.findRequiredView(source, R.id.ll_tag4, "method 'onClick'");
        tag4Layout = view4;
        view4.setOnClickListener(new TagFourClickListener(this, target));
        // The icons are listed in tag order 1 to 4, so list index i belongs to tag i+1.
        target.mIvTagCloses = Utils.listFilteringNull(new FrescoImageView[]{Utils.findRequiredViewAsType(source, R.id.iv_tag1_close, "field 'mIvTagCloses'", FrescoImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_tag2_close, "field 'mIvTagCloses'", FrescoImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_tag3_close, "field 'mIvTagCloses'", FrescoImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_tag4_close, "field 'mIvTagCloses'", FrescoImageView.class)});
        target.mIvTags = Utils.listFilteringNull(new FrescoImageView[]{Utils.findRequiredViewAsType(source, R.id.iv_tag1, "field 'mIvTags'", FrescoImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_tag2, "field 'mIvTags'", FrescoImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_tag3, "field 'mIvTags'", FrescoImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_tag4, "field 'mIvTags'", FrescoImageView.class)});
        // The same ll_tag ids bound as clickable rows above are looked up again here as
        // LinearLayouts, so mLLTags holds the same four views as the row fields.
        target.mLLTags = Utils.listFilteringNull(new LinearLayout[]{Utils.findRequiredViewAsType(source, R.id.ll_tag1, "field 'mLLTags'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_tag2, "field 'mLLTags'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_tag3, "field 'mLLTags'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_tag4, "field 'mLLTags'", LinearLayout.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        InterestHeaderView target = this.target;
        // A second call throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvTagCloses = null;
            target.mIvTags = null;
            target.mLLTags = null;
            // Each row's listener is removed before its reference is dropped, because the field is
            // this binding's only handle to that row.
            tag1Layout.setOnClickListener(null);
            tag1Layout = null;
            tag2Layout.setOnClickListener(null);
            tag2Layout = null;
            tag3Layout.setOnClickListener(null);
            tag3Layout = null;
            tag4Layout.setOnClickListener(null);
            tag4Layout = null;
        }
    }
}
