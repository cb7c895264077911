/*
 * Connects SettingAboutQbbFragment to its inflated layout. The constructor looks up five required
 * views, casts them into the fragment's fields, and wires the back button and share icon to the
 * fragment's onClick through debouncing listeners. unbind reverses all of it and may run only
 * once.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class SettingAboutQbbFragment_ViewBinding implements Unbinder {


    /**
     * The bound fragment; it becomes null after unbind, which is how a second unbind is detected.
     */
    private SettingAboutQbbFragment fragment;

    /**
     * Holds the back button view.
     */
    private View updateView;

    private View shareView;


    public SettingAboutQbbFragment_ViewBinding(final SettingAboutQbbFragment target, View source) {
        this.fragment = target;
        // findRequiredViewAsType fails when the id is absent or the view has another type, and the
        // quoted field name appears in the error message.
        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'top_bar_title'", TextView.class);
        target.rl_update = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'rl_update'", RelativeLayout.class);
        target.updateIcon = Utils.findRequiredViewAsType(source, R.id.mine_update_icon, "field 'updateIcon'", ImageView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.update = Utils.findRequiredViewAsType(source, R.id.mine_update, "field 'update'", TextView.class);

        updateView = Utils.findRequiredView(source, R.id.top_bar_back, "method 'onClick'");
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // rapid double tap reaches onClick once.
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        shareView = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }


    @Override
    public void unbind() {
        SettingAboutQbbFragment settingAboutQbbFragment = this.fragment;
        if (settingAboutQbbFragment != null) {
            this.fragment = null;
            settingAboutQbbFragment.top_bar_title = null;
            settingAboutQbbFragment.rl_update = null;
            settingAboutQbbFragment.updateIcon = null;
            settingAboutQbbFragment.tv_version = null;
            settingAboutQbbFragment.update = null;
            // Listeners are detached before the references are dropped, so these views no longer
            // call into the released fragment.
            updateView.setOnClickListener(null);
            updateView = null;
            shareView.setOnClickListener(null);
            shareView = null;

            return;
        }
        // Reached when unbind runs a second time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
