/*
 * Connects SettingTimeControlFragment to its view. It fills the title and timer-setting fields
 * from source and forwards back-button clicks through a debouncing listener to onClick. unbind
 * reverses this and may be called only once.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.TimerSettingView;

public class SettingTimeControlFragment_ViewBinding implements Unbinder {

    private SettingTimeControlFragment target;
    private View backView;

    /**
     * source must contain all three ids; the fragment's two annotated fields are assigned here.
     */
    public SettingTimeControlFragment_ViewBinding(final SettingTimeControlFragment target, View source) {
        this.target = target;

        target.top_bar_title = ViewFinder.findRequiredViewAsType(source, 2131367206, "field 'top_bar_title'", TextView.class);
        target.mTimerSettingView = ViewFinder.findRequiredViewAsType(source, 2131364567, "field 'mTimerSettingView'", TimerSettingView.class);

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
        // target is null only after an earlier unbind, which makes a repeated call throw
        // IllegalStateException instead of clearing twice.
        SettingTimeControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_bar_title = null;
        target.mTimerSettingView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
