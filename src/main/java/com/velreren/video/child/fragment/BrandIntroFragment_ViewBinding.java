/*
 * Wires BrandIntroFragment's annotated fields to views in the inflated layout and routes taps on
 * the fold icon to the fragment's onClick. The constructor assigns every field and fails if a
 * required view is missing. unbind clears the fields once and throws on a second call. The fold
 * view is held here so its listener can be detached later.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BrandIntroFragment_ViewBinding implements Unbinder {
    private BrandIntroFragment target;

    /**
     * Kept because this view is both a bound field and a click source; unbind needs it to remove
     * the listener after the target's fields are nulled.
     */
    private View unFoldView;

    public BrandIntroFragment_ViewBinding(BrandIntroFragment target, View source) {
        this.target = target;

        target.mContentLayout = Utils.findRequiredViewAsType(source,R.id.content, "field 'mContentLayout'", RelativeLayout.class);
        unFoldView =
                Utils.findRequiredView(source, R.id.fold, "field 'mUnFlodImg' and method 'onClick'");

        target.mUnFlodImg =
                Utils.castView(unFoldView, R.id.fold, "field 'mUnFlodImg'", FrescoImageView.class);
        // The debouncing listener drops rapid repeat taps before they reach the fragment.
        unFoldView.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View view) {
                target.onClick(view);
              }
            });
        target.mBrandContentImg = Utils.findRequiredViewAsType(source,2131362282, "field 'mBrandContentImg'", FrescoImageView.class);
        target.mTopBgImg = Utils.findRequiredViewAsType(source,com.iqiyi.video.upload.R.id.top_bg, "field 'mTopBgImg'", FrescoImageView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source,com.iqiyi.video.upload.R.id.top_title, "field 'mTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        BrandIntroFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.mContentLayout = null;
        target.mUnFlodImg = null;
        target.mBrandContentImg = null;
        target.mTopBgImg = null;
        target.mTitleTxt = null;
        
        unFoldView.setOnClickListener(null);
        unFoldView = null;
    }
}
