/*
 * Fills SettingShortVideoFragment's title and switch fields from the layout by id and forwards
 * back button clicks, debounced, to onClick. The switch gets no click listener because the
 * fragment handles it as a check change. unbind clears the fields and the back listener, and
 * throws if run twice.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class SettingShortVideoFragment_ViewBinding implements Unbinder {
    private SettingShortVideoFragment target;

    private View backView;

    public SettingShortVideoFragment_ViewBinding(final SettingShortVideoFragment target, View source) {
        this.target = target;

        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'top_bar_title'", TextView.class);
        target.mShortVideoSwitch = Utils.findRequiredViewAsType(source, R.id.mShortVideoSwitch, "field 'mShortVideoSwitch'", CheckBox.class);
        View view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }


    @Override
    public void unbind() {
        SettingShortVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_bar_title = null;
        target.mShortVideoSwitch = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
