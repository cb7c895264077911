/*
 * Connects SettingPrivacyProtectFragment to its inflated view. The constructor finds the title
 * text view and four clickable views in source and stores the title in the fragment's field. Each
 * clickable view gets a debouncing listener that forwards to the fragment's onClick. The clickable
 * views are kept in fields so unbind can detach their listeners. After unbind has cleared every
 * reference, the binder cannot be used again.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SettingPrivacyProtectFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind; unbind reads it to tell whether the
     * bindings were already cleared.
     */
    private SettingPrivacyProtectFragment target;
    private View backView;
    private View principleView;
    private View measuresView;
    private View tipsView;

    /**
     * Every lookup searches source, so source must be a root that contains all five ids.
     * DebouncingOnClickListener ignores a click that arrives before the previous click's posted
     * reset has run, so a rapid double tap calls onClick once.
     */
    public SettingPrivacyProtectFragment_ViewBinding(final SettingPrivacyProtectFragment target, View source) {
        this.target = target;

        target.top_bar_title = ViewFinder.findRequiredViewAsType(source, 2131367206, "field 'top_bar_title'", TextView.class);

        backView = ViewFinder.findRequiredView(source, 2131367204, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        principleView = ViewFinder.findRequiredView(source, 2131365592, "method 'onClick'");
        principleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        measuresView = ViewFinder.findRequiredView(source, 2131365593, "method 'onClick'");
        measuresView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tipsView = ViewFinder.findRequiredView(source, 2131365594, "method 'onClick'");
        tipsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingPrivacyProtectFragment target = this.target;
        // A second call throws IllegalStateException here, before it can touch the view fields
        // that the first call nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_bar_title = null;

        // Each listener is removed before its reference is dropped, so a view that outlives the
        // fragment can no longer call into it.
        backView.setOnClickListener(null);
        backView = null;
        principleView.setOnClickListener(null);
        principleView = null;
        measuresView.setOnClickListener(null);
        measuresView = null;
        tipsView.setOnClickListener(null);
        tipsView = null;
    }
}
