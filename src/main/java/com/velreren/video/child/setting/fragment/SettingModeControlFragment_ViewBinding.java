/*
 * Connects SettingModeControlFragment to its layout. The title and the English switch are looked
 * up by id into the fragment's fields. The switch and back button get debounced click listeners
 * that forward to onClick. unbind undoes this once and throws if called again.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class SettingModeControlFragment_ViewBinding implements Unbinder {
    private SettingModeControlFragment target;

    private View backView;

    private View englishVideoView;

    public SettingModeControlFragment_ViewBinding(final SettingModeControlFragment target, View source) {
        this.target = target;

        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'top_bar_title'", TextView.class);
        // The switch is both a field and a click source, so its view is kept for unbind. Its
        // change reaches the fragment only through this click.
        View view = Utils.findRequiredView(source, R.id.mEnglishVideoBtn, "field 'mEnglishVideoBtn' and method 'onClick'");
        target.mEnglishVideoBtn = Utils.castView(view, R.id.mEnglishVideoBtn, "field 'mEnglishVideoBtn'", CheckBox.class);
        englishVideoView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }


    @Override
    public void unbind() {
        SettingModeControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_bar_title = null;
        target.mEnglishVideoBtn = null;

        englishVideoView.setOnClickListener(null);
        englishVideoView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
