/*
 * Connects ChildCenterDetailActivity to its view. The constructor fills four activity fields from
 * source and forwards back-button clicks through a debouncing listener to the activity's onClick.
 * unbind nulls the four fields, detaches the listener and may run only once.
 */
package com.velreren.video.child.user_traces;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.NewUserTraceTopView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ChildCenterDetailActivity_ViewBinding implements Unbinder {
    private ChildCenterDetailActivity target;
    private View backView;

    public ChildCenterDetailActivity_ViewBinding(final ChildCenterDetailActivity target, View source) {
        this.target = target;

        // The quoted labels are plain text passed to the lookup and do not match the fields
        // assigned, here or below. Go by the assignment.
        target.rootLayout = ViewFinder.findRequiredViewAsType(source, 2131361885, "field 'activitySecdFrl'", RelativeLayout.class);

        View btnBack = ViewFinder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.backButton = ViewFinder.castView(btnBack, R.id.btn_back, "field 'btnBack'", ImageView.class);
        // The back view is kept here as well as in backButton, so unbind can still reach it after
        // backButton is nulled.
        this.backView = btnBack;
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.titleView = ViewFinder.findRequiredViewAsType(source, 2131363416, "field 'mFragmentTitle'", TextView.class);
        target.topView = ViewFinder.findRequiredViewAsType(source, 2131367896, "field 'mUserTopView'", NewUserTraceTopView.class);
    }

    @Override
    public void unbind() {
        ChildCenterDetailActivity target = this.target;
        // A repeat unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.backButton = null;
        target.titleView = null;
        target.topView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
