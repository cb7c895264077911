/*
 * Binds SettingPrivacyManagerFragment to its layout. It fills top_bar_title and sets debouncing
 * click listeners on the back button, the view with id 2131361852, the permission row and the
 * recommend row, each calling the fragment's onClick. unbind detaches those four listeners, clears
 * the field, and throws if it runs twice.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class SettingPrivacyManagerFragment_ViewBinding implements Unbinder {

    private SettingPrivacyManagerFragment fragment;

    private View backView;

    private View accountInfoView;

    private View permissionView;

    private View recommendView;

    public SettingPrivacyManagerFragment_ViewBinding(final SettingPrivacyManagerFragment target, View source) {
        this.fragment = target;
        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'top_bar_title'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.top_bar_back, "method 'onClick'");
        // The debouncing listener drops repeated clicks in quick succession, so a rapid double tap
        // on back calls onClick once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });

        // Looked up by the raw id 2131361852, the same number the fragment's onClick compares for
        // the "AccountInfoManageFragment" entry.
        accountInfoView = Utils.findRequiredView(source, 2131361852, "method 'onClick'");
        accountInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });

        permissionView = Utils.findRequiredView(source, R.id.rl_permission, "method 'onClick'");
        permissionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });

        recommendView = Utils.findRequiredView(source, R.id.setRecommned, "method 'onClick'");
        recommendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });


    }


    @Override
    public void unbind() {
        // The fragment reference is cleared first, so a second call sees null and throws.
        SettingPrivacyManagerFragment settingPrivacyManagerFragment = this.fragment;
        if (settingPrivacyManagerFragment != null) {
            this.fragment = null;
            settingPrivacyManagerFragment.top_bar_title = null;

            backView.setOnClickListener(null);
            backView = null;

            accountInfoView.setOnClickListener(null);
            accountInfoView = null;
            permissionView.setOnClickListener(null);
            permissionView = null;
            recommendView.setOnClickListener(null);
            recommendView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
