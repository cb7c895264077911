/*
 * Connects GuideFragment's fields to views found in the source layout and attaches click listeners
 * to the skip and enter views; unbind reverses this. The two clickable views are kept in fields,
 * so unbind can still detach their listeners after the fragment's fields are cleared.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class GuideFragment_ViewBinding implements Unbinder {

    private GuideFragment target;

    private View skipView;
    private View enterView;

    @UiThread
    public GuideFragment_ViewBinding(GuideFragment target, View source) {
        this.target = target;

        // Required lookups fail with the quoted description if the view is missing or of the wrong
        // type.
        target.mGuideImg = Utils.findRequiredViewAsType(source, R.id.guide_image, "field 'mGuideImg'", FrescoImageView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
 View view;
 view = Utils.findRequiredView(source, R.id.guide_skip, "field 'mSkipTxt' and method 'onClick'");
	target.mSkipTxt = Utils.castView(view, R.id.guide_skip, "field 'mSkipTxt'", TextView.class);
	skipView = view;
	// The listener receives this binding and the target fragment.
	view.setOnClickListener(new GuideSkipClickListener(this, target));
 view = Utils.findRequiredView(source, R.id.guide_enter, "field 'mEnterTxt' and method 'onClick'");
	target.mEnterTxt = Utils.castView(view, R.id.guide_enter, "field 'mEnterTxt'", TextView.class);
	enterView = view;
	view.setOnClickListener(new GuideEnterClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
	
	    target.mGuideImg = null;
	    target.mRootLayout = null;
	    target.mSkipTxt = null;
	    target.mEnterTxt = null;
	
	    skipView.setOnClickListener(null);
	    skipView = null;
	    enterView.setOnClickListener(null);
	    enterView = null;
    }
}
