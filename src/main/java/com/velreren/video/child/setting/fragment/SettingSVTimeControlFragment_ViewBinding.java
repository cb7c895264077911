/*
 * Connects SettingSVTimeControlFragment to its view. The constructor fills the fragment's title,
 * timer-setting and section-title fields from source. Back-button clicks go through a debouncing
 * listener to onClick. unbind nulls those three fields, detaches the back listener and marks the
 * binder as cleared.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.TimerSettingView;

public class SettingSVTimeControlFragment_ViewBinding implements Unbinder {
    private SettingSVTimeControlFragment target;
    /**
     * The only view given a listener; it is kept here so unbind can remove that listener.
     */
    private View backView;

    /**
     * source must contain all four ids, and the fragment's three annotated fields are overwritten
     * here.
     */
    public SettingSVTimeControlFragment_ViewBinding(final SettingSVTimeControlFragment target, View source) {
        this.target = target;

        target.top_bar_title = ViewFinder.findRequiredViewAsType(source, 2131367206, "field 'top_bar_title'", TextView.class);
        target.mTimerSettingView = ViewFinder.findRequiredViewAsType(source, 2131364567, "field 'mTimerSettingView'", TimerSettingView.class);
        target.mTimerTitle = ViewFinder.findRequiredViewAsType(source, 2131367106, "field 'mTimerTitle'", FontTextView.class);

        backView = ViewFinder.findRequiredView(source, 2131367204, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingSVTimeControlFragment target = this.target;
        // The first unbind nulls target, so a second call fails at this check with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_bar_title = null;
        target.mTimerSettingView = null;
        target.mTimerTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
